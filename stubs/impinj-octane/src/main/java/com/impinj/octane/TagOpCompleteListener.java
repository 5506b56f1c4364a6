// Stand-in for the Octane SDK's TagOpCompleteListener (Impinj, served by no registry).
package com.impinj.octane;

public interface TagOpCompleteListener {
    void onTagOpComplete(ImpinjReader reader, TagOpReport report);
}
