// Stand-in for the Octane SDK's TagOp (Impinj, served by no registry): an operation on a tag.
package com.impinj.octane;

public abstract class TagOp {
}
