// Stand-in for the Octane SDK's Settings (Impinj, served by no registry): the reader's settings, applied whole.
package com.impinj.octane;

public class Settings {
    private final ReportConfig report = new ReportConfig();
    private AntennaConfigGroup antennas = new AntennaConfigGroup();
    private int rfMode;
    private SearchMode searchMode;
    private int session;
    private int tagPopulationEstimate;

    public ReportConfig getReport() {
        return report;
    }

    public AntennaConfigGroup getAntennas() {
        return antennas;
    }

    public void setAntennas(AntennaConfigGroup antennas) {
        this.antennas = antennas;
    }

    public void setRfMode(int rfMode) {
        this.rfMode = rfMode;
    }

    public void setSearchMode(SearchMode searchMode) {
        this.searchMode = searchMode;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setTagPopulationEstimate(int tagPopulationEstimate) {
        this.tagPopulationEstimate = tagPopulationEstimate;
    }
}
