/*
 * Tests ThirdPartySDKImpl, the UC 9Game channel, through its ISDKFunction interface. Login checks
 * the UC session with the server, pay signs orders for the logged-in account, exit finishes the
 * activity, and a status switch rebuilds the login address. One ICallback records every result in
 * order, so the n-th callback's code and data sit at index n of codes and results.
 */
package com.norteria.initsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;
import com.prinodor.issuedsdk.SdkTestCase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The UC 9Game channel's jobs, through the proxy the union SDK calls, with the UC stand-in and the server stand-in. */
public class NineGameChannelTest extends SdkTestCase {

    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    private final ICallback callback = new ICallback() {
        @Override
        public void onFinished(int code, JSONObject data) {
            codes.add(code);
            results.add(data);
        }
    };
    private Activity activity;
    private ISDKFunction sdk;

    @Before public void initChannel() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test gets a new activity and runs init on it before any other call.
        sdk = ThirdPartySDKImpl.getInstance();
        sdk.init(activity);
        idle();
    }

    @After public void unpaid() {
        // The pay mode is static on UCGameSdk, so it is reset after each test to keep later tests
        // unpaid.
        UCGameSdk.setPayCreatesOrder(false);
    }

    private void awaitCallbacks(final int count) throws Exception {
        waitFor(count + " callbacks", () -> codes.size() >= count);
    }

    @Test public void loginChecksTheSessionAndCallsBackTheAccountId() throws Exception {
        sdk.login(activity, callback);
        awaitCallbacks(1);
        Map<String, String> check = server.received(COMMON_URL.UC_NineGame_CHECK).get(0);
        assertEquals("demo_appkey", check.get("appkey"));
        assertEquals(0, (int) codes.get(0));
        // The account id the check answered, here acc_ followed by the sid the check sent, comes
        // back as msg with code 0.
        assertEquals("acc_" + check.get("sid"), results.get(0).getString("msg"));
    }

    @Test public void aRefusedCheckAndANetworkErrorCallBack1() throws Exception {
        // The server refuses the session check: the reason shows as a toast and comes back as msg
        // with code 1.
        server.ucCheckFails = true;
        sdk.login(activity, callback);
        awaitCallbacks(1);
        assertEquals("sid invalid", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) codes.get(0));
        assertEquals("sid invalid", results.get(0).getString("msg"));

        // With the server gone, the second login also gives code 1, with the fixed 登录失败 message.
        server.shutdown();
        sdk.login(activity, callback);
        awaitCallbacks(2);
        assertEquals(1, (int) codes.get(1));
        assertEquals("登录失败", results.get(1).getString("msg"));
    }

    @Test public void payIsSignedForTheLoggedInAccountAndAnswersUnpaidOrClosedWithAnOrder() throws Exception {
        sdk.login(activity, callback);
        awaitCallbacks(1);
        String account = results.get(0).getString("msg");

        sdk.pay(activity, "{\"uid\":\"u1\",\"total_fee\":1999,\"product\":\"gems\"}", callback);
        // An order without order_sn sends nothing to the pay-message address within 500 ms, yet
        // still gets code 33.
        assertTrue(server.await(COMMON_URL.UC_NineGame_MSG, 1, 500).isEmpty());
        idle();
        assertEquals(33, (int) codes.get(1));

        sdk.pay(activity, order("sn1"), callback);
        awaitCallbacks(3);
        Map<String, String> msg = server.received(COMMON_URL.UC_NineGame_MSG).get(0);
        assertEquals("demo_appkey", msg.get("appkey"));
        assertEquals("sn1", msg.get("order_sn"));
        // The request's account_id is the account the login returned above.
        assertEquals(account, msg.get("account_id"));
        assertEquals(33, (int) codes.get(2));
        assertEquals("payMsg", results.get(2).getString("msg"));

        // Once UC's pay is set to create an order, the result is 32 instead of 33.
        UCGameSdk.setPayCreatesOrder(true);
        sdk.pay(activity, order("sn2"), callback);
        awaitCallbacks(4);
        assertEquals(32, (int) codes.get(3));
    }

    @Test public void exitFinishesTheActivityAndGives27() {
        assertTrue(sdk.exit(activity, callback));
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(27, (int) codes.get(0));
    }

    @Test(expected = NumberFormatException.class) public void aNonNumericGameIdFailsInit() {
        // Sets UC_Game_id in the app's meta-data to a non-number; init reads the value as a number
        // and so throws.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("UC_Game_id", "uc9");
        sdk.init(activity);
    }

    @Test public void nineGameStatusRebuildsTheLoginAddress() throws Exception {
        String login = COMMON_URL.URL_LOGIN;
        ThirdPartySDKImpl.StatueType status = ThirdPartySDKImpl.getStatus();
        try {
            // Status 21 rebuilds URL_LOGIN from the host name. Both URL_LOGIN and the status are
            // statics, so the finally block restores them for later tests.
            ThirdPartySDKImpl.setSDKStatus(21);
            assertEquals(COMMON_URL.getHostName() + "h5sdk/apiYellowLogin?huaweiframe=jiuyou", COMMON_URL.URL_LOGIN);
        } finally {
            COMMON_URL.URL_LOGIN = login;
            setStatic(ThirdPartySDKImpl.class, "status", status);
        }
    }

    private static String order(String sn) {
        // A pay request with an order_sn, unlike the bare JSON in the first pay call above.
        return "{\"order_sn\":\"" + sn + "\",\"uid\":\"u1\",\"total_fee\":1999,\"product\":\"gems\"}";
    }
}
