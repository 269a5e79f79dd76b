/*
 * Walks AppActivity through one game session the way Lua would drive it and prints each step. The
 * assertions at the end only require that the login reached Lua's login function and that an
 * enter-game report was posted.
 */
package com.lanvelor;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.lanvelor.userSdk.UserSdk;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.issuedsdk.SdkTestCase;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The Cocos2d-x game's start (README): AppActivity under Robolectric with the platform stand-in, Lua's part played
 * for a short session (functions registered, getInfo, login through the page, notifyEnterGame). Prints what reached
 * Lua. Not part of the test run.
 */
public class StartAppActivity extends SdkTestCase {

  /**
   * Printable names for Lua function ids 1 to 4, read as NAMES[id - 1], in the order
   * registerLuaFunc takes them.
   */
  private static final String[] NAMES = {"login", "switch", "pay", "logout"};

  @Test public void start() throws Exception {
    final AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
    waitFor("init", () -> shadowOf(game).peekNextStartedActivity() != null);
    // getNextStartedActivity also takes the splash off the started list before login opens its
    // page.
    System.out.println("AppActivity started; init finished and opened: "
        + shadowOf(game).getNextStartedActivity().getComponent().getShortClassName());
    UserSdk.registerLuaFunc(1, 2, 3, 4);
    System.out.println("Lua registered its functions: login 1, switch 2, pay 3, logout 4");
    System.out.println("Lua getInfo() -> " + UserSdk.getInfo());

    UserSdk.login();
    idle();
    WebActivityContainer login = next(game, WebActivityContainer.class);
    System.out.println("Lua login() opened the login page; the player logs in there as alice");
    // The page's verify-success message carries the account. Its authorize_code is the value the
    // game then passes as userId in notifyEnterGame.
    fromPage(page(login), "registLoginVerifySuccessFunction", new JSONObject().put("user_id", "uid_alice")
        .put("user_name", "alice").put("access_token", "page_token").put("authorize_code", "code_alice")
        .put("is_bind_ID_card", "1").put("is_adult", "1"));

    UserSdk.notifyEnterGame(new JSONObject().put("userId", "code_alice").put("sceneId", "1").put("processId", "1")
        .put("playerId", "p1").put("roleTime", "1700000000").put("uplevelTime", "1700000000").put("playerName", "勇者")
        .put("playerLevel", "1").put("serverId", "1").put("serverName", "一区").put("balance", "").put("vip", "0")
        .put("currency", "0").put("power", "10").put("totalmoney", "0").toString());
    idle();
    // Waits up to 5 s for the report to reach the server.
    List<?> enter = server.await(COMMON_URL.ENTER_GAME_LOG, 1, 5000);
    System.out.println("Lua notifyEnterGame(...) -> the platform got the enter-game report: " + enter);

    System.out.println("What reached Lua:");
    for (int id = 1; id <= 4; id++) {
      // received(id) lists every string sent to that Lua function, in arrival order.
      for (String value : Cocos2dxLuaJavaBridge.received(id)) {
        System.out.println("  " + NAMES[id - 1] + " function (" + id + ") <- " + value);
      }
    }
    assertFalse("the login reached no Lua function", Cocos2dxLuaJavaBridge.received(1).isEmpty());
    assertFalse("no enter-game report", enter.isEmpty());
  }
}
