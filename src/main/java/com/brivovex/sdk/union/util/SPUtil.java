package com.brivovex.sdk.union.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the float button's bubble event (the pushed activity) in SharedPreferences. */
public class SPUtil {
    private static final String SP_NAME = "yw_bubble_event";

    public static BubbleEvent selectBubbleEvent(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!sp.contains("time")) {
            return null;
        }
        return new BubbleEvent(sp.getString("url", ""), sp.getLong("time", 0), sp.getBoolean("click", false));
    }

    public static void saveBubbleEvent(Context context, BubbleEvent event) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("url", event.getUrl())
                .putLong("time", event.getTime()).putBoolean("click", event.isClick()).apply();
    }

    public static class BubbleEvent {
        private final String url;
        private final long time;
        private final boolean click;

        public BubbleEvent(String url, long time, boolean click) {
            this.url = url;
            this.time = time;
            this.click = click;
        }

        public String getUrl() {
            return url;
        }

        public long getTime() {
            return time;
        }

        public boolean isClick() {
            return click;
        }
    }
}
