// Stand-in for the Octane SDK's TagOpResult (Impinj, served by no registry): the result of one operation on a tag, with the data read.
package com.impinj.octane;

public class TagOpResult {
    private final Tag tag;
    private final TagData data;

    public TagOpResult(Tag tag, TagData data) {
        this.tag = tag;
        this.data = data;
    }

    public Tag getTag() {
        return tag;
    }

    public TagData getData() {
        return data;
    }
}
