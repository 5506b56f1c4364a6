package com.ralrito.devenv;

/**
 * Marks the open root element of a descriptor on the parser's element stack.
 */
public final class RootElement {
}
