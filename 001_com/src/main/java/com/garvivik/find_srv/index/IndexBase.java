package com.garvivik.find_srv.index;

/** Base of the physical index classes; AbstractPhysicalIndex holds their state. */
abstract class IndexBase {
}
