package com.gigya.socialize.android.event;

import com.gigya.socialize.GSResponse;

/**
 * The base interface for getting user interactions from the SDK web components.
 * Extended by {@link com.gigya.socialize.android.event.GSLoginUIListener} and
 * {@link com.gigya.socialize.android.event.GSConnectUIListener} UI event interfaces.
 *
 * @see GSLoginUIListener
 *
 * @see GSConnectUIListener
 */
public interface GSUIListener{
	
	/**
	 * The extras argument carries the context object the caller passed with the request.
	 */
	public void onLoad(Object extras);
	/**
	 * True when the screen closed without a login, connection or error being reported.
	 */
	public void onClose(boolean cancelled, Object extras);
	public void onError(GSResponse response, Object extras);
}
