// Stand-in for the Chainway (rscja) SDK's AntPowerEntity (served by no registry): an antenna and its
// power in dBm.
package com.rscja.deviceapi.entity;

import com.rscja.deviceapi.enums.AntEnum;

public class AntPowerEntity {
    private AntEnum ant;
    private int power;

    public AntEnum getAnt() {
        return ant;
    }

    public void setAnt(AntEnum ant) {
        this.ant = ant;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
