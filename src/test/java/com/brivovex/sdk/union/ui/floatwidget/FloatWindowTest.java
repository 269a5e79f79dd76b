/*
 * Robolectric tests of the floating button and its panel. After MainActivity's init the test shows
 * the button and taps or drags it with raw touch events. It then finds the panel among the views
 * the window manager holds and checks what the panel's children open. Logging in through the
 * page's verify-success message replaces the panel's default buttons with the menu that message
 * sends, and drives the greeting bubble by its publish time.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.issuedsdk.MainActivity;
import com.prinodor.issuedsdk.R;
import com.prinodor.issuedsdk.SdkTestCase;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatWindowTest extends SdkTestCase {

  /** Each test starts as a fresh process would. */
  @Before public void freshProcess() throws Exception {
    setStatic(UserManager.class, "userInfo", null);
    setStatic(FloatWindowSmallView.class, "instance", null);
    setStatic(FloatWindowSmallView.class, "functions", null);
    setStatic(FloatWindowSmallView.class, "bubble", false);
  }

  /** MainActivity after its init has ended (the splash started), with 显示悬浮窗 pressed. */
  private MainActivity mainWithFloat() throws Exception {
    MainActivity main = startMain();
    // A started activity means init has ended, since init opens the splash; only after that is the
    // show-float button pressed.
    waitFor("init", () -> shadowOf(main).peekNextStartedActivity() != null);
    click(main, R.string.abc_font_family_body_1_material);
    return main;
  }

  private static void touch(View view, int action, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  /** A tap on the float button, then the panel it put on the window. */
  private static FloatButtonView openPanel(Activity activity) {
    // A down and an up at the same point, with no move in between, count as a tap rather than a
    // drag.
    touch(FloatWindowSmallView.getInstance(), MotionEvent.ACTION_DOWN, 5, 100);
    touch(FloatWindowSmallView.getInstance(), MotionEvent.ACTION_UP, 5, 100);
    idle();
    // The panel is added straight to the window manager rather than to a layout, so it is found
    // among the views the shadow window manager holds. The method returns null if no panel is
    // there.
    for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
      if (v instanceof FloatButtonView) return (FloatButtonView) v;
    }
    return null;
  }

  private static Intent started(Activity from) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    // Skips any other started activity, such as the splash, and consumes intents up to the first
    // WebActivityContainer. It returns null when none is left.
    while (intent != null && !intent.getComponent().getClassName().equals(WebActivityContainer.class.getName())) {
      intent = shadowOf(from).getNextStartedActivity();
    }
    return intent;
  }

  @Test public void showOpenCustomerServiceCloseAndHide() throws Exception {
    MainActivity main = mainWithFloat();
    FloatWindowSmallView button = FloatWindowSmallView.getInstance();
    assertNotNull(button.getParent());
    assertEquals(View.VISIBLE, button.getVisibility());

    FloatButtonView panel = openPanel(main);
    assertNotNull(panel);
    // Before login the panel shows its four default buttons, and the float button stays hidden
    // while the panel is open.
    assertEquals(4, panel.getChildCount());
    assertEquals(View.GONE, button.getVisibility());
    panel.getChildAt(1).performClick();
    Intent page = started(main);
    // The second button opens the customer page: type 70, with the customer address as DIY_URL.
    assertEquals(70, page.getIntExtra("TYPE", 0));
    assertEquals(COMMON_URL.URL_CUSTOMER, page.getStringExtra("DIY_URL"));

    touch(panel, MotionEvent.ACTION_OUTSIDE, 0, 0);
    assertNull(panel.getParent());
    assertEquals(View.VISIBLE, button.getVisibility());

    panel = openPanel(main);
    // Hiding the float while the panel is open removes both the panel and the button, and clears
    // the static instance.
    click(main, R.string.abc_action_bar_up_description);
    assertNull(panel.getParent());
    assertNull(FloatWindowSmallView.getInstance());
    assertNull(button.getParent());
  }

  @Test public void draggedButtonRestsAtTheNearerEdgeWithThePanelBesideIt() throws Exception {
    MainActivity main = mainWithFloat();
    FloatWindowSmallView button = FloatWindowSmallView.getInstance();
    int width = main.getResources().getDisplayMetrics().widthPixels;
    touch(button, MotionEvent.ACTION_DOWN, 5, 100);
    // Worked case: on a 320-pixel-wide screen the drag ends at x 224, right of the centre at 160.
    // After the up, the button therefore snaps to x = 320 minus its width.
    touch(button, MotionEvent.ACTION_MOVE, width * 0.7f, 150);
    touch(button, MotionEvent.ACTION_UP, width * 0.7f, 150);
    WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getLayoutParams();
    assertEquals(width - button.getWidth(), at.x);
    assertTrue(button.getWidth() > 0);
    FloatButtonView panel = openPanel(main);
    // The panel opens to the left of the button at the same height: its x is the button's x minus
    // the panel's width.
    assertEquals(at.x - panel.getWidth(), ((WindowManager.LayoutParams) panel.getLayoutParams()).x);
    assertEquals(at.y, ((WindowManager.LayoutParams) panel.getLayoutParams()).y);
  }

  @Test public void userCentreBeforeLoginOpensNothing() throws Exception {
    MainActivity main = mainWithFloat();
    openPanel(main).getChildAt(0).performClick();
    assertNull(started(main));
    // Without user info, the user centre shows this toast and starts no page.
    assertEquals("无法获取用户信息，请重新登录", ShadowToast.getTextOfLatestToast());
  }

  /** Logs in through the login page, which sends this menu and bubble with the user. */
  private static void login(MainActivity main, JSONArray menu, long publishAt) throws Exception {
    // Clears the page's login status first, then presses login and answers from the page that
    // click opened, as user u8 with token t8.
    WebActivityContainer.setLoginUIStatus(false);
    click(main, R.string.abc_activity_chooser_view_see_all);
    fromPage(page(next(main, WebActivityContainer.class)), "registLoginVerifySuccessFunction",
        new JSONObject().put("user_id", "u8").put("user_name", "n8").put("access_token", "t8").put("menu_list", menu)
            .put("push_activity", new JSONObject().put("url", "http://page/act").put("publish_at", publishAt)));
  }

  private static boolean redPoint(View image) throws Exception {
    // hideRedPoint is private, so it is read by reflection; the dot shows when the field is false.
    Field hide = RedImageView.class.getDeclaredField("hideRedPoint");
    hide.setAccessible(true);
    return !hide.getBoolean(image);
  }

  @Test public void loginMenuReplacesButtonsAndActionRedPointGoesOnClick() throws Exception {
    MainActivity main = mainWithFloat();
    login(main, new JSONArray().put(new JSONObject().put("type", 2).put("url", "http://page/action"))
        .put(new JSONObject().put("type", 3).put("url", "http://page/new")), 1);
    FloatButtonView panel = openPanel(main);
    assertEquals(2, panel.getChildCount());
    View action = panel.getChildAt(0);
    assertTrue(redPoint(action));
    action.performClick();
    Intent page = started(main);
    // A type 2 entry opens type 69 with its own url, and the click clears its red point.
    assertEquals(69, page.getIntExtra("TYPE", 0));
    assertEquals("http://page/action", page.getStringExtra("DIY_URL"));
    assertFalse(redPoint(action));
  }

  @Test public void bubbleShowsOncePerPublishTime() throws Exception {
    MainActivity main = mainWithFloat();
    login(main, new JSONArray(), 100);
    View bubble = FloatWindowSmallView.getInstance().findViewById(R.id.ywFloatSayHiImg);
    assertEquals(View.VISIBLE, bubble.getVisibility());
    openPanel(main);
    // Opening the panel hides the bubble. Another login with the same publish_at of 100 keeps it
    // hidden, and only a new publish_at of 200 shows it again.
    assertEquals(View.GONE, bubble.getVisibility());
    login(main, new JSONArray(), 100);
    assertEquals(View.GONE, bubble.getVisibility());
    login(main, new JSONArray(), 200);
    assertEquals(View.VISIBLE, bubble.getVisibility());
  }
}
