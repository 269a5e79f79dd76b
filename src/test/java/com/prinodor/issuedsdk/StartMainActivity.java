/*
 * Drives MainActivity once under Robolectric and prints what it shows: its button labels, the
 * activity its startup opens, and the page and page messages that follow one button click. Each
 * step needs the one before: startMain, then waitFor polls until an activity has been started,
 * then click and next pick up the WebActivityContainer, and page gives that activity's
 * WebViewBase.
 */
package com.prinodor.issuedsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.webview.WebViewBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo app's start (README): MainActivity under Robolectric with the platform stand-in. Prints its buttons,
 * what its start (init) opens, and the page its 登陆 button opens. Not part of the test run.
 */
public class StartMainActivity extends SdkTestCase {

  @Test public void start() throws Exception {
    final MainActivity main = startMain();
    System.out.println("MainActivity shows:");
    // Buttons are looked for in the first child of the content view's first child; a layout nested
    // any other way makes these casts fail or print no buttons.
    ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    buttons = (ViewGroup) buttons.getChildAt(0);
    for (int i = 0; i < buttons.getChildCount(); i++) {
      View view = buttons.getChildAt(i);
      if (view instanceof Button) System.out.println("  [" + ((Button) view).getText() + "]");
    }
    final Intent[] splash = new Intent[1];
    // getNextStartedActivity removes the intent it returns, so the one-slot array keeps it for the
    // print below; the lambda cannot assign a plain local.
    waitFor("init", () -> (splash[0] = shadowOf(main).getNextStartedActivity()) != null);
    System.out.println("init finished, it opened: " + splash[0].getComponent().getShortClassName());
    click(main, R.string.abc_activity_chooser_view_see_all);
    Activity login = next(main, WebActivityContainer.class);
    WebViewBase web = page(login);
    System.out.println("[登陆] opened the login page: " + shadowOf(web).getLastLoadedUrl());
    for (String message : web.getSentMessages()) {
      // Each sent message is parsed as JSON, and one without a handlerName key throws
      // JSONException and ends the run.
      System.out.println("  the SDK sent the page: " + new org.json.JSONObject(message).getString("handlerName"));
    }
    if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
  }
}
