package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

/** Two switches: spreadsheet and database headings off, word processing headings on. */
public class BooleanPairOption extends Option {
    private Boolean first;
    private Boolean second;

    public BooleanPairOption(Boolean first, Boolean second) {
        this.first = first;
        this.second = second;
    }

    public Boolean getFirst() {
        return first;
    }

    public Boolean getSecond() {
        return second;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
