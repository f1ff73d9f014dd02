package com.gigya.socialize.android.event;

import android.webkit.WebView;

/**
 * The listener interface for pages loaded in the SDK's web view.
 */
public interface WebViewListener
{
    /** Called when a page has finished loading. */
    void onPageFinished(WebView view, String url);
}
