// Stand-in for the Octane SDK's AntennaStatusGroup (Impinj, served by no registry).
package com.impinj.octane;

import java.util.ArrayList;
import java.util.List;

public class AntennaStatusGroup {
    private final List<AntennaStatus> antennas = new ArrayList<>();

    public List<AntennaStatus> getAntennaList() {
        return antennas;
    }
}
