/*
 * Holds five independent Boolean flags that all start as FALSE, each read and replaced through its
 * own getter and setter, and passes itself to an OptionVisitor under a caller-given key.
 */
package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class BooleanOptions extends Option{
    private Boolean firstFlag = Boolean.FALSE;
    private Boolean secondFlag = Boolean.FALSE;
    private Boolean thirdFlag = Boolean.FALSE;
    private Boolean fourthFlag = Boolean.FALSE;
    private Boolean fifthFlag = Boolean.FALSE;

    public Boolean getFirstFlag() {
        return firstFlag;
    }

    /**
     * No check is made, so a null stored here is what the getter returns later.
     */
    public void setFirstFlag(Boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public Boolean getSecondFlag() {
        return secondFlag;
    }

    public void setSecondFlag(Boolean secondFlag) {
        this.secondFlag = secondFlag;
    }

    public Boolean getThirdFlag() {
        return thirdFlag;
    }

    public void setThirdFlag(Boolean thirdFlag) {
        this.thirdFlag = thirdFlag;
    }

    public Boolean getFourthFlag() {
        return fourthFlag;
    }

    public void setFourthFlag(Boolean fourthFlag) {
        this.fourthFlag = fourthFlag;
    }

    public Boolean getFifthFlag() {
        return fifthFlag;
    }

    public void setFifthFlag(Boolean fifthFlag) {
        this.fifthFlag = fifthFlag;
    }

	/**
	 * Since this has static type BooleanOptions, the compiler picks the handle overload declared
	 * for this class, or the one for its nearest supertype if none exists.
	 */
	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
