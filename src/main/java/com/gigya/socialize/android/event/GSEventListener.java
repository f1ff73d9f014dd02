package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;

/**
 * The listener interface for receiving GS events.
 */
public interface GSEventListener
{
    /**
     * Event triggered when user successfully logged in.
     *
     * @param provider The provider name that was used to login.
     * @param userInfo The user info.
     * @param context An optional client defined context (not used within the SDK).
     */
    void onLogin(String provider, GSObject userInfo, Object context);

    /**
     * Event triggered when user successfully logged out.
     *
     * @param context An optional client defined context (not used within the SDK).
     */
    void onLogout(Object context);

    /**
     * Event triggered when user successfully connected to a new provider.
     * @param provider The provider name.
     * @param userInfo The user info.
     * @param context An optional client defined context (not used within the SDK).
     */
    void onConnectionAdded(String provider, GSObject userInfo, Object context);

    /**
     * Event triggered when user successfully disconnected from a provider.
     * @param provider The provider name.
     * @param context An optional client defined context (not used within the SDK).
     */
    void onConnectionRemoved(String provider, Object context);
}
