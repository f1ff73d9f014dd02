/*
 * Holds the outcome of one call: method name, data, an error code with message and details, and an
 * optional logger whose lines toString prints.
 */
package com.gigya.socialize;

/**
 * The outcome of a request: its data, or an error code and message.
 */
public class GSResponse
{
  private final String method;
  private final GSObject data;
  private final int errorCode;
  private final String errorMessage;
  private final String errorDetails;
  private final GSLogger logger;

  public GSResponse(String method, GSObject data, int errorCode, String errorMessage)
  {
    // Leaves errorDetails and logger null, so toString prints both as "null".
    this(method, data, errorCode, errorMessage, null, null);
  }

  public GSResponse(String method, GSObject data, int errorCode, String errorMessage, String errorDetails, GSLogger logger)
  {
    this.method = method;
    this.data = data;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.errorDetails = errorDetails;
    this.logger = logger;
  }

  public GSObject getData()
  {
    return data;
  }

  /** 0 when the request succeeded. */
  public int getErrorCode()
  {
    return errorCode;
  }

  public String getErrorMessage()
  {
    return errorMessage;
  }

  @Override
  public String toString()
  {
    // Data and log come last, so cutting this text at " data" keeps just the method and error
    // fields.
    return String.format("method=%s errorCode=%s errorMessage=%s errorDetails=%s data=%s log=%s", method, errorCode, errorMessage, errorDetails, data, logger);
  }
}
