package com.fenrirel.tsapi.api.option;

import com.fenrirel.tsapi.api.OptionVisitor;

/** A document endpoint: its location (a CharsetOption) and its type ("path", "redirect", "riot", ...). */
public class ElementOption extends Option {
    private CharsetOption option;
    private String text;

    public ElementOption(CharsetOption option, String text) {
        this.option = option;
        this.text = text;
    }

    public CharsetOption getOption() {
        return option;
    }

    public String getText() {
        return text;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
