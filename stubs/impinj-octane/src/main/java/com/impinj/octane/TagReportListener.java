// Stand-in for the Octane SDK's TagReportListener (Impinj, served by no registry).
package com.impinj.octane;

public interface TagReportListener {
    void onTagReported(ImpinjReader reader, TagReport report);
}
