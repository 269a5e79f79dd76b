/*
 * Base for every demo test: each test gets a new PlatformServer, an OkHttp client pointed at it,
 * and reset SDK statics so init runs again as in a new process. startMain and loggedIn build
 * MainActivity, click and next follow the activities it starts, and page and fromPage play the web
 * page's side of the bridge. waitFor and settle turn the main looper until answers from OkHttp's
 * threads have been posted back. Robolectric runs main-thread work only when the looper is turned,
 * so every action is followed by idle or waitFor.
 */
package com.prinodor.issuedsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import platform.PlatformServer;

/** Starts the platform stand-in for each test, points the app at it and drives screens and pages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app starts with the program, once the stand-in is up
public abstract class SdkTestCase {

  /**
   * Replaced before every test; tests read requests from it and set its answers.
   */
  protected PlatformServer server;

  @Before public void startServer() throws Exception {
    // The SDK initialises once per process; each test starts as a fresh process would.
    setStatic(SDKManager.class, "context", null);
    // Cleared along with SDKManager's context so init is not skipped as already done.
    setField(UnionSDK.getInstance(), "initContext", null);
    WebActivityContainer.setLoginUIStatus(false);
    server = new PlatformServer();
    server.start();
    // Set after start, and before any request, so every request goes to this test's server.
    OkHttpUtils.initClient(server.client());
  }

  @After public void stopServer() throws Exception {
    // Shut down after each test so the next test's server starts clean.
    server.shutdown();
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds: HTTP answers come on OkHttp's threads, then post to it. */
  protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    // Ten-second limit; the 20 ms sleep between checks gives OkHttp's threads time to answer.
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      idle();
      if (condition.call()) return;
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  protected MainActivity startMain() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** MainActivity once the login page's account (with this anti_indulged_info) passed the demo's second check. */
  protected MainActivity loggedIn(JSONObject antiIndulgedInfo) throws Exception {
    // Cleared so the wait below sees only the runnable this login schedules, not one left by an
    // earlier test.
    AntiAddiction.getInstance().handler = null;
    AntiAddiction.getInstance().runnable = null;
    final MainActivity main = startMain();
    waitFor("init", () -> shadowOf(main).peekNextStartedActivity() != null);
    click(main, R.string.abc_activity_chooser_view_see_all);
    fromPage(page(next(main, WebActivityContainer.class)), "registLoginVerifySuccessFunction", new JSONObject()
        .put("user_id", "page_uid").put("user_name", "player").put("access_token", "page_token")
        .put("authorize_code", "c1").put("is_bind_ID_card", "0").put("anti_indulged_info", antiIndulgedInfo));
    waitFor("initUserInfo", () -> AntiAddiction.getInstance().runnable != null);
    // Intents started during login are dropped so each test sees only what its own clicks start.
    shadowOf(main).clearNextStartedActivities();
    return main;
  }

  /** Waits until every request made so far has been answered. */
  protected static void settle() throws Exception {
    Dispatcher d = OkHttpUtils.getOkHttpClient().dispatcher();
    // Both running and queued calls must reach zero; the final idle runs callbacks they posted.
    waitFor("the requests", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    idle();
  }

  protected static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  /** Starts the activity that the given one started last, or returns null when it started none. */
  protected static <T extends Activity> T next(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    // Intents of other classes are consumed and dropped while searching.
    while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
      intent = shadowOf(from).getNextStartedActivity();
    }
    return intent == null ? null : Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The web page in a container, loaded as a browser would report it. */
  protected static WebViewBase page(Activity container) {
    idle();
    WebViewBase web = container.findViewById(UIManager.getID(container, "yw_login_webview"));
    // The page load is reported by hand with the last loaded url, so the SDK's page-finished work
    // runs here.
    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    idle();
    return web;
  }

  /** Plays the page's part: the page calls a handler the SDK registered. */
  protected static void fromPage(WebViewBase web, String handler, Object data) throws Exception {
    // callbackId page lets the SDK answer the call; data may be a JSONObject or a plain string.
    web.receive(new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "page").toString());
    idle();
  }

  protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
    // getDeclaredField finds only fields declared on this exact class, not inherited ones.
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  protected static void setField(Object target, String name, Object value) throws Exception {
    // target.getClass() is searched, so a field declared only in a superclass of the target is not
    // found.
    Field field = target.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }
}
