/*
 * Checked exception carrying a message, an underlying cause, or both; because it is checked, any
 * method that throws it must declare it.
 */
package org.welvelix.clouddrive.cmis.portlet;

/**
 * Basic CMIS Login exception.
 * 
 */
public class CMISLoginException extends Exception {

  private static final long serialVersionUID = 1L;

  public CMISLoginException(String message) {
    super(message);
  }

  public CMISLoginException(Throwable cause) {
    super(cause);
  }

  public CMISLoginException(String message, Throwable cause) {
    super(message, cause);
  }
}
