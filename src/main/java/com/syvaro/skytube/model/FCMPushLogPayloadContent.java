/*
 * Mutable holder for a push payload's request id, date and type, all kept as raw strings with no
 * parsing or validation.
 */
package com.syvaro.skytube.model;

public class FCMPushLogPayloadContent {

  /**
   * A Type value that marks the payload as a log entry.
   */
  public final static String KEY_TYPE_LOG = "Log";

  private String RequestId;
  private String Date;
  private String Type;

  public String getDate() {
    return Date;
  }

  public String getRequestId() {
    return RequestId;
  }

  public String getType() {
    return Type;
  }

  public void setDate(String date) {
    Date = date;
  }

  public void setRequestId(String requestId) {
    RequestId = requestId;
  }

  public void setType(String type) {
    Type = type;
  }
}
