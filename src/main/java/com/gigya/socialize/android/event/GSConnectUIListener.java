package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;

/**
 * The listener interface for the add-connections UI.
 */
public interface GSConnectUIListener extends GSUIListener
{
    /** Called when the user connected to the provider picked in the UI. */
    void onConnectionAdded(String provider, GSObject userInfo, Object context);
}
