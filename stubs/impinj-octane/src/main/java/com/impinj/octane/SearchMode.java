// Stand-in for the Octane SDK's SearchMode (Impinj, served by no registry).
package com.impinj.octane;

public enum SearchMode {
    TagFocus
}
