/*
 * Drives each web-view flow under Robolectric: a test starts a job through GSAPI, opens the screen
 * from the intent it started, and plays the page by calling the screen's WebViewClient directly.
 * One Recorder class serves as every listener and appends a line per callback to the shared events
 * list, so a single string comparison checks both order and content. Screens are destroyed
 * explicitly, since close notices come from onDestroy.
 */
package com.gigya.socialize.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.event.GSConnectUIListener;
import com.gigya.socialize.android.event.GSEventListener;
import com.gigya.socialize.android.event.GSLoginUIListener;
import com.gigya.socialize.android.event.WebViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Each job started from GSAPI as a caller would, with the page played through the screen's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class GSAPITest
{
  /**
   * Shared by every Recorder, so callbacks from the UI and event listeners interleave in call
   * order.
   */
  private final List<String> events = new ArrayList<String>();
  private final Recorder ui = new Recorder("ui");
  private final GSAPI api = new GSAPI("KEY", "example.com", RuntimeEnvironment.getApplication());

  {
    // Set in an instance initializer because the recorder is an inner class needing this test
    // instance.
    api.eventListener = new Recorder("event");
  }

  private static GSObject provider(String name)
  {
    GSObject params = new GSObject();
    params.put("provider", name);
    return params;
  }

  /** Starts the screen from the intent that send() started. */
  private ActivityController<GSWebViewActivity> open()
  {
    // Needs send() to have started an activity; setup() runs onCreate, which loads the page.
    return Robolectric.buildActivity(GSWebViewActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
  }

  /** Plays the page: it finishes loading, then navigates to its redirect_uri with the outcome; gives the loaded URL. */
  private static String play(ActivityController<GSWebViewActivity> screen, String query)
  {
    // The web view is the sole child of the content view, as setContentView put it there.
    WebView view = (WebView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
    String url = shadowOf(view).getLastLoadedUrl();
    shadowOf(view).getWebViewClient().onPageFinished(view, url);
    shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Uri.parse(url).getQueryParameter("redirect_uri") + "?" + query);
    return url;
  }

  @Test
  public void loginReportsUserAndClosesScreen()
  {
    WebViewRequest request = api.login(provider("facebook"), ui, "ctx");
    ActivityController<GSWebViewActivity> screen = open();
    assertEquals("https://example.com/login?apiKey=KEY&redirect_uri=gsapi%3A%2F%2Fresult&provider=facebook", play(screen, "provider=facebook&UID=u1"));
    // A result closes the screen, but onDestroy only runs on the explicit destroy below.
    assertTrue(screen.get().isFinishing());
    screen.destroy();
    // The response listener is told before the event listener.
    assertEquals("[ui response login 0 null {provider=facebook, UID=u1} ctx, event onLogin facebook u1]", events.toString());
    assertTrue(request.logger.toString().contains("onResult: {provider=facebook, UID=u1}"));
  }

  @Test
  public void addConnectionReportsConnection()
  {
    api.addConnection(provider("twitter"), ui, "ctx");
    play(open(), "provider=twitter&UID=u2");
    assertEquals("[ui response addConnection 0 null {provider=twitter, UID=u2} ctx, event onConnectionAdded twitter u2]", events.toString());
  }

  @Test
  public void loginUIOpensChildLoginAndClosesBothOnce()
  {
    api.showLoginUI(provider("any"), ui, "ctx");
    ActivityController<GSWebViewActivity> parent = open();
    // Picking a provider starts a child login screen, opened next.
    play(parent, "provider=google");
    ActivityController<GSWebViewActivity> child = open();
    assertTrue(play(child, "provider=google&UID=u3").startsWith("https://example.com/login?"));
    // The child's result also finishes the parent screen.
    assertTrue(parent.get().isFinishing());
    child.destroy();
    parent.destroy();
    // Destroying both screens yields one onClose, from the parent, with canceled false.
    assertEquals("[ui onLoad ctx, ui onLogin google u3, event onLogin google u3, ui onClose false]", events.toString());
  }

  @Test
  public void addConnectionsUIOpensChildAddConnection()
  {
    api.showAddConnectionsUI(provider("any"), ui, "ctx");
    play(open(), "provider=linkedin");
    play(open(), "provider=linkedin&UID=u4");
    // No onClose appears because neither screen is destroyed here.
    assertEquals("[ui onLoad ctx, ui onConnectionAdded linkedin u4, event onConnectionAdded linkedin u4]", events.toString());
  }

  @Test
  public void errorRenamesRegTokenAndReportsLowerCasedType()
  {
    api.addConnection(provider("twitter"), ui, "ctx");
    // Expects x_regToken renamed to regToken in the data and the method reported lower-cased as
    // "addconnection".
    play(open(), "errorCode=206001&errorMessage=Pending&x_regToken=t1");
    api.showLoginUI(provider("any"), ui, "ctx");
    ActivityController<GSWebViewActivity> screen = open();
    // An error on a UI flow goes to onError rather than onGSResponse, with method "showloginui".
    play(screen, "errorCode=400006&errorDetails=more");
    screen.destroy();
    assertEquals("[ui response addconnection 206001 Pending {errorCode=206001, errorMessage=Pending, regToken=t1} ctx, "
        + "ui onLoad ctx, ui onError method=showloginui errorCode=400006 errorMessage=null errorDetails=more, ui onClose false]", events.toString());
  }

  @Test
  public void closingWithoutOutcomeCancels()
  {
    api.login(provider("facebook"), ui, "ctx");
    // Closing a plain login without an outcome reports error 200001 to the response listener.
    open().destroy();
    api.showLoginUI(provider("any"), ui, "ctx");
    ActivityController<GSWebViewActivity> parent = open();
    play(parent, "provider=google");
    open().destroy();
    // Cancelling the child leaves the parent open; its destroy then reports onClose true.
    assertFalse(parent.get().isFinishing());
    parent.destroy();
    assertEquals("[ui response login 200001 null {provider=facebook} ctx, ui onLoad ctx, ui onClose true]", events.toString());
  }

  @Test
  public void webViewListenerGetsEachPage()
  {
    // Both listeners are null, so only webViewListener records anything.
    api.login(provider("facebook"), null, null).webViewListener = ui;
    assertEquals("ui page " + play(open(), "provider=facebook"), events.get(0));
  }

  /** Records what each listener is told, under its name. */
  private class Recorder implements GSEventListener, GSLoginUIListener, GSConnectUIListener, GSResponseListener, WebViewListener
  {
    private final String name;

    Recorder(String name)
    {
      this.name = name;
    }

    /**
     * Joins the recorder's name and each part with single spaces; null parts print as "null".
     */
    private void add(Object... what)
    {
      StringBuilder event = new StringBuilder(name);
      for (Object part : what)
      {
        event.append(' ').append(part);
      }
      events.add(event.toString());
    }

    public void onGSResponse(String method, GSResponse response, Object context)
    {
      add("response", method, response.getErrorCode(), response.getErrorMessage(), response.getData(), context);
    }

    public void onLogin(String provider, GSObject userInfo, Object context)
    {
      add("onLogin", provider, userInfo.getString("UID", null));
    }

    public void onConnectionAdded(String provider, GSObject userInfo, Object context)
    {
      add("onConnectionAdded", provider, userInfo.getString("UID", null));
    }

    public void onLoad(Object context)
    {
      add("onLoad", context);
    }

    public void onClose(boolean canceled, Object context)
    {
      add("onClose", canceled);
    }

    public void onError(GSResponse response, Object context)
    {
      // Keeps only the method and error fields of the response text.
      add("onError", response.toString().split(" data")[0]);
    }

    public void onLogout(Object context)
    {
    }

    public void onConnectionRemoved(String provider, Object context)
    {
    }

    public void onPageFinished(WebView view, String url)
    {
      add("page", url);
    }
  }
}
