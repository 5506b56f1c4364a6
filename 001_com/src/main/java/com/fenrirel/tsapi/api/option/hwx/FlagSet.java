package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

/** Character attributes: bold, italic, underline, double underline, outline, strikeout, small caps, all caps, hidden, original charset. */
public class FlagSet extends Option {
    private Boolean flagOne;
    private Boolean flagTwo;
    private Boolean flagThree;
    private Boolean flagFour;
    private Boolean flagFive;
    private Boolean flagSix;
    private Boolean flagSeven;
    private Boolean flagEight;
    private Boolean flagNine;
    private Boolean flagTen;

    public FlagSet(Boolean flagOne, Boolean flagTwo, Boolean flagThree, Boolean flagFour, Boolean flagFive, Boolean flagSix, Boolean flagSeven, Boolean flagEight, Boolean flagNine, Boolean flagTen) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.flagFour = flagFour;
        this.flagFive = flagFive;
        this.flagSix = flagSix;
        this.flagSeven = flagSeven;
        this.flagEight = flagEight;
        this.flagNine = flagNine;
        this.flagTen = flagTen;
    }

    public Boolean getFlagOne() {
        return flagOne;
    }

    public Boolean getFlagTwo() {
        return flagTwo;
    }

    public Boolean getFlagThree() {
        return flagThree;
    }

    public Boolean getFlagFour() {
        return flagFour;
    }

    public Boolean getFlagFive() {
        return flagFive;
    }

    public Boolean getFlagSix() {
        return flagSix;
    }

    public Boolean getFlagSeven() {
        return flagSeven;
    }

    public Boolean getFlagEight() {
        return flagEight;
    }

    public Boolean getFlagNine() {
        return flagNine;
    }

    public Boolean getFlagTen() {
        return flagTen;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
