// Stand-in for the Octane SDK's TagOpReport (Impinj, served by no registry): the results of the operations run.
package com.impinj.octane;

import java.util.ArrayList;
import java.util.List;

public class TagOpReport {
    private final List<TagOpResult> results = new ArrayList<>();

    public List<TagOpResult> getResults() {
        return results;
    }
}
