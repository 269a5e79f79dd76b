/*
 * Drives the demo's two anti-indulgence buttons, the checks AntiAddiction schedules after login,
 * and the back key both on the anti-indulgence page and in MainActivity. Each test either logs in
 * through SdkTestCase.loggedIn or starts MainActivity bare. It then reads the intents the activity
 * started, opens them with next and page, and answers as the page with fromPage. Polling is
 * advanced by moving the main looper's clock with idleFor, while server.await and settle wait for
 * requests answered on OkHttp's threads. quitType checks every started page against ANTI_URL, so
 * the login's antiindulgence_dialog and the stored config value must both equal it.
 */
package com.prinodor.issuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.lssuedsdk.LWSDK;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The anti-indulgence buttons and polling (address from the login page's anti_indulged_info), and the back key's exit. */
public class AntiIndulgenceExitTest extends SdkTestCase {

  /**
   * Address given to the login as antiindulgence_dialog, or written to the config; quitType
   * compares each started page's address to it once the query is removed.
   */
  private static final String ANTI_URL = "https://h5.example.com/anti";

  private MainActivity loggedIn() throws Exception {
    // fatigue_state 1 together with the dialog address is the anti_indulged_info the login page
    // reports for this class's logged-in account.
    return loggedIn(new JSONObject().put("fatigue_state", "1").put("antiindulgence_dialog", ANTI_URL));
  }

  /** The anti-indulgence page the activity started last, checked for its address; returns its quit_type. */
  private static String quitType(Intent intent) {
    // getIntExtra returns 0 when TYPE is absent, so an intent without the extra fails here just as
    // one with another value does.
    assertEquals(73, intent.getIntExtra("TYPE", 0));
    Uri url = Uri.parse(intent.getStringExtra("DIY_URL"));
    // The query is cleared before comparing, so appended parameters do not matter:
    // ANTI_URL?quit_type=4 reduces to ANTI_URL.
    assertEquals(ANTI_URL, url.buildUpon().clearQuery().build().toString());
    return url.getQueryParameter("quit_type");
  }

  @Test public void eachButtonOpensThePageWithItsQuitTypeAndTheResultReachesTheGame() throws Exception {
    MainActivity main = loggedIn();
    click(main, R.string.abc_font_family_display_2_material);
    // peek leaves the intent queued, so next below can still open it as a container.
    assertEquals("1", quitType(shadowOf(main).peekNextStartedActivity()));
    WebViewBase web = page(next(main, WebActivityContainer.class));
    // The container must load its address with the same quit_type the intent carried.
    assertEquals("1", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("quit_type"));
    fromPage(web, "registFinishedBindIDCardFunction", new JSONObject().put("id_status", "2"));
    // The page's id_status 2 result is checked through what the demo's listener logged under this
    // tag.
    assertEquals("{\"is_adult\":\"0\"}", ShadowLog.getLogsForTag("实名信息").get(0).msg);

    click(main, R.string.abc_font_family_display_1_material);
    // get consumes the intent; the second button must ask for quit_type 4.
    assertEquals("4", quitType(shadowOf(main).getNextStartedActivity()));
  }

  @Test public void pollingResultThreeOpensThePageAndZeroStopsIt() throws Exception {
    // Set before login so the very first scheduled check is answered with 3.
    server.antiAddictionResult = 3;
    MainActivity main = loggedIn();
    // Two minutes of looper time lets the first scheduled check fire; the request itself then runs
    // on OkHttp's threads.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    Map<String, String> beat = server.await(COMMON_URL.ANTI_ADDICTION, 1, 5000).get(0);
    assertEquals("uid_c1", beat.get("user_id"));
    assertEquals("token_c1", beat.get("access_token"));
    // The answer arrives asynchronously, so the started page is awaited rather than read at once.
    waitFor("the page", () -> shadowOf(main).peekNextStartedActivity() != null);
    assertEquals("4", quitType(shadowOf(main).getNextStartedActivity()));

    server.antiAddictionResult = 0;
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    server.await(COMMON_URL.ANTI_ADDICTION, 2, 5000);
    AntiAddiction anti = AntiAddiction.getInstance();
    // After an answer of 0 the check must no longer be posted on AntiAddiction's handler.
    waitFor("the polling to stop", () -> !anti.handler.hasCallbacks(anti.runnable));
    // Six more minutes of clock with the count still at the two checks already made, and no
    // started page, show the polling stayed stopped.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
    settle();
    assertEquals(2, server.received(COMMON_URL.ANTI_ADDICTION).size());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test public void pollingFollowsTheLatestAccountOnce() throws Exception {
    MainActivity main = loggedIn();
    // A second initUserInfo before the first check fires; the one request sent must carry only the
    // later account, so the earlier schedule is replaced rather than added to.
    LWSDK.getInstance().initUserInfo(main, "token_c2", "uid_c2", "player2"); // the next account's check
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    server.await(COMMON_URL.ANTI_ADDICTION, 1, 5000);
    settle();
    assertEquals(1, server.received(COMMON_URL.ANTI_ADDICTION).size());
    assertEquals("uid_c2", server.received(COMMON_URL.ANTI_ADDICTION).get(0).get("user_id"));
    assertEquals("token_c2", server.received(COMMON_URL.ANTI_ADDICTION).get(0).get("access_token"));
  }

  @Test public void backStaysOnTheAntiIndulgencePageAndLaterClosesAGiftPage() throws Exception {
    // The container keeps its login page in a static that outlives a test in the same JVM.
    setStatic(WebActivityContainer.class, "loginFragment", null); // no login page of an earlier test
    MainActivity main = startMain();
    // No login happens here, so the address the button reads is written to the config directly.
    main.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).edit().putString("antiindulgence_dialog", ANTI_URL).commit();
    click(main, R.string.abc_font_family_display_2_material);
    WebActivityContainer anti = next(main, WebActivityContainer.class);
    WebViewBase web = page(anti);
    // Back is ignored on the anti-indulgence page; only the page's own result with close 1
    // finishes it.
    anti.onBackPressed();
    assertFalse(anti.isFinishing());
    fromPage(web, "registFinishedBindIDCardFunction", new JSONObject().put("id_status", "2").put("close", "1"));
    assertTrue(anti.isFinishing());
    // Robolectric does not destroy on finish(), so the teardown is run by hand before the gift
    // page opens.
    ReflectionHelpers.callInstanceMethod(anti, "performDestroy"); // as the system does after finish()

    WebActivityContainer.giftPage(main, "https://h5.example.com/gift", false, null);
    WebActivityContainer gift = next(main, WebActivityContainer.class);
    // Unlike the anti-indulgence page, a gift page finishes on back.
    gift.onBackPressed();
    assertTrue(gift.isFinishing());
  }

  @Test public void backKeyExitScreenQuitsWith27AndContinueKeepsTheGame() throws Exception {
    // A launch after the platform turned third-party login off: the union SDK's own exit screen answers.
    RuntimeEnvironment.getApplication().getSharedPreferences("norteria_sdk_preference", Context.MODE_PRIVATE).edit()
        .putBoolean("third_sdk_status", false).commit();
    MainActivity main = startMain();
    SharedPreferences config = main.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
    // The exit text arrives with init's answer, so back is pressed only once exit_explain has been
    // stored.
    waitFor("the exit notice", () -> !config.getString("exit_explain", "").isEmpty());
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // onKeyDown must consume back (return true) and show the exit screen instead of finishing.
    assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    idle();
    // The exit screen's hint shows the stored exit_explain exactly.
    assertEquals(config.getString("exit_explain", ""), ((TextView) main.findViewById(UIManager.getID(main, "tv_hint"))).getText().toString());
    click(main, UIManager.getID(main, "yw_jh_quit_btn_continue"));
    // Continue removes the exit screen, so its quit button is gone and the game keeps running.
    assertNull(main.findViewById(UIManager.getID(main, "yw_jh_quit_btn_quit")));
    assertFalse(main.isFinishing());

    ShadowProcess.setPid(4242); // Robolectric's own pid is 0, which the exit leaves alive
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    idle();
    click(main, UIManager.getID(main, "yw_jh_quit_btn_quit"));
    assertTrue(main.isFinishing());
    // Quit both finishes the activity and kills the process with the pid the shadow reports.
    assertTrue(ShadowProcess.wasKilled(4242));
  }
}

