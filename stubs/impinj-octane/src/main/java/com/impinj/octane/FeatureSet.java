// Stand-in for the Octane SDK's FeatureSet (Impinj, served by no registry): what the reader is.
package com.impinj.octane;

public class FeatureSet {
    private final ReaderModel readerModel;

    public FeatureSet(ReaderModel readerModel) {
        this.readerModel = readerModel;
    }

    public ReaderModel getReaderModel() {
        return readerModel;
    }
}
