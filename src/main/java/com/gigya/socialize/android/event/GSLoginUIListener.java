package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;

/**
 * The listener interface for the login UI.
 */
public interface GSLoginUIListener extends GSUIListener
{
    /** Called when the user logged in with the provider picked in the UI. */
    void onLogin(String provider, GSObject userInfo, Object context);
}
