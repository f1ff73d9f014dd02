package com.gigya.socialize.android;

import android.content.Context;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.WebViewRequest.WebViewRequestType;
import com.gigya.socialize.android.event.GSConnectUIListener;
import com.gigya.socialize.android.event.GSEventListener;
import com.gigya.socialize.android.event.GSLoginUIListener;
import com.gigya.socialize.android.event.GSUIListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the library: starts the web-view flows and reports their outcomes.
 */
public class GSAPI
{
  /** The pending web-view flows, by id. */
  protected static final Map<Integer, WebViewRequest> webViewRequests = new HashMap<Integer, WebViewRequest>();

  /**
   * GSWebViewActivity reads these from the request to build the page URL.
   */
  protected final String apiKey;
  protected final String domain;
  protected final Context context;

  /** Told of every login and added connection. */
  public GSEventListener eventListener;

  public GSAPI(String apiKey, String domain, Context context)
  {
    this.apiKey = apiKey;
    this.domain = domain;
    this.context = context;
  }

  /** Opens the login page of the provider that params name. */
  public WebViewRequest login(GSObject params, GSResponseListener listener, Object context)
  {
    // Plain login and addConnection report only to a response listener. The UI variants report
    // only to a UI listener.
    return send(WebViewRequestType.login, params, null, listener, context);
  }

  /** Opens the page that connects the provider that params name. */
  public WebViewRequest addConnection(GSObject params, GSResponseListener listener, Object context)
  {
    return send(WebViewRequestType.addConnection, params, null, listener, context);
  }

  /** Opens the login UI, where the user picks a provider. */
  public WebViewRequest showLoginUI(GSObject params, GSLoginUIListener listener, Object context)
  {
    return send(WebViewRequestType.showLoginUI, params, listener, null, context);
  }

  /** Opens the add-connections UI, where the user picks a provider. */
  public WebViewRequest showAddConnectionsUI(GSObject params, GSConnectUIListener listener, Object context)
  {
    return send(WebViewRequestType.showAddConnectionsUI, params, listener, null, context);
  }

  private WebViewRequest send(WebViewRequestType type, GSObject params, GSUIListener uiListener, GSResponseListener responseListener, Object context)
  {
    // The request is returned after send(), so fields set on it afterwards apply once its page
    // loads.
    WebViewRequest request = new WebViewRequest(type, this, params, uiListener, responseListener, context);
    request.send();
    return request;
  }

  /**
   * Hands on what the page returned: an error, a login or connection, or the provider picked in a UI,
   * which then opens a child login or addConnection screen.
   */
  protected void onWebViewResult(WebViewRequest request, GSObject result)
  {
    // A result without errorCode counts as success. A value that is not a number makes parseInt
    // throw NumberFormatException.
    int errorCode = Integer.parseInt(result.getString("errorCode", "0"));
    String provider = result.getString("provider", null);
    if (errorCode != 0)
    {
      // An error is reported whatever the request type, before login or UI handling is looked at.
      request.notifyError(errorCode, result.getString("errorMessage", null), result.getString("errorDetails", null), result);
    }
    else if (request.type == WebViewRequestType.login)
    {
      request.notifyLogin(provider, new GSResponse("login", result, 0, null));
    }
    else if (request.type == WebViewRequestType.addConnection)
    {
      request.notifyConnectionAdded(provider, new GSResponse("addConnection", result, 0, null));
    }
    else
    {
      // Any other type is a UI request. showLoginUI leads to login, and every other UI type leads
      // to addConnection.
      WebViewRequestType type = request.type == WebViewRequestType.showLoginUI ? WebViewRequestType.login : WebViewRequestType.addConnection;
      // The page's result, e.g. {provider=google}, becomes the child's params. The child inherits
      // the parent's listeners and context, so its outcome reaches the UI caller.
      WebViewRequest child = new WebViewRequest(type, this, result, request.uiListener, request.responseListener, request.context);
      // The parent link makes the child's screen skip onLoad and onClose, so the UI caller gets
      // each only once.
      child.setParentRequest(request);
      child.send();
    }
  }
}
