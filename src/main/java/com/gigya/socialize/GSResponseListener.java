package com.gigya.socialize;

/**
 * The listener interface for receiving the response of a request.
 */
public interface GSResponseListener
{
    /** Called once the request has an outcome; context is the one the caller passed. */
    void onGSResponse(String method, GSResponse response, Object context);
}
