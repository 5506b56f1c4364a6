/*
 * Declares an empty public class with no fields or methods.
 */
package com.garvivik.find_srv.index;

public class EmptyHolder {
}
