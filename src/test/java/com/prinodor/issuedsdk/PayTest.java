/*
 * Drives the 支付 button's pay page and its messages with the SDK: the order the SDK sends, the
 * success, failure, cancel and return-to-game reports the page sends back, the vip link that opens
 * later, the order check on resume, and the third-party purchase path. pay starts MainActivity on
 * first use, reuses it afterwards, and keeps the last container in a field so tests can send it
 * keys and lifecycle calls. sent finds what the SDK posted to the page by handler name, while
 * fromPage plays the page's side. Toasts prefixed lwDemo: show the pay result the demo received.
 */
package com.prinodor.issuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.utils.BasePreference;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestCase {

  /**
   * Set once per test, by loggedIn or by pay's first call; a second pay reuses it, so its pages
   * start from the same activity.
   */
  private MainActivity main;
  /**
   * Container of the latest pay page, replaced on every pay call.
   */
  private WebActivityContainer container;

  /** MainActivity's 支付 button, and the pay page it opens. */
  private WebViewBase pay() throws Exception {
    if (main == null) {
      main = startMain();
      // Waiting for init's started activity keeps the tap from coming before init ends; the intent
      // stays queued and next skips it by class.
      waitFor("init", () -> shadowOf(main).peekNextStartedActivity() != null);
    }
    click(main, R.string.abc_activitychooserview_choose_application);
    container = next(main, WebActivityContainer.class);
    return page(container);
  }

  /**
   * Returns the first message posted to the page under this handler name, or null when there is
   * none.
   */
  private static JSONObject sent(WebViewBase web, String handler) throws Exception {
    for (String message : web.getSentMessages()) {
      JSONObject json = new JSONObject(message);
      if (handler.equals(json.optString("handlerName"))) return json;
    }
    return null;
  }

  @Test public void thePageReceivesTheButtonsOrderWithTheUsersUidAndToken() throws Exception {
    // Logged in first so the order carries the account's uid and token.
    main = loggedIn(null);
    WebViewBase web = pay();
    assertEquals(COMMON_URL.URL_PAY, shadowOf(web).getLastLoadedUrl());
    JSONObject order = new JSONObject(sent(web, "registFunReportFunction").getString("data"));
    assertEquals("page_uid", order.getString("uid"));
    assertEquals("token_c1", order.getString("access_token"));
    assertEquals("demo_appkey", order.getString("jh_app_id"));
    // total_fee and exchange_rate arrive as numbers, not strings.
    assertEquals(1, order.getInt("total_fee"));
    assertEquals(100, order.getInt("exchange_rate"));
    assertEquals("role_id_test", order.getString("app_role_id"));
    assertEquals("role_name_中文_test", order.getString("role_name"));
    assertEquals("6", order.getString("product_id"));
    assertEquals("test_月卡_2", order.getString("product"));
    assertEquals("server_name", order.getString("server_name"));
    assertTrue(order.getString("notify_url").endsWith("pay/demoNotify"));
  }

  @Test public void theSuccessReportGivesTheDemosOnSuccessAndALaterFailureNothing() throws Exception {
    WebViewBase web = pay();
    fromPage(web, "registFunSuccessReportFunction", new JSONObject().put("total_fee", 1).put("uid", "u7"));
    assertEquals("lwDemo:{\"msg\":\"支付成功\"}", ShadowToast.getTextOfLatestToast());
    // Cleared so the assertion below sees only toasts shown after the success.
    ShadowToast.reset();
    fromPage(web, "registFunFailFunction", "{}");
    fromPage(web, "registReturnGameFunction", "{}");
    // Once success was reported, a later failure and return to game show no toast: the result
    // reaches the demo once.
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test public void theFailureReportGives113() throws Exception {
    fromPage(pay(), "registFunFailFunction", "{}");
    assertEquals("lwDemo:支付失败", ShadowToast.getTextOfLatestToast());
  }

  @Test public void backBeforePayingGives114() throws Exception {
    for (String page : new String[] {"loginFragment", "useCenFragment", "cusCenFragment", "giftFragment", "newGameFragment"}) {
      setStatic(WebActivityContainer.class, page, null); // pages earlier tests left open (a process would have closed them)
    }
    pay();
    // A full press, down then up, as a hardware back key delivers it.
    container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    idle();
    assertEquals("lwDemo:支付取消", ShadowToast.getTextOfLatestToast());
    assertTrue(container.isFinishing());
  }

  @Test public void aVipLinkOpensItsPageFourSecondsLaterOncePerUser() throws Exception {
    JSONObject paid = new JSONObject().put("total_fee", 1).put("uid", "u8").put("vip_link", "https://vip.example/u8");
    fromPage(pay(), "registFunSuccessReportFunction", paid);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    // At three seconds no page has started yet; the vip page appears only at the fourth second.
    assertNull(next(container, WebActivityContainer.class));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent vip = shadowOf(container).getNextStartedActivity();
    assertEquals(72, vip.getIntExtra("TYPE", 0));
    assertEquals("https://vip.example/u8", vip.getStringExtra("DIY_URL"));
    // A second success for the same uid u8 opens no second vip page, even five seconds later.
    fromPage(pay(), "registFunSuccessReportFunction", paid);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertNull(shadowOf(container).getNextStartedActivity());
  }

  @Test public void comingBackToThePageAsksItToCheckTheOrder() throws Exception {
    WebViewBase web = pay();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    // Without a pause, three seconds pass with no order check sent.
    assertNull(sent(web, "checkOrderState"));
    // Pause then resume counts as coming back to the page; two seconds later it is told to close
    // the order frame and check the order.
    ShadowInstrumentation.getInstrumentation().callActivityOnPause(container);
    ShadowInstrumentation.getInstrumentation().callActivityOnResume(container);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals("1", sent(web, "closeOrderFrame").getString("data"));
    assertEquals("false", sent(web, "checkOrderState").getString("data"));
  }

  @Test public void withThirdPartyOnTheInnerPurchaseGoesToThe9GameChannelWhoseUnpaidAnswerGives113() throws Exception {
    new BasePreference(RuntimeEnvironment.getApplication()).setBoolean("third_sdk_status", true); // the last launch's answer
    WebViewBase web = pay();
    fromPage(web, "registInnerPurchaseFunction", new JSONObject().put("order_sn", "sn9").put("uid", "u9")
        .put("total_fee", 600).put("product", "test_月卡_2"));
    // The signing request carries the page's order_sn and the demo's appkey.
    Map<String, String> signing = server.await(COMMON_URL.UC_NineGame_MSG, 1, 5000).get(0);
    assertEquals("sn9", signing.get("order_sn"));
    assertEquals("demo_appkey", signing.get("appkey"));
    waitFor("the channel's answer", () -> "lwDemo:支付失败".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, ShadowToast.shownToastCount()); // UC's answer, not a failed signing
  }
}
