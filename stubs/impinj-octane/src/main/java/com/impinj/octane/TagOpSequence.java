// Stand-in for the Octane SDK's TagOpSequence (Impinj, served by no registry): operations run on each target tag, a number of times (0: always).
package com.impinj.octane;

import java.util.ArrayList;

public class TagOpSequence {
    private ArrayList<TagOp> ops = new ArrayList<>();
    private short executionCount;
    private SequenceState state;
    private int id;
    private TargetTag targetTag;

    public ArrayList<TagOp> getOps() {
        return ops;
    }

    public void setOps(ArrayList<TagOp> ops) {
        this.ops = ops;
    }

    public short getExecutionCount() {
        return executionCount;
    }

    public void setExecutionCount(short executionCount) {
        this.executionCount = executionCount;
    }

    public SequenceState getState() {
        return state;
    }

    public void setState(SequenceState state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TargetTag getTargetTag() {
        return targetTag;
    }

    public void setTargetTag(TargetTag targetTag) {
        this.targetTag = targetTag;
    }
}
