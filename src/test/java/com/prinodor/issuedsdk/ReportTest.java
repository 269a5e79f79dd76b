/*
 * Sends MainActivity's role report buttons and submitRoleInfo through the channel and LogModel,
 * then reads what the server received. A role creation posts a log and a role update, entering the
 * game reports each threshold rule it crosses once, and the server page and role create page
 * reports send nothing. freshRules empties LogModel's statics before each test, since they survive
 * between tests in one JVM. The rules are fetched after the abc_action_menu_overflow_description
 * button is clicked, so threshold tests wait for ruleList before reporting levels.
 */
package com.prinodor.issuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovex.sdk.union.model.LogModel;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.baselibrary.bean.LWConstants;
import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** MainActivity's role report buttons through the channel and LogModel to the platform stand-in. */
public class ReportTest extends SdkTestCase {

  @Before public void freshRules() throws Exception {
    // LogModel keeps its rules, thresholds and player info in statics: start as a fresh process would.
    ((List<?>) logModel("ruleList")).clear();
    ((Map<?, ?>) logModel("lineRuleMap")).clear();
    ((Map<?, ?>) logModel("playerInfoMap")).clear();
  }

  /**
   * Reads a private static of LogModel by reflection; a renamed field makes getDeclaredField
   * throw, failing every test's setup.
   */
  private static Object logModel(String name) throws Exception {
    Field field = LogModel.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  @Test public void roleCreateSuccessPostsTheRoleToItsLogAndRoleUpdate() throws Exception {
    MainActivity main = loggedIn(new JSONObject());
    click(main, R.string.abc_action_bar_home_description);
    Map<String, String> log = server.await(COMMON_URL.ROLE_CREATE_SUCCESS_LOG, 1, 5000).get(0);
    assertEquals("page_uid", log.get("user_id"));
    assertEquals("1", log.get("role_id"));
    assertEquals("测试用户名", log.get("role_name"));
    assertEquals("21", log.get("server_id"));
    assertEquals("测试服务器名", log.get("server_name"));
    Map<String, String> role = server.await(COMMON_URL.ROLE_UPDATE, 1, 5000).get(0);
    assertEquals("1", role.get("role_level"));
    assertEquals("测试公会名", role.get("guild"));
    // money arrives in decimal form.
    assertEquals("111.0", role.get("money"));
    assertEquals("token_c1", role.get("access_token"));
    assertEquals("测试用户名", LogModel.getPlayerInfo().get("role_name"));
  }

  @Test public void enterGameThenUpdatesPostOneThresholdReportPerThresholdCrossed() throws Exception {
    // Three rules on condition_type 1 (>= 1, >= 2, > 3), one on type 2 and one on type 3; only
    // type 1 rules are crossed by the level reports below.
    server.rules = "[{\"condition_type\":\"1\",\"relationship\":\">=\",\"threshold\":\"1\"},"
        + "{\"condition_type\":\"1\",\"relationship\":\">=\",\"threshold\":\"2\"},"
        + "{\"condition_type\":\"1\",\"relationship\":\">\",\"threshold\":\"3\"},"
        + "{\"condition_type\":\"2\",\"relationship\":\">\",\"threshold\":\"100\"},"
        + "{\"condition_type\":\"3\",\"relationship\":\">=\",\"threshold\":\"5\"}]";
    MainActivity main = loggedIn(new JSONObject());
    click(main, R.string.abc_action_menu_overflow_description);
    waitFor("the rules", () -> !((List<?>) logModel("ruleList")).isEmpty());
    click(main, R.string.abc_font_family_button_material);
    settle();
    // The demo enters at level 1, which opens the level window at 0: ">= 1" is crossed, nothing else.
    List<Map<String, String>> reports = server.received(COMMON_URL.THRESHOLDREPORT);
    assertEquals(1, reports.size());
    assertEquals("1", reports.get(0).get("condition_type"));
    assertEquals("1", reports.get(0).get("threshold"));
    assertEquals("21", reports.get(0).get("server_num"));
    // Entering the game also posts exactly one role update.
    assertEquals(1, server.received(COMMON_URL.ROLE_UPDATE).size());

    // A later level-up to 3 crosses ">= 2" only (">" 3 is strict).
    GameRoleParams up = new GameRoleParams();
    up.setReportType(LWConstants.LogType.ROLE_UPGRADE);
    up.setRoleId("1");
    up.setServerId("21");
    up.setServerName("测试服务器名");
    up.setRoleLevel("3");
    LWSDK.getInstance().submitRoleInfo(main, up);
    settle();
    reports = server.received(COMMON_URL.THRESHOLDREPORT);
    // The total reaches two because the >= 1 rule is not reported again.
    assertEquals(2, reports.size());
    assertEquals("2", reports.get(1).get("threshold"));
  }

  @Test public void serverPageAndRoleCreatePageAreDroppedByTheChannel() throws Exception {
    MainActivity main = loggedIn(new JSONObject());
    click(main, R.string.abc_capital_on);
    click(main, R.string.abc_capital_off);
    settle();
    assertTrue(server.received(COMMON_URL.SERVER_PAGE_LOG).isEmpty());
    assertTrue(server.received(COMMON_URL.ROLE_CREATE_LOG).isEmpty());
    // Neither report fills LogModel's player info.
    assertTrue(LogModel.getPlayerInfo().isEmpty());
  }
}
