// Stand-in for the Octane SDK's ReportMode (Impinj, served by no registry).
package com.impinj.octane;

public enum ReportMode {
    Individual
}
