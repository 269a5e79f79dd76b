/*
 * Robolectric tests of the union SDK's start. MainActivity's init asks the platform for its page
 * addresses and opens the splash for a result, and a second init is refused. The application
 * installs CrashHandler and posts its reports, and DeviceInfo answers with the Android id and the
 * Wi-Fi address. The tests read back the requests SdkTestCase's server received and the pages it
 * served.
 */
package com.brivovex.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.util.CrashHandler;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.issuedsdk.MainActivity;
import com.prinodor.issuedsdk.R;
import com.prinodor.issuedsdk.SdkTestCase;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

public class UnionInitTest extends SdkTestCase {

  /**
   * Waits until MainActivity has started an activity for result, takes it off the started list and
   * checks that it is SplashScreenActivity under request code 907. Because it is taken off, a
   * later getNextStartedActivityForResult sees only newer starts.
   */
  private static IntentForResult splash(MainActivity main) throws Exception {
    waitFor("init's 64", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
    IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(907, splash.requestCode);
    assertEquals(SplashScreenActivity.class.getName(), splash.intent.getComponent().getClassName());
    return splash;
  }

  @Test public void initTakesThePlatformsPagesAndOpensTheSplash() throws Exception {
    MainActivity main = startMain();
    IntentForResult splash = splash(main);
    // Init's first request to the interface address marks itself native, and each page address
    // that came back replaces the matching static in COMMON_URL.
    assertEquals("1", server.received(COMMON_URL.URL_INTERFACE).get(0).get("is_native"));
    assertEquals(server.page("login"), COMMON_URL.URL_LOGIN);
    assertEquals(server.page("pay"), COMMON_URL.URL_PAY);
    assertEquals(server.page("gift"), COMMON_URL.URL_GIFT);
    assertEquals(server.page("newgame"), COMMON_URL.URL_NEWGAME);
    assertEquals(server.page("personal"), COMMON_URL.URL_USER_CNTER);
    assertEquals(server.page("customer"), COMMON_URL.URL_CUSTOMER);

    // The splash is built from the very intent main sent. The main looper's clock is then moved 2
    // s so the splash can finish on its own and return RESULT_OK.
    SplashScreenActivity screen = Robolectric.buildActivity(SplashScreenActivity.class, splash.intent).setup().get();
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertTrue(screen.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    // Handing the result back to main closes the round trip that request code 907 opened.
    shadowOf(main).receiveResult(splash.intent, Activity.RESULT_OK, null);
  }

  @Test public void initEndsIn64WithThePlatformUnreachable() throws Exception {
    // With nothing answering, init must still open the splash, and the login page keeps its
    // default address on the platform host.
    server.shutdown();
    splash(startMain());
    assertTrue(COMMON_URL.URL_LOGIN.startsWith(COMMON_URL.getHostName()));
  }

  @Test public void aSecondInitIsNotRun() throws Exception {
    MainActivity main = startMain();
    splash(main);
    click(main, R.string.abc_font_family_caption_material);
    // The test waits up to 1 s for a second interface request and sees only one, which shows the
    // second click sent nothing.
    assertEquals(1, server.await(COMMON_URL.URL_INTERFACE, 2, 1000).size());
    idle();
    assertNull(shadowOf(main).getNextStartedActivityForResult());
  }

  @Test public void theApplicationStartsCrashReports() throws Exception {
    // Clearing the default handler first means the assertion below sees what the application's
    // start installed, not what an earlier test left.
    Thread.setDefaultUncaughtExceptionHandler(null);
    RuntimeEnvironment.getApplication();
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    assertSame(CrashHandler.getInstance(), handler);
    // The start also posts a status request for the app key, which must arrive within 5 s.
    assertEquals(1, server.await(COMMON_URL.THIRD_SDK_STATUS + "/demo_appkey", 1, 5000).size());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // uncaughtException ends the process 4 s after the report, and under Robolectric its device-info
    // step stops at the instance field Robolectric adds to Build; the report itself is saveErrorInfo.
    Method report = CrashHandler.class.getDeclaredMethod("saveErrorInfo", Throwable.class);
    report.setAccessible(true);
    report.invoke(handler, new IllegalStateException("boom"));
    // The report goes out with the app key, the exception's message, and a trace that begins with
    // the exception's own string form.
    Map<String, String> posted = server.await(COMMON_URL.EXCEPTION_LOG, 1, 5000).get(0);
    assertEquals("demo_appkey", posted.get("appkey"));
    assertEquals("boom", posted.get("msg"));
    assertTrue(posted.get("trace").startsWith("java.lang.IllegalStateException: boom"));
  }

  @Test public void theStartMakesNoSharedUuidAndADeviceWithoutOaidAnswersWithItsIds() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // No OAID support and no Android id yet: nothing device-specific to make a UUID from.
    assertFalse(app.getSharedPreferences(DeviceInfo.class.getName(), Context.MODE_PRIVATE).contains("UUID"));
    Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4"); // where DeviceInfo reads it
    String[] answer = new String[1];
    // getDeviceId answers through a callback of id, oaidGet, oaid and error; only the id is kept
    // here.
    DeviceInfo.getInstance(app).getDeviceId((id, oaidGet, oaid, error) -> answer[0] = id);
    assertEquals("a1b2c3d4", answer[0]);

    WifiInfo wifi = ShadowWifiInfo.newInstance();
    // The Wi-Fi connection is given an IPv4 address, which getLocalIpAddress must return in dotted
    // form.
    shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.2"));
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    assertEquals("127.0.0.2", DeviceInfo.getInstance(app).getLocalIpAddress());
  }
}
