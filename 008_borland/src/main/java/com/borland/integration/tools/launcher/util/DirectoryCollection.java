/*
 * Holds a root File and two public raw Vectors, files and subdirs, which start empty; this class
 * never fills them.
 */
package com.borland.integration.tools.launcher.util;

import java.io.File;
import java.util.Vector;

public class DirectoryCollection {
   public File root;
   public Vector files = new Vector();
   public Vector subdirs = new Vector();

   public DirectoryCollection(File root) {
      this.root = root;
   }
}
