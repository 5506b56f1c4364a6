// Stand-in for the Motorola LLRP extension parameter MotoAntennaPhysicalPortConfig
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.UnsignedShort;

public class MotoAntennaPhysicalPortConfig extends MotoParameter {
    private UnsignedShort physicalTransmitPort = new UnsignedShort(0);
    private UnsignedShort physicalReceivePort = new UnsignedShort(0);

    public MotoAntennaPhysicalPortConfig() {
        super(704);
    }

    public MotoAntennaPhysicalPortConfig(Custom custom) {
        super(custom);
        physicalTransmitPort = new UnsignedShort(next(16));
        physicalReceivePort = new UnsignedShort(next(16));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {physicalTransmitPort, physicalReceivePort};
    }

    public UnsignedShort getPhysicalTransmitPort() {
        return physicalTransmitPort;
    }

    public void setPhysicalTransmitPort(UnsignedShort physicalTransmitPort) {
        this.physicalTransmitPort = physicalTransmitPort;
    }

    public UnsignedShort getPhysicalReceivePort() {
        return physicalReceivePort;
    }

    public void setPhysicalReceivePort(UnsignedShort physicalReceivePort) {
        this.physicalReceivePort = physicalReceivePort;
    }
}
