// Stand-in for the Octane SDK's ReaderModel (Impinj, served by no registry).
package com.impinj.octane;

public enum ReaderModel {
    R420, R700
}
