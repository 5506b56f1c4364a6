package com.microsoft.jdbc.base;

/* Stand-in for the driver core's Element: an item of an ObjectList. */
public interface Element {
}
