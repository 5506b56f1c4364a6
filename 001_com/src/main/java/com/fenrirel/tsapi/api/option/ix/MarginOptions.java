/*
 * Holds four margin values as Long objects, each starting at 1440, and passes itself to an
 * OptionVisitor with a key. The setters accept any Long, including null and negatives, with no
 * range check.
 */
package com.fenrirel.tsapi.api.option.ix;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class MarginOptions extends Option {
    /**
     * Each margin gets its own Long object, so a field holds no shared default instance.
     */
    private Long leftMargin = new Long(1440);
    private Long rightMargin = new Long(1440);
    private Long topMargin = new Long(1440);
    private Long bottomMargin = new Long(1440);

    public Long getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(Long leftMargin) {
        this.leftMargin = leftMargin;
    }

    public Long getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(Long rightMargin) {
        this.rightMargin = rightMargin;
    }

    public Long getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(Long topMargin) {
        this.topMargin = topMargin;
    }

    public Long getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(Long bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
