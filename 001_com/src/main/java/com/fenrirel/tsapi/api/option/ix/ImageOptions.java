/*
 * Groups four settings drawn from this package's value classes, plus an enabled flag, and passes
 * itself to an OptionVisitor with a key. The defaults are RGB_24BIT, PACKBITS, LITTLE_ENDIAN,
 * FILL_ORDER_1 and FALSE. No setter checks its argument, so null or an instance built outside the
 * constant list is stored as given.
 */
package com.fenrirel.tsapi.api.option.ix;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class ImageOptions extends Option{
    private ColorDepth colorDepth = ColorDepth.RGB_24BIT;
    private CompressionType compression = CompressionType.PACKBITS;
    private ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN ;
    private FillOrder fillOrder = FillOrder.FILL_ORDER_1;
    private Boolean enabled = Boolean.FALSE;

    public ColorDepth getColorDepth() {
        return colorDepth;
    }

    public void setColorDepth(ColorDepth colorDepth) {
        this.colorDepth = colorDepth;
    }

    public CompressionType getCompression() {
        return compression;
    }

    public void setCompression(CompressionType compression) {
        this.compression = compression;
    }

    public ByteOrder getByteOrder() {
        return byteOrder;
    }

    public void setByteOrder(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    public FillOrder getFillOrder() {
        return fillOrder;
    }

    public void setFillOrder(FillOrder fillOrder) {
        this.fillOrder = fillOrder;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

	/**
	 * The compiler resolves handle against the static type ImageOptions, selecting that class's
	 * overload.
	 */
	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
