package com.ralrito.devenv;

/**
 * Marks an open section element of a descriptor on the parser's element stack.
 */
public final class SectionElement {
}
