/*
 * Stand-in for the platform's HTTP server (the hosts in LWConstants.URL and COMMON_URL), for tests and start
 * runners: a MockWebServer on 127.0.0.1 that records each request and answers it from its path (answer()).
 * Point the app at it with OkHttpUtils.initClient(server.client()).
 */
package platform;

import com.prinodor.baselibrary.bean.LWConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

    private final MockWebServer server = new MockWebServer();
    private final List<String> paths = new ArrayList<>();
    private final List<Map<String, String>> params = new ArrayList<>();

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
        } else if (path.equals(path(LWConstants.URL.INGOT_CONSUMPTION))) {
            return json(1, "", null);
        }
        return new MockResponse().setResponseCode(404);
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
