package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.Option;

/** The previous (source) and next (target) navigation links of generated pages. */
public class LinkOptions extends Option {
    private CharsetOption sourceLink;
    private CharsetOption targetLink;

    public LinkOptions(CharsetOption sourceLink, CharsetOption targetLink) {
        this.sourceLink = sourceLink;
        this.targetLink = targetLink;
    }

    public CharsetOption getSourceLink() {
        return sourceLink;
    }

    public CharsetOption getTargetLink() {
        return targetLink;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
