// Stand-in for the Motorola LLRP extension parameter MotoPersistenceSaveParams
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;

public class MotoPersistenceSaveParams extends MotoParameter {
    private Bit saveConfiguration = new Bit(0);
    private Bit saveTagData = new Bit(0);
    private Bit saveTagEventData = new Bit(0);

    public MotoPersistenceSaveParams() {
        super(350);
    }

    public MotoPersistenceSaveParams(Custom custom) {
        super(custom);
        saveConfiguration = new Bit(next(1));
        saveTagData = new Bit(next(1));
        saveTagEventData = new Bit(next(1));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {saveConfiguration, saveTagData, saveTagEventData};
    }

    public Bit getSaveConfiguration() {
        return saveConfiguration;
    }

    public void setSaveConfiguration(Bit saveConfiguration) {
        this.saveConfiguration = saveConfiguration;
    }

    public Bit getSaveTagData() {
        return saveTagData;
    }

    public void setSaveTagData(Bit saveTagData) {
        this.saveTagData = saveTagData;
    }

    public Bit getSaveTagEventData() {
        return saveTagEventData;
    }

    public void setSaveTagEventData(Bit saveTagEventData) {
        this.saveTagEventData = saveTagEventData;
    }
}
