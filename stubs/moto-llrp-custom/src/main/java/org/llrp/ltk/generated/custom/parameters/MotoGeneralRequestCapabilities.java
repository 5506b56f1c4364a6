// Stand-in for the Motorola LLRP extension parameter MotoGeneralRequestCapabilities
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.enumerations.MotoGeneralRequestCapabilitiesRequestedData;
import org.llrp.ltk.generated.parameters.Custom;

public class MotoGeneralRequestCapabilities extends MotoParameter {
    private MotoGeneralRequestCapabilitiesRequestedData requestedData =
            new MotoGeneralRequestCapabilitiesRequestedData(0);

    public MotoGeneralRequestCapabilities() {
        super(715);
    }

    public MotoGeneralRequestCapabilities(Custom custom) {
        super(custom);
        requestedData = new MotoGeneralRequestCapabilitiesRequestedData(next(8));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {requestedData};
    }

    public MotoGeneralRequestCapabilitiesRequestedData getRequestedData() {
        return requestedData;
    }

    public void setRequestedData(MotoGeneralRequestCapabilitiesRequestedData requestedData) {
        this.requestedData = requestedData;
    }
}
