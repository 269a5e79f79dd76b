/*
 * Checks MainActivity's demo screen: each button is found under its id and shows its label, and
 * the 元宝消耗上报 button's report reaches the server with the demo's fixed values. The buttons use
 * R.string ids as view ids, so ids and labels are paired by index.
 */
package com.prinodor.issuedsdk;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.prinodor.baselibrary.bean.LWConstants;

import java.util.Map;

import org.junit.Test;

public class MainActivityTest extends SdkTestCase {

  @Test public void opensWithEveryButtonFoundAndLabelled() {
    MainActivity main = startMain();
    int[] ids = {R.string.abc_font_family_caption_material, R.string.abc_activity_chooser_view_see_all,
        R.string.abc_font_family_body_2_material, R.string.abc_font_family_body_1_material,
        R.string.abc_action_bar_up_description, R.string.abc_activitychooserview_choose_application,
        R.string.abc_capital_on, R.string.abc_capital_off, R.string.abc_action_bar_home_description,
        R.string.abc_action_menu_overflow_description, R.string.abc_font_family_button_material,
        R.string.abc_action_mode_done, R.string.abc_font_family_display_2_material,
        R.string.abc_font_family_display_1_material};
    String[] labels = {"初始化", "登陆", "切换账号", "显示悬浮窗", "隐藏悬浮窗", "支付", "进入区服界面", "角色创建页面",
        "角色创建成功", "进入游戏", "更新角色信息", "元宝消耗上报", "防沉迷提示(游客)", "防沉迷提示(未成年)"};
    // ids and labels match by position; a new button needs an entry at the same index in both
    // arrays.
    for (int i = 0; i < ids.length; i++) {
      assertEquals(labels[i], ((Button) main.findViewById(ids[i])).getText().toString());
    }
  }

  @Test public void ingotReportReachesThePlatformWithTheButtonsValues() throws Exception {
    MainActivity main = startMain();
    click(main, R.string.abc_action_mode_done);
    // The report goes out on OkHttp's threads, so it is awaited for up to 5000 ms; every field
    // arrives as a string.
    Map<String, String> report = server.await(LWConstants.URL.INGOT_CONSUMPTION, 1, 5000).get(0);
    assertEquals("-100", report.get("trade_count"));
    assertEquals("角色id", report.get("role_id"));
    assertEquals("购买1级宝石", report.get("trade_desc"));
    assertEquals("1466407828", report.get("trade_time"));
  }
}
