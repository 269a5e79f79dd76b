/*
 * Covers the demo's login path: init, the 登陆 button's login page, the page's success report and
 * the token exchange that ends in initUserInfo, plus switching account, real-name results and
 * password change. loggedIn builds on started, which drains init's started intent so each later
 * next finds only pages the buttons open. The page reports page_uid and page_token, but the tests
 * check the account the server returns for authorize_code code1 (user_code1, token_code1).
 * Password tests drive ResetPassActivity directly and compare against the hashes generatePassword
 * produces and the server stores.
 */
package com.prinodor.issuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatbutton.ResetPassActivity;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.baselibrary.bean.LWConstants;
import com.prinodor.lssuedsdk.LWSDK;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends SdkTestCase {

  /** MainActivity once its init has ended in 64 (the demo then opens the splash). */
  private MainActivity started() throws Exception {
    final MainActivity main = startMain();
    // Init starts an activity when it ends; waiting for that intent and then consuming it keeps it
    // out of later next calls.
    waitFor("init", () -> shadowOf(main).peekNextStartedActivity() != null);
    shadowOf(main).getNextStartedActivity();
    return main;
  }

  /** 登陆, the page logs alice in (code1, password oldpass1, no real name yet) and closes; returns after initUserInfo. */
  private MainActivity loggedIn() throws Exception {
    MainActivity main = started();
    click(main, R.string.abc_activity_chooser_view_see_all);
    WebActivityContainer container = next(main, WebActivityContainer.class);
    // The page reports a password and is_adult 0, so the tests below can check the stored password
    // and the real-name result.
    fromPage(page(container), "registLoginVerifySuccessFunction", new JSONObject().put("user_id", "page_uid")
        .put("user_name", "alice").put("access_token", "page_token").put("password", "oldpass1")
        .put("authorize_code", "code1").put("is_bind_ID_card", "0").put("is_adult", "0")
        .put("anti_indulged_info", new JSONObject().put("fatigue_state", "1")));
    assertTrue(container.isFinishing());
    ReflectionHelpers.callInstanceMethod(container, "performDestroy"); // as the system does after finish()
    // The login counts as done only once UserManager holds the token the server gave for code1,
    // not the page's page_token.
    waitFor("initUserInfo", () -> "token_code1".equals(UserManager.getInstance().getUserInfo().getAccessToken()));
    return main;
  }

  @Test public void loginFromTheButtonReachesInitUserInfoWithTheServersToken() throws Exception {
    loggedIn();
    UserInfo user = UserManager.getInstance().getUserInfo();
    // The user name comes from the server's answer, the page's user_name is kept as the real name,
    // and the password is kept as generatePassword's result rather than as sent.
    assertEquals("user_code1", user.getUserName());
    assertEquals("alice", user.getRealUserName());
    assertEquals(UserAction.getInstance().generatePassword("oldpass1"), user.getPassword());
    // The token exchange carries the demo's game id.
    assertEquals("demo_game", server.received(LWConstants.URL.TOKEN_URL).get(0).get("xx_game_id"));
  }

  @Test public void backOnTheLoginPageGivesTheDemo103AndASecondRequestOpensNothing() throws Exception {
    MainActivity main = started();
    click(main, R.string.abc_activity_chooser_view_see_all);
    WebActivityContainer container = next(main, WebActivityContainer.class);
    click(main, R.string.abc_activity_chooser_view_see_all);
    // A second tap while the login page is open must start no further page.
    assertNull(next(main, WebActivityContainer.class));
    page(container);
    // Back cancels the login: the container finishes, the demo shows its toast, and the button
    // opens a page again afterwards.
    container.onBackPressed();
    idle();
    assertTrue(container.isFinishing());
    assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
    click(main, R.string.abc_activity_chooser_view_see_all);
    assertTrue(next(main, WebActivityContainer.class) != null);
  }

  @Test public void thirdPartyLoginOnThePageSendsTheMappedAccountBackIntoIt() throws Exception {
    MainActivity main = started();
    click(main, R.string.abc_activity_chooser_view_see_all);
    final WebViewBase web = page(next(main, WebActivityContainer.class));
    // An empty data string starts third-party login from the page; the mapped account comes back
    // as a message to the page.
    fromPage(web, "normalThirdSdkLogin", "");
    final List<String> sent = web.getSentMessages();
    // Only the last sent message is read, since others may be posted to the page before the
    // mapping answer.
    waitFor("thirdPartyLogins", () -> sent.get(sent.size() - 1).contains("\"thirdPartyLogins\""));
    JSONObject message = new JSONObject(sent.get(sent.size() - 1));
    String account = server.received(COMMON_URL.THIRD_SDK_MAP).get(0).get("open_id");
    assertTrue(account, account.startsWith("acc_"));
    // The user_id given to the page is the open_id the mapping request sent, prefixed with
    // third_1234567_.
    assertEquals("third_1234567_" + account, new JSONObject(message.getString("data")).getString("user_id"));
  }

  @Test public void switchAccountTellsTheLogoutCallbackAndOpensANewLoginPage() throws Exception {
    MainActivity main = loggedIn();
    final int[] logouts = {0};
    LWSDK.getInstance().setLogoutCallback(() -> logouts[0]++);
    click(main, R.string.abc_font_family_body_2_material);
    // Switching runs the logout callback exactly once and clears the access token before the new
    // page opens.
    assertEquals(1, logouts[0]);
    assertNull(UserManager.getInstance().getUserInfo().getAccessToken());
    String url = shadowOf(page(next(main, WebActivityContainer.class))).getLastLoadedUrl();
    // The new login page is filled in with the previous user name.
    assertTrue(url, url.startsWith(COMMON_URL.URL_LOGIN) && url.contains("user_name=alice"));
  }

  @Test public void realNameResultReachesTheGamesListener() throws Exception {
    MainActivity main = loggedIn();
    click(main, R.string.abc_activitychooserview_choose_application);
    fromPage(page(next(main, WebActivityContainer.class)), "registFinishedBindIDCardFunction",
        new JSONObject().put("id_status", "2"));
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("实名信息");
    // The latest entry under the tag is the one this result produced; earlier entries may exist.
    assertEquals("{\"is_adult\":\"0\"}", logs.get(logs.size() - 1).msg);
  }

  @Test public void passwordChangeKeepsTheNewPasswordOnceTheServerAccepts() throws Exception {
    MainActivity main = loggedIn();
    // The server's hash becomes that of old#pass1, so the first attempt with oldpass2 is refused
    // with 原密码错误.
    server.passwords.put("alice", UserAction.getInstance().generatePassword("old#pass1"));
    ResetPassActivity reset = resetPass(main, "oldpass2", "newpass22", "newpass22");
    waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(reset.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    type(reset, "old#pass1", "newpass22", "newpass22"); // a password may hold what a user name may not
    // The activity finishes only after the server accepts the change.
    waitFor("26", reset::isFinishing);
    String md5 = UserAction.getInstance().generatePassword("newpass22");
    // The new password ends up in four places: the server's hash, the result intent in plain text,
    // the user info's hash and the stored normalPass.
    assertEquals(md5, server.passwords.get("alice"));
    assertEquals(26, shadowOf(reset).getResultCode());
    assertEquals("newpass22", shadowOf(reset).getResultIntent().getStringExtra("new"));
    assertEquals(md5, UserManager.getInstance().getUserInfo().getPassword());
    assertEquals("newpass22", UserManager.getInstance().getStoredUSerInfo(main).getString("normalPass"));
  }

  @Test public void aConfirmationThatDiffersIsRefusedBeforeAnyRequest() throws Exception {
    ResetPassActivity reset = resetPass(loggedIn(), "oldpass1", "newpass22", "newpass23");
    assertEquals("输入的两次密码不一致", ShadowToast.getTextOfLatestToast());
    // No reset request within a second shows the mismatch was caught before any request.
    assertTrue(server.await(COMMON_URL.RESET_PASSWORD, 1, 1000).isEmpty());
    assertFalse(reset.isFinishing());
  }

  /** ResetPassActivity with the stored password as its extra "pass", the three fields typed and sent. */
  private static ResetPassActivity resetPass(Activity main, String old, String pass, String again) {
    // The activity takes the current password from extra pass, read here from the stored
    // normalPass.
    Intent intent = new Intent(main, ResetPassActivity.class)
        .putExtra("pass", UserManager.getInstance().getStoredUSerInfo(main).getString("normalPass"));
    ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, intent).setup().get();
    type(reset, old, pass, again);
    return reset;
  }

  private static void type(Activity reset, String old, String pass, String again) {
    // The three field ids share one prefix; the order old, new, confirm matches values.
    String[] fields = {"old_pass", "new_pass", "new_pass_two"};
    String[] values = {old, pass, again};
    for (int i = 0; i < 3; i++) {
      ((TextView) reset.findViewById(UIManager.getID(reset, "yw_float_btn_account_reset_pass_" + fields[i]))).setText(values[i]);
    }
    reset.findViewById(UIManager.getID(reset, "yw_float_btn_account_reset_pass_send")).performClick();
    // idle runs the click's main-thread work; answers from the server still need waitFor.
    idle();
  }
}
