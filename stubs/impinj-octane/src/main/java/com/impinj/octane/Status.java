// Stand-in for the Octane SDK's Status (Impinj, served by no registry): the reader's state when queried.
package com.impinj.octane;

public class Status {
    private final AntennaStatusGroup antennaStatusGroup = new AntennaStatusGroup();

    public AntennaStatusGroup getAntennaStatusGroup() {
        return antennaStatusGroup;
    }
}
