/*
 * Drives UserSdk as Lua would, from a started AppActivity. It covers login through the page, user
 * info from the game, account switch, gold payment, the enter-game report and the anti-indulgence
 * prompt. Results are checked in what Cocos2dxLuaJavaBridge received for each registered function
 * id, in the pages' sent messages, and in the requests the server got. Each test uses its own
 * block of ids (100, 110, 120 and so on), so one test's received lists do not mix with another's
 * counts.
 */
package com.lanvelor.userSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.lanvelor.AppActivity;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.issuedsdk.SdkTestCase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** UserSdk's jobs from AppActivity's start, with Lua's part played: each test registers its own four function ids. */
public class UserSdkTest extends SdkTestCase {

  /** AppActivity once init has ended (it then opens the splash), with Lua's functions login..logout = id..id+3. */
  private static AppActivity started(int id) throws Exception {
    final AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
    waitFor("init", () -> shadowOf(game).peekNextStartedActivity() != null);
    // Takes the splash off the started list, so that peekNextStartedActivity and next(...) later
    // see only what the test opens; the notifyFCM test relies on this.
    shadowOf(game).getNextStartedActivity();
    UserSdk.registerLuaFunc(id, id + 1, id + 2, id + 3);
    return game;
  }

  /** UserSdk.login, and the login page's account (code, not bound to an ID card, anti-indulgence page ANTI). */
  private static void login(AppActivity game, String code) throws Exception {
    UserSdk.login();
    idle();
    WebActivityContainer container = next(game, WebActivityContainer.class);
    // The user logged in is uid_ plus code, while code itself is the authorize_code. The later
    // tests check which of the two each path uses.
    fromPage(page(container), "registLoginVerifySuccessFunction", new JSONObject().put("user_id", "uid_" + code)
        .put("user_name", "alice").put("access_token", "page_token").put("authorize_code", code)
        .put("is_bind_ID_card", "0").put("is_adult", "0")
        .put("anti_indulged_info", new JSONObject().put("fatigue_state", "1").put("antiindulgence_dialog", ANTI)));
    ReflectionHelpers.callInstanceMethod(container, "performDestroy"); // as the system does after finish()
  }

  private static final String ANTI = "https://h5.example.com/anti";

  private static JSONObject lua(int id, int index) throws Exception {
    // Returns the index-th string sent to Lua function id, parsed as JSON; index counts from 0 in
    // arrival order.
    return new JSONObject(Cocos2dxLuaJavaBridge.received(id).get(index));
  }

  @Test public void getInfoReturnsTheManifestsChannelAndTheFlags() throws Exception {
    started(100);
    JSONObject info = new JSONObject(UserSdk.getInfo());
    assertEquals("demo_channel", info.getString("channel"));
    assertEquals("demo_sub", info.getString("subChannel"));
    assertEquals("demo_pf", info.getString("pfName"));
    assertEquals(true, info.getBoolean("isSdkLogin"));
    assertEquals(false, info.getBoolean("isDebugMode"));
  }

  @Test public void loginThroughThePageReachesLuaWithStatus0AndTheAuthorizeCode() throws Exception {
    AppActivity game = started(110);
    login(game, "code11");
    // Function ids here are login 110, switch 111, pay 112 and logout 113. Lua gets the authorize
    // code as both userId and token, not the page's user_id.
    JSONObject result = lua(110, 0);
    assertEquals(0, result.getInt("status"));
    assertEquals("code11", result.getString("userId"));
    assertEquals("code11", result.getString("token"));
    assertEquals("demo_game", result.getString("pgid"));
    assertEquals("appMarket", result.getString("pf_channel"));
    assertEquals("0", result.getString("is_bind"));
    assertEquals("0", result.getString("is_adult"));
    // Exactly one login message arrives, and the later switch must not add another.
    assertEquals(1, Cocos2dxLuaJavaBridge.received(110).size());

    // The game's own token and user name replace the ones the page gave.
    UserSdk.initUserInfo("{\"token\":\"game_token\",\"account\":\"uid_code11\",\"userName\":\"bob\"}");
    idle();
    assertEquals("game_token", UserManager.getInstance().getUserInfo().getAccessToken());
    assertEquals("bob", UserManager.getInstance().getUserInfo().getUserName());

    UserSdk.switchAccount(); // the SDK's logout reaches Lua's logout function
    idle();
    // switchAccount logs out, and logout function 113 gets status 0 with msg noLogin.
    assertEquals(Collections.singletonList("{\"status\":0,\"msg\":\"noLogin\"}"), Cocos2dxLuaJavaBridge.received(113));

    // Calling onSwitch directly reaches only switch function 111, leaving the login function at
    // its single message.
    UserSdkHelper.onSwitch(0, "uid_code11", "t2", "ok", new JSONObject()); // a switch result reaches the switch function
    idle();
    assertEquals(1, Cocos2dxLuaJavaBridge.received(111).size());
    assertEquals(1, Cocos2dxLuaJavaBridge.received(110).size());
  }

  private static String order(String orderId) throws Exception {
    // A gold order in the game's JSON form: price 6, ratio 10 and goldName 元宝, for userId code12
    // on server 3.
    return new JSONObject().put("price", 6).put("vip", "1").put("orderId", orderId).put("ratio", 10)
        .put("notifyUrl", "https://game.example/notify").put("ext", "e").put("goldName", "元宝").put("goodsId", "g1")
        .put("userId", "code12").put("serverId", 3).put("serverName", "s3").put("playerId", "p1")
        .put("playerName", "pn").put("appName", "app").put("playerLevel", 30).put("productNumber", "pn1").toString();
  }

  private static WebViewBase payPage(AppActivity game, String orderId) {
    UserSdk.payGold(orderId);
    idle();
    return page(next(game, WebActivityContainer.class));
  }

  @Test public void payGoldReachesLuaWith0OnThePagesSuccessAnd1OnItsFailure() throws Exception {
    AppActivity game = started(120);
    WebViewBase web = payPage(game, order("o1"));
    // The first message the pay page receives is registFunReportFunction, with the order as a JSON
    // string in data.
    JSONObject sent = new JSONObject(web.getSentMessages().get(0));
    assertEquals("registFunReportFunction", sent.getString("handlerName"));
    JSONObject basic = new JSONObject(sent.getString("data"));
    assertEquals("o1", basic.getString("app_order_id"));
    assertEquals(600, basic.getInt("total_fee"));
    assertEquals(500, basic.getInt("exchange_rate"));
    assertEquals("购买元宝", basic.getString("product_desc"));
    fromPage(web, "registFunSuccessReportFunction", new JSONObject().put("total_fee", 600));
    // Pay results go to function 122. On success, msg is itself a JSON string that carries the
    // 支付成功 text.
    assertEquals(0, lua(122, 0).getInt("status"));
    assertEquals("支付成功", new JSONObject(lua(122, 0).getString("msg")).getString("msg"));

    fromPage(payPage(game, order("o2")), "registFunFailFunction", "{}");
    // The failure is the pay function's second message (index 1), and its msg is plain text,
    // unlike the success case.
    assertEquals(Arrays.asList(1, "支付失败"), Arrays.asList(lua(122, 1).getInt("status"), lua(122, 1).getString("msg")));
  }

  @Test public void notifyEnterGamePostsTheEnterGameReport() throws Exception {
    AppActivity game = started(130);
    login(game, "code13");
    UserSdk.notifyEnterGame(new JSONObject().put("userId", "code13").put("sceneId", "1").put("processId", "1")
        .put("playerId", "p1").put("roleTime", "1700000000").put("uplevelTime", "1700000100").put("playerName", "pn")
        .put("playerLevel", "30").put("serverId", "3").put("serverName", "s3").put("balance", "guild").put("vip", "2")
        .put("currency", "5").put("power", "99").put("totalmoney", "0").toString());
    idle();
    // The report's user_id is the page's login user uid_code13, not the userId code13 the game
    // passed. balance goes out as guild, and uplevelTime goes out as role_up_level_time.
    Map<String, String> log = server.await(COMMON_URL.ENTER_GAME_LOG, 1, 5000).get(0);
    assertEquals("4", log.get("report_type"));
    assertEquals("uid_code13", log.get("user_id"));
    assertEquals("p1", log.get("role_id"));
    assertEquals("pn", log.get("role_name"));
    assertEquals("30", log.get("level"));
    assertEquals("3", log.get("server_id"));
    assertEquals("guild", log.get("guild"));
    assertEquals("1700000100", log.get("role_up_level_time"));
  }

  @Test public void notifyFCMWithoutTypeOpensNothingAndWithOneItsResultReachesLua() throws Exception {
    AppActivity game = started(140);
    login(game, "code14");
    UserSdk.notifyFCM("{}");
    idle();
    assertNull(shadowOf(game).peekNextStartedActivity());

    UserSdk.notifyFCM("{\"type\":4}");
    idle();
    Intent intent = shadowOf(game).peekNextStartedActivity();
    // The dialog address is the one the login supplied, with quit_type taken from the type.
    assertEquals(ANTI + "?quit_type=4", intent.getStringExtra("DIY_URL"));
    fromPage(page(next(game, WebActivityContainer.class)), "registFinishedBindIDCardFunction",
        new JSONObject().put("id_status", "1"));
    // The ID-card result is the login function's second message, after the login result at index
    // 0, and id_status 1 sets both flags to 1.
    assertEquals("{\"is_bind\":\"1\",\"is_adult\":\"1\"}", Cocos2dxLuaJavaBridge.received(140).get(1));
  }
}
