// Stand-in for the Octane SDK's TagReport (Impinj, served by no registry): the tags of one report.
package com.impinj.octane;

import java.util.ArrayList;
import java.util.List;

public class TagReport {
    private final List<Tag> tags = new ArrayList<>();

    public List<Tag> getTags() {
        return tags;
    }
}
