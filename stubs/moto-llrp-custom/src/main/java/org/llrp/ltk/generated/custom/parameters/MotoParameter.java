// Stand-in base of the Motorola LLRP extension parameters (not in ltkjava, served by no registry):
// each is an LLRP Custom parameter of vendor 161 whose data holds its fields, written one after
// another in their LLRP binary form and padded to whole bytes.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPType;
import org.llrp.ltk.types.UnsignedInteger;

public abstract class MotoParameter extends Custom {
    public static final int MOTOROLA = 161;

    private LLRPBitList received;
    private int position;

    protected MotoParameter(int subtype) {
        setVendorIdentifier(new UnsignedInteger(MOTOROLA));
        setParameterSubtype(new UnsignedInteger(subtype));
    }

    /** Takes over a Custom parameter as it was received; the subclass then reads its fields. */
    protected MotoParameter(Custom custom) {
        setVendorIdentifier(custom.getVendorIdentifier());
        setParameterSubtype(custom.getParameterSubtype());
        setData(custom.getData());
        received = custom.getData() == null ? new LLRPBitList() : custom.getData().encodeBinary();
    }

    /** The fields in the order they are written: LLRP values, or nested parameters (may be null). */
    protected abstract Object[] fields();

    /** The next n bits of the received data. */
    protected LLRPBitList next(int n) {
        LLRPBitList bits = received.subList(position, n);
        position += n;
        return bits;
    }

    /** The next 16-bit count and that many 16-bit words, as an array reads them. */
    protected LLRPBitList nextArray() {
        int count = (int) Long.parseLong(received.subList(position, 16).toString(), 2);
        return next(16 + 16 * count);
    }

    /** The next nested parameter, written as a presence bit and its own TLV form. */
    protected Custom nextParameter() {
        if (!next(1).get(0)) {
            return null;
        }
        int length = (int) Long.parseLong(received.subList(position + 16, 16).toString(), 2);
        return new Custom(next(8 * length));
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList bits = new LLRPBitList();
        for (Object field : fields()) {
            if (field instanceof LLRPType) {
                bits.append(((LLRPType) field).encodeBinary());
            } else {
                bits.add(field != null);
                if (field != null) {
                    bits.append(((Custom) field).encodeBinary());
                }
            }
        }
        while (bits.length() % 8 != 0) {
            bits.add(false);
        }
        setData(new BytesToEnd_HEX(bits));
        return super.encodeBinarySpecific();
    }
}
