// Stand-in for the Octane SDK's SequenceState (Impinj, served by no registry).
package com.impinj.octane;

public enum SequenceState {
    Active
}
