package com.ralrito.devenv;

/**
 * Base of the collectors that the resource specs accept (Visitor pattern). A collector
 * overrides the visits it takes; the others do nothing.
 */
public abstract class Visitor {

  /**
   * Visits a file-set resource.
   *
   * @param spec the file-set spec
   */
  public void visit(FileSetSpec spec) {
  }

  /**
   * Visits a text resource.
   *
   * @param spec the text spec
   */
  public void visit(TextSpec spec) {
  }
}
