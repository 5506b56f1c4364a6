package com.garvivik.find_perso.control;

import java.io.Serializable;

/**
 * 
 * <p>
 * The Base for Persistent Class 
 * </p>
 * 
 */

public class PersistentBase implements Serializable {
// Constructor
public PersistentBase() {
  super();
}
}
