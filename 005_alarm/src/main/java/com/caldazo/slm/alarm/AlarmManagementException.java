/*
 * Checked exception for alarm management failures, with the usual constructors for a message, a
 * cause, or both.
 */
package com.caldazo.slm.alarm;

public class AlarmManagementException extends Exception {

  public AlarmManagementException() {
    super();
  }

  public AlarmManagementException(String message) {
    super(message);
  }

  public AlarmManagementException(Throwable cause) {
    super(cause);
  }

  public AlarmManagementException(String message, Throwable cause) {
    super(message, cause);
  }

}
