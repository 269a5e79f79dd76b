/*
 * Runs a two-way message bridge over a WebView. Java sends through callHandler, and the page sends
 * through the JsBridge object's receive; the ids callHandler creates tie each answer back to its
 * CallBackFunction. Outgoing messages queue in pending until the first onPageFinished flushes
 * them, and afterwards go straight to evaluateJavascript. Incoming ones are parsed by
 * handleMessage on the main thread. Handlers must be registered before the page calls them, or the
 * call is logged and dropped.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The JS bridge WebView. Java to page: window.onNativeMessage(json) with {"handlerName","data","callbackId"} or
 * {"responseId","responseData"}, held back until the page has loaded. Page to Java: window.JsBridge.receive(json)
 * with the same shapes; handlers and answers run on the main thread.
 */
public class JsWebviewBase extends WebView {
    private static final String TAG = "JsWebviewBase";
    /**
     * One handler per name; registering the same name again replaces the earlier one.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Java callbacks waiting for the page, keyed by id; each is removed when its answer arrives,
     * so one that never gets an answer stays here.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /**
     * Grows with every dispatched message and is never trimmed here.
     */
    private final List<String> sentMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only until the first onPageFinished; once it is null, later page loads queue
     * nothing.
     */
    private List<String> pending = new ArrayList<>();
    /**
     * Pre-increment makes the first callback id "java_1", then "java_2", and so on.
     */
    private int nextId;

    public JsWebviewBase(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsWebviewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Only receive carries @JavascriptInterface, so it is the one method page script can call
        // on window.JsBridge.
        addJavascriptInterface(this, "JsBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Taking the list and nulling the field first sends later messages straight out,
                // and a second onPageFinished finds null and flushes nothing.
                List<String> waiting = pending;
                pending = null;
                if (waiting != null) {
                    for (String message : waiting) {
                        dispatch(message);
                    }
                }
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            // Without a callBack no callbackId is added, so the page has nothing to answer to.
            if (callBack != null) {
                String id = "java_" + (++nextId);
                callbacks.put(id, callBack);
                message.put("callbackId", id);
            }
            send(message);
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + handlerName, e);
        }
    }

    /** The page's entry: a call {"handlerName","data","callbackId"} or an answer {"responseId","responseData"}. */
    @JavascriptInterface
    public void receive(final String message) {
        // Interface calls arrive on a WebView background thread; posting moves parsing and
        // handlers onto the main thread, where the maps and the WebView are used.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMessage(message);
            }
        });
    }

    /** Every message that reached the page, in order. */
    public List<String> getSentMessages() {
        return sentMessages;
    }

    private void handleMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // A message with a responseId is treated as an answer even if it also names a handler;
            // an unknown or already answered id is ignored.
            if (json.has("responseId")) {
                CallBackFunction callBack = callbacks.remove(json.getString("responseId"));
                if (callBack != null) {
                    callBack.onCallBack(json.optString("responseData"));
                }
                return;
            }
            BridgeHandler handler = handlers.get(json.optString("handlerName"));
            if (handler == null) {
                Log.w(TAG, "no handler for " + message);
                return;
            }
            // optString with a null fallback returns null when the page sent no callbackId, which
            // makes the reply below a no-op.
            final String callbackId = json.optString("callbackId", null);
            handler.handler(json.optString("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        // The reply uses the page's own callbackId as its responseId, so the page
                        // can match it to its call.
                        send(new JSONObject().put("responseId", callbackId).put("responseData", data));
                    } catch (JSONException e) {
                        Log.e(TAG, "answer " + callbackId, e);
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "bad message " + message, e);
        }
    }

    private void send(JSONObject message) {
        if (pending != null) {
            pending.add(message.toString());
        } else {
            dispatch(message.toString());
        }
    }

    private void dispatch(String message) {
        sentMessages.add(message);
        // JSONObject.quote makes the message a JS string literal, so onNativeMessage receives text
        // such as {"responseId":"java_1","responseData":"ok"} and must parse it; the && guard
        // skips the call when the page defines no onNativeMessage, though the message is already
        // recorded.
        evaluateJavascript("window.onNativeMessage&&onNativeMessage(" + JSONObject.quote(message) + ")", null);
    }
}
