/*
 * A MailException that stores an optional wrapped exception in the inherited cause field, next to
 * an optional message.
 */
package com.bellano.mail;

public class WrappedMailException
    extends MailException {

  public WrappedMailException() {
    super();
  }

  public WrappedMailException(String message) {
    this(message, null);
  }

  public WrappedMailException(Exception wrapped) {
    this(null, wrapped);
  }

  public WrappedMailException(String message, Exception wrapped) {
    super(message);
    this.cause = wrapped;
  }
}
