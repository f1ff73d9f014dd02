/*
 * Builds the page URL from the request's domain, type and params, shows it in a JavaScript-enabled
 * WebView, and watches navigation for the redirect URI. A navigation there turns its query into a
 * GSObject for the request; load and close notices go to the request only when it has no parent.
 */
package com.gigya.socialize.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gigya.socialize.GSObject;

/**
 * Shows the page of the WebViewRequest that the "rid" extra names, and hands the page's outcome,
 * sent as the query of its redirect URI, back to the request.
 */
public class GSWebViewActivity extends Activity
{
  static final String REDIRECT_URI = "gsapi://result";

  private WebViewRequest request;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The request must already be registered under the "rid" extra; 0 is read when the extra is
    // absent.
    request = GSAPI.webViewRequests.get(getIntent().getIntExtra("rid", 0));
    request.activity = this;

    Uri.Builder url = Uri.parse("https://" + request.api.domain + "/" + request.type).buildUpon()
        .appendQueryParameter("apiKey", request.api.apiKey)
        .appendQueryParameter("redirect_uri", REDIRECT_URI);
    for (String key : request.params.getKeys())
    {
      url.appendQueryParameter(key, request.params.getString(key, null));
    }

    WebView webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient()
    {
      @Override
      public void onPageFinished(WebView view, String url)
      {
        request.notifyPageFinished(view, url);
        // A child screen opened from a UI does not repeat the onLoad its parent already sent.
        if (request.getParentRequest() == null)
        {
          request.notifyLoad();
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        if (!url.startsWith(REDIRECT_URI))
        {
          // Any other URL loads normally in the web view.
          return false;
        }
        Uri uri = Uri.parse(url);
        GSObject result = new GSObject();
        for (String key : uri.getQueryParameterNames())
        {
          result.put(key, uri.getQueryParameter(key));
        }
        request.onResult(result);
        // Returning true keeps the web view from loading the gsapi scheme itself.
        return true;
      }
    });
    setContentView(webView);
    webView.loadUrl(url.build().toString());
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Only the top-level screen reports close, so a UI flow with a child gets one onClose.
    if (request.getParentRequest() == null)
    {
      request.notifyClose();
    }
  }
}
