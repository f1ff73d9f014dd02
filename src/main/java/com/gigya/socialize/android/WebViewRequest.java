/*
 * Represents one web-based login or connection flow that runs inside GSWebViewActivity. The
 * constructor registers the request in GSAPI.webViewRequests under its id, and send starts the
 * activity with that id so the request can be looked up again. Results from the page come back
 * through the notify methods, which call the response listener, the UI listener and the global
 * listener in turn and then close the activity. closeActivity also walks up any parent chain. The
 * canceled flag starts true and is cleared by every result path, so notifyClose can tell a
 * dismissal from a finished flow.
 */
package com.gigya.socialize.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.gigya.socialize.GSLogger;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.event.GSConnectUIListener;
import com.gigya.socialize.android.event.GSLoginUIListener;
import com.gigya.socialize.android.event.GSUIListener;
import com.gigya.socialize.android.event.WebViewListener;

public class WebViewRequest
{
  protected WebViewRequestType type;

  protected GSAPI api;

  public GSLogger logger;
  protected int id;

  private WebViewRequest parentRequest = null;

  protected GSUIListener uiListener;
  protected GSResponseListener responseListener;
  public WebViewListener webViewListener;
  protected Object context;

  /**
   * Stays true until closeActivity records an outcome; notifyClose reads it to decide whether to
   * report a cancel.
   */
  protected boolean canceled = true;

  protected GSObject params;

  protected Activity activity = null;

  protected WebViewRequest(WebViewRequestType type, GSAPI api, GSObject params, GSUIListener uiListener, GSResponseListener responseListener, Object context)
  {
    this.logger = new GSLogger();
    this.type = type;
    this.api = api;
    this.uiListener = uiListener;
    this.responseListener = responseListener;
    this.context = context;
    this.params = params;
    // The hash code serves as the key in GSAPI.webViewRequests and as the rid extra that send puts
    // on the intent.
    this.id = this.hashCode();
    logger.writeFormat("WebViewRequest:\n\ttype=%s\n\tparams=%s", type, params);
    GSAPI.webViewRequests.put(this.id, this);
  }

  protected void send()
  {
    Context context = api.context;
    Intent intent = new Intent(context, GSWebViewActivity.class);
    // NEW_TASK is needed because api.context may be a non-activity Context, and starting an
    // activity from one without this flag throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("rid", id);

    context.startActivity(intent);
  }

  protected WebViewRequest getParentRequest()
  {
    return parentRequest;
  }

  protected void setParentRequest(WebViewRequest parentRequest)
  {
    this.parentRequest = parentRequest;
    // A child uses its parent's logger, so both flows write to one log, which notifyError later
    // embeds in the error response.
    this.logger = parentRequest.logger;
  }

  protected void onResult(GSObject params)
  {
    logger.writeFormat("WebViewRequest.onResult: %s", params);
    api.onWebViewResult(this, params);
  }

  /**
   * Records the outcome and finishes this request's activity if one is attached. It then repeats
   * on the parent, so a nested flow closes the whole stack with the same canceled value.
   */
  protected void closeActivity(boolean canceled)
  {
    this.canceled = canceled;
    if (activity != null)
    {
      activity.finish();
    }

    if (parentRequest != null)
    {
      parentRequest.closeActivity(canceled);
    }
  }

  protected enum WebViewRequestType
  {
    login,
    addConnection,
    showLoginUI,
    showAddConnectionsUI
  }

  protected void notifyPageFinished(final WebView view, final String url)
  {
    if (webViewListener != null)
    {
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          webViewListener.onPageFinished(view, url);
        }
      }).run();
    }
  }

  /**
   * Calls the listeners in order (response, UI, global), then closeActivity(false) marks the flow
   * as finished rather than canceled. uiListener must implement GSConnectUIListener here, or the
   * cast throws ClassCastException.
   */
  protected void notifyConnectionAdded(final String provider, final GSResponse response)
  {
    // Notify the response listener
    if (responseListener != null)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                responseListener.onGSResponse("addConnection", response, context);
            }
        }).run();
    }

    // Notify the UI listener
    if (uiListener != null)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((GSConnectUIListener)uiListener).onConnectionAdded(provider, response.getData(), context);
            }
        }).run();
    }

    // Notify the global event listener
    if (api.eventListener != null)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                api.eventListener.onConnectionAdded(provider, response.getData(), context);
            }
        }).run();
    }

    closeActivity(false);
  }

  /**
   * Follows the same sequence as notifyConnectionAdded but uses the login callbacks, so uiListener
   * must be a GSLoginUIListener here.
   */
  protected void notifyLogin(final String provider, final GSResponse response)
  {
    // Notify the response listener
    if (responseListener != null)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                responseListener.onGSResponse("login", response, context);
            }
        }).run();
    }

    // Notify the UI listener
    if (uiListener != null)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((GSLoginUIListener)uiListener).onLogin(provider, response.getData(), context);
            }
        }).run();
    }

    // Notify the global event listener
    if (api.eventListener != null)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                api.eventListener.onLogin(provider, response.getData(), context);
            }
        }).run();
    }

    closeActivity(false);
  }

  protected void notifyError(int code, String reason, GSObject data)
  {
    notifyError(code, reason, null, data);
  }

  protected void notifyError(int code, String reason, String details, GSObject data)
  {
    // Renames x_regToken to regToken inside the caller's data object, changing it in place, so
    // listeners see the token under the plain key.
    if (data != null)
    {
      String regToken = data.getString("x_regToken", null);
      if (regToken != null)
      {
        data.put("regToken", regToken);
        data.remove("x_regToken");
      }
    }

    logger.writeFormat("Error from web UI. code=%s, message=%s log=%s", code, reason, logger.toString());
    // The method name is the lowercased type; for example, showLoginUI becomes showloginui.
    final GSResponse errorResponse = new GSResponse(type.toString().toLowerCase(), data, code, reason, details, logger);
    if (responseListener != null) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          responseListener.onGSResponse(type.toString().toLowerCase(), errorResponse, context);
        }
      }).run();
    }

    if (uiListener != null) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          uiListener.onError(errorResponse, context);
        }
      }).run();
    }
    // An error also counts as a result, so the close that follows is not reported as canceled.
    closeActivity(false);
  }

  protected void notifyClose()
  {
    if (uiListener != null) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          uiListener.onClose(canceled, context);
        }
      }).run();
    }

    // A cancel response is built only when no result cleared canceled. It carries the original
    // request params and the type name as declared, not lowercased.
    if (responseListener != null && canceled)
    {
      new Thread(new Runnable() {
        @Override
        public void run() {
          GSResponse response = new GSResponse(type.toString(), params, 200001, null);
          responseListener.onGSResponse(type.toString(), response, context);
        }
      }).run();
    }
  }

  protected void notifyLoad()
  {
    if (uiListener != null)
    {
      new Thread(new Runnable() {
        @Override
        public void run() {
          uiListener.onLoad(context);
        }
      }).run();
    }
  }
}
