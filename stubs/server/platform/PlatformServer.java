/*
 * Stand-in for the platform's HTTP server (the hosts in LWConstants.URL and COMMON_URL), for tests and start
 * runners: a MockWebServer on 127.0.0.1 that records each request and answers it from its path (answer()).
 * Point the app at it with OkHttpUtils.initClient(server.client()).
 */
package platform;

import com.prinodor.baselibrary.bean.LWConstants;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.utils.Cryptography;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

    private final MockWebServer server = new MockWebServer();
    private final List<String> paths = new ArrayList<>();
    private final List<Map<String, String>> params = new ArrayList<>();
    /** Test-settable: true makes UC_NineGame_CHECK refuse the 9Game session id (ret 0). */
    public volatile boolean ucCheckFails;
    /** Test-settable: SDKPACKETS_RULE's rules (condition_type 1 level, 2 recharge, 3 battle power). */
    public volatile String rules = "[{\"condition_type\":\"1\",\"relationship\":\">=\",\"threshold\":\"10\"}]";
    /** Test-settable: ANTI_ADDICTION's content.result (0 stops the polling, 3 and 4 open the anti-indulgence page). */
    public volatile int antiAddictionResult;
    /** The demo's appkey and its APP_SECRECT, as the platform has them. */
    static final String APPKEY = "demo_appkey", APP_SECRET = "demo_secret";
    /** Test-settable: THIRD_SDK_STATUS's ysdk_status for the demo's appkey (0 turns third-party login on). */
    public volatile int ysdkStatus = 1;
    /** Test-settable: the md5 password the platform holds for each user name (RESET_PASSWORD checks and changes it). */
    public final Map<String, String> passwords = new java.util.concurrent.ConcurrentHashMap<>();
    /** A 1x1 PNG, the exit image. */
    private static final byte[] PNG = png();

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                Map<String, String> p = decode(request);
                synchronized (PlatformServer.this) {
                    paths.add(path);
                    params.add(p);
                    PlatformServer.this.notifyAll();
                }
                try {
                    return answer(path, p);
                } catch (JSONException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** A client that sends every request, whatever its host, to this server. */
    public OkHttpClient client() {
        final int port = server.getPort();
        return new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build())
                .build())).build();
    }

    /** The decoded form and query params of each request made to that URL constant's path so far. */
    public synchronized List<Map<String, String>> received(String url) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path(url))) list.add(params.get(i));
        }
        return list;
    }

    /** Waits up to timeoutMs until count requests to that URL constant's path have come in; returns them. */
    public synchronized List<Map<String, String>> await(String url, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received(url).size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return received(url);
    }

    /** The answer to one request, by its path. Add endpoints here. */
    protected MockResponse answer(String path, Map<String, String> p) throws JSONException {
        if (path.equals(path(LWConstants.URL.TOKEN_URL))) {
            String code = p.get("authorize_code");
            if (code == null || code.isEmpty()) return json(0, "authorize_code missing", null);
            return json(1, "", new JSONObject().put("user_id", "uid_" + code)
                    .put("user_name", "user_" + code).put("access_token", "token_" + code));
        } else if (path.equals(path(COMMON_URL.UC_NineGame_CHECK))) {
            if (ucCheckFails) return json(0, "sid invalid", null);
            return json(1, "", new JSONObject().put("account_id", "acc_" + p.get("sid")));
        } else if (path.equals(path(COMMON_URL.UC_NineGame_MSG))) {
            return json(1, "", new JSONObject().put("sign", Cryptography.md5("accountId=" + p.get("account_id")
                    + "cpOrderId=" + p.get("order_sn") + p.get("appkey"))));
        } else if (path.equals(path(COMMON_URL.SDKPACKETS_RULE))) {
            return new MockResponse().setBody(new JSONObject().put("ret", 1).put("content", new JSONArray(rules)).toString());
        } else if (path.equals(path(COMMON_URL.ANTI_ADDICTION))) {
            if (p.get("access_token") == null || p.get("access_token").isEmpty()) return json(0, "access_token missing", null);
            return json(1, "", new JSONObject().put("result", antiAddictionResult).put("message", ""));
        } else if (path.equals(path(COMMON_URL.ROLE_UPDATE)) || path.equals(path(COMMON_URL.THRESHOLDREPORT))
                || path.equals(path(COMMON_URL.ROLE_CREATE_SUCCESS_LOG)) || path.equals(path(COMMON_URL.ENTER_GAME_LOG))
                || path.equals(path(COMMON_URL.SERVER_PAGE_LOG)) || path.equals(path(COMMON_URL.ROLE_CREATE_LOG))) {
            return json(1, "", null);
        } else if (path.equals(path(COMMON_URL.URL_INTERFACE))) {
            String key = p.get("jh_app_id");
            if (!APPKEY.equals(key) || !Cryptography.md5(APP_SECRET + key + p.get("sdk_version") + p.get("time_stamp")).equals(p.get("sign"))) {
                return json(0, "sign error", null);
            }
            return json(1, "", new JSONObject().put("gift_url", page("gift")).put("login_url", page("login"))
                    .put("new_game_url", page("newgame")).put("payment_url", page("pay"))
                    .put("personal_url", page("personal")).put("customer_url", page("customer")));
        } else if (path.equals(path(COMMON_URL.SHOW_STATUS))) {
            return json(1, "", new JSONObject().put("thirdLibs", new JSONArray()));
        } else if (path.equals(path(COMMON_URL.THIRD_SDK_STATUS) + "/" + APPKEY)) {
            return json(1, "", new JSONObject().put("os", "android").put("use_ysdk_day_status", false)
                    .put("ysdk_day_status", ysdkStatus).put("ysdk_status", ysdkStatus).put("screen_bangs", 0));
        } else if (path.equals(path(COMMON_URL.EXIT_NOTICE)) && APPKEY.equals(p.get("appkey"))) {
            return json(1, "", new JSONObject().put("exit_account", "demo_official").put("exit_explain", "关注公众号领取礼包")
                    .put("exit_image", page("exit.png")));
        } else if (path.equals("/h5/exit.png")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        } else if (path.equals(path(COMMON_URL.EXCEPTION_LOG))) {
            return json(1, "", null);
        } else if (path.equals(path(COMMON_URL.RESET_PASSWORD))) {
            String name = String.valueOf(p.get("user_name"));
            if (!APPKEY.equals(p.get("appkey")) || !String.valueOf(p.get("old_password")).equals(passwords.get(name))) {
                return json(0, "原密码错误", null);
            }
            passwords.put(name, p.get("new_password"));
            return json(1, "修改密码成功", null);
        } else if (path.equals(path(COMMON_URL.THIRD_SDK_MAP))) {
            if (!APPKEY.equals(p.get("appkey"))) return json(0, "appkey error", null);
            String id = p.get("third_app_id") + "_" + p.get("open_id");
            return json(1, "", new JSONObject().put("user_id", "third_" + id).put("user_name", "third_" + id)
                    .put("access_token", "token_" + id));
        } else if (path.equals(path(COMMON_URL.LOGIN_PAGE_COMPLETE_LOG))) {
            return json(1, "", null);
        } else if (path.equals(path(LWConstants.URL.INGOT_CONSUMPTION))) {
            return json(1, "", null);
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The stand-in's own address of an H5 page (the pages URL_INTERFACE hands out) or of the exit image. */
    public String page(String name) {
        return "http://127.0.0.1:" + server.getPort() + "/h5/" + name;
    }

    private static byte[] png() {
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(new byte[]{0, (byte) 0x40, (byte) 0x80, (byte) 0xff});
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static MockResponse json(int ret, String msg, JSONObject content) throws JSONException {
        JSONObject body = new JSONObject().put("ret", ret).put("msg", msg);
        if (content != null) body.put("content", content);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static String path(String url) {
        return HttpUrl.get(url).encodedPath();
    }

    private static Map<String, String> decode(RecordedRequest request) {
        Map<String, String> p = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) p.put(name, url.queryParameter(name));
        String body = request.getBody().readUtf8();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }
}
