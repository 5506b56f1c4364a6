// Stand-in for the Octane SDK's TagData (Impinj, served by no registry): tag memory as 16-bit words.
package com.impinj.octane;

public class TagData {
    private final String hex;

    public TagData(String hex) {
        this.hex = hex.toUpperCase();
    }

    public String toHexString() {
        return hex;
    }
}
