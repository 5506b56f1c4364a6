package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

/** A font: its name and height. */
public class SizeOption extends Option {
    private String name;
    private long size;

    public SizeOption(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
