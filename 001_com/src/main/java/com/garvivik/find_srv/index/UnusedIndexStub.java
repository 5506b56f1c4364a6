/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garvivik.find_srv.index;

class UnusedIndexStub {
}
