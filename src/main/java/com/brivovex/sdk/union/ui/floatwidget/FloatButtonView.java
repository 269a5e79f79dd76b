/*
 * Builds a RecyclerView panel of icon buttons in a four-column grid, where tapping a button opens
 * its web page. The constructor stores the context in a static field, sets padding, item spacing
 * and the adapter, loads four default buttons, and calls show(). On each click, FloatViewHolder
 * checks the button's URL, sends it to a WebActivityContainer entry point chosen by button type,
 * and records click flags through ClickState. ClickState keeps those flags in a per-user
 * SharedPreferences file, and the same flags drive the red dots on items and isHasRedIcon. Static
 * fields carry the latest context, the panel position and the authentication callback, and every
 * instance shares them.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.util.DLOG;
import com.brivovex.sdk.union.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FloatButtonView extends RecyclerView {
    //适配屏幕大小比例
    public static final float PANEL_HEIGHT_DP = 156f;
    private static int float_widget_width;
    /**
     * Allocated by the constructor, so getViewX only works once a FloatButtonView has been
     * created.
     */
    private static int[] location;
    private static boolean isFloatWidgetEnable = false;
    /**
     * Passed to the type 0 personal-center page when it opens.
     */
    private static ICallback authenTicationCallback;
    /**
     * Static and overwritten by every new instance; updateUI and the type 0 toast use whichever
     * context came last.
     */
    private static Context mContext;
    /**
     * Converted once per instance from dp to pixels and truncated. At density 2.0 this gives 312
     * px high and (int)492.48 = 492 px wide.
     */
    public final int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PANEL_HEIGHT_DP, getResources().getDisplayMetrics());
    public final int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 246.24216f, getResources().getDisplayMetrics());

    private Adapter adapter;

    public FloatButtonView(Context context) {
        super(context);
        FloatButtonView.mContext = context;
        location = new int[2];
        initData();
        show();
    }

    public static void setFloat_widget_width(int float_widget_width) {
        FloatButtonView.float_widget_width = float_widget_width;
    }

    public static boolean getIsFloatWidgetEnable() {
        return isFloatWidgetEnable;
    }

    //获取 功能栏的位置
    public static void getViewX(final int orientation, final int popX, final int popY) {
        //更新数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                location[0] = popX;
                location[1] = popY;
                DLOG.d("位置测试", "测量的功能栏位置 location : x:" + location[0] + " y:" + location[1] + " orientation:" + orientation);
                // Only the x coordinate and the orientation reach FloatWindowSmallView; the stored
                // y is used only in the log.
                FloatWindowSmallView.getInstance().updateParams(location[0], orientation);
            }
        });
    }

    /**
     * The red point is shown, and the result is true, when any of these holds: VIP is set and not
     * yet clicked, the action button has not been clicked, or the WeChat button has not been
     * clicked.
     */
    public static boolean isHasRedIcon(Context context) {
        // Example: with no VIP flag, and the action and isWeChatClick flags both set, every term
        // is false and no dot is shown. An unclicked VIP item only counts when isVIP is also set.
        boolean redIcon = !ClickState.isVIPClick(context) && ClickState.isVIP(context);
        return redIcon || !ClickState.isActionClick(context) || !ClickState.isWeChatClick(context);
    }

    public static void setAuthenCallback(ICallback iCallback) {
        authenTicationCallback = iCallback;
    }

    public int getViewWidth() {
        int measuredWidth = getMeasuredWidth();
        // Before the first layout pass the measured size is 0, so the dp fallback sizes keep
        // callers from positioning against a zero-size panel.
        if (measuredWidth == 0) {
            return dpWidth;
        }
        return measuredWidth;
    }

    public int getViewHeight() {
        int measuredHeight = getMeasuredHeight();
        if (measuredHeight == 0) {
            return dpHeight;
        }
        return measuredHeight;
    }

    public void updateUI(int orientation) {
        // Orientation value 1 selects background bg01, and every other value selects bg02.
        if (orientation == 1) {
            setBackgroundDrawable(mContext.getResources().getDrawable(UIManager.getDrawable(mContext, "yw_floatwindow_bg01")));
        } else {
            setBackgroundDrawable(mContext.getResources().getDrawable(UIManager.getDrawable(mContext, "yw_floatwindow_bg02")));
        }
    }

    public void show() {
        // Runs from the constructor, so creating a panel always calls hideFloatButton(true) on the
        // small float window.
        FloatWindowSmallView.hideFloatButton(true);
    }

    private void initData() {
        int padding_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, this.getResources().getDisplayMetrics());
        int padding_start = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this.getResources().getDisplayMetrics());
        int padding_end = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.333333f, this.getResources().getDisplayMetrics());
        int padding_bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, this.getResources().getDisplayMetrics());
        this.setPadding(padding_start, padding_top, padding_end, padding_bottom);
        // Four columns laid out vertically, so items fill row by row.
        this.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));

        this.addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing only goes between cells, never on the outer edge: columns after the
                // first get a 6 dp left gap and rows after the first get a 12.67 dp top gap. For
                // example, position 5 (second row, second column) gets both, while position 0 gets
                // neither.
                int position = parent.getChildAdapterPosition(view);
                if (position % 4 != 0) {
                    outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, FloatButtonView.this.getResources().getDisplayMetrics());
                }
                if (position >= 4) {
                    outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.666667f, FloatButtonView.this.getResources().getDisplayMetrics());
                }
            }
        });
        adapter = new Adapter();
        this.setAdapter(adapter);
        // The default list holds types 0 to 3, each with the page URL its click opens and no icon
        // URL.
        adapter.updateDatas(
                Arrays.asList(new BtnData(0, COMMON_URL.getUserCenter()),
                        new BtnData(1, COMMON_URL.URL_CUSTOMER),
                        new BtnData(2, COMMON_URL.URL_GIFT),
                        new BtnData(3, COMMON_URL.URL_NEWGAME))
        );

    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Describes one button: type picks the local icon, the red-dot flag and the open route, while
     * url is the page to open. hintUrl stands in for url on type 6 when no player info exists, and
     * fullScreen is passed through to that page.
     */
    public static class BtnData {
        private String name;
        private String url;
        private String hintUrl;
        private String icon_url;
        private int type;
        private boolean fullScreen;

        public BtnData() {
        }

        /**
         * This constructor sets only the icon URL; a button built this way has no page URL, and
         * its clicks are ignored.
         */
        public BtnData(String url) {
            this.icon_url = url;
        }

        public BtnData(int type) {
            this.type = type;
        }

        /**
         * Sets the page URL and leaves icon_url null, so the type's local drawable is what
         * appears.
         */
        public BtnData(int type, String url) {
            this.url = url;
            this.type = type;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }

        public String getHintUrl() {
            return hintUrl;
        }

        public void setHintUrl(String hintUrl) {
            this.hintUrl = hintUrl;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private class FloatViewHolder extends RecyclerView.ViewHolder {

        private final RedImageView image;

        FloatViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(UIManager.getID(itemView.getContext(), "floatImageView"));
            // The dot starts visible here; setRedPointHide decides the final state on every bind.
            image.setHideRedPoint(false);
        }

        public void setData(final BtnData btnData) {
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = btnData.getUrl();
                    // A missing or empty URL logs the whole item as JSON and does nothing else,
                    // not even a red-dot update.
                    if (url == null || url.isEmpty()) {
                        Log.e("浮窗", "setData: url为空！：" + GsonUtil.gson().toJson(btnData));
                        return;
                    }
                    showWebView(btnData);
                }
            }); //点击后打开一个webview

            // Glide shows the local drawable while loading and on failure, including a null
            // icon_url. Types without a local drawable (0 returned) get no fallback image.
            int drawable = getDrawable(btnData.type);
            RequestBuilder<Drawable> request = Glide.with(itemView).load(btnData.icon_url);
            if (drawable != 0) {
                request = request.apply(new RequestOptions().error(drawable).placeholder(drawable));
            }
            request.into(image);
            setRedPointHide(btnData.type);
        }

        /**
         * 点击隐藏红点
         */
        private void setRedPointHide(int type) {

            final Context context = itemView.getContext();
            switch (type) {
                case 4: { //动力币
                    boolean vipClick = ClickState.isVIPClick(context);
                    image.setHideRedPoint(vipClick);
                }
                break;
                case 2: {
                    //优惠活动点击后隐藏红点
                    boolean actionClick = ClickState.isActionClick(context);
                    image.setHideRedPoint(actionClick);
                }
                break;
                case 5: { //公众号
                    boolean weChatClick = ClickState.isWeChatClick(context);
                    image.setHideRedPoint(weChatClick);
                }
                break;
                default:
                    image.setHideRedPoint(true);
                    break;
            }
        }

        /**
         * Returns 0 for any type not listed, and setData then skips the placeholder and error
         * images.
         */
        private int getDrawable(int type) {
            final Context context = itemView.getContext();
            switch (type) {
                case 4: //动力币
                    return UIManager.getDrawable(context, "yw_float_vip");
                case 2: //优惠活动
                    return UIManager.getDrawable(context, "yw_float_action");
                case 3: //新游推介
                    return UIManager.getDrawable(context, "yw_float_newgame");
                case 1: //在线客服
                    return UIManager.getDrawable(context, "yw_float_customer");
                case 5: //公众号
                    return UIManager.getDrawable(context, "yw_float_wecatno");
                case 0: //个人中心
                    return UIManager.getDrawable(context, "yw_float_personal");
            }

            return 0;
        }


        private void showWebView(BtnData btnData) {
            final Context context = itemView.getContext();
            int type = btnData.getType();
            String url = btnData.getUrl();
            Log.d("浮窗", "showWebView: 请求链接：" + url);
            // The click flag is written before the page opens, so the setRedPointHide call at the
            // end already sees it. The numeric second argument of invokeAction differs per type:
            // 69, 71, 70 or 65.
            switch (type) {
                case 4: { //动力币
                    ClickState.setIsVIPClick(context, true);
                    WebActivityContainer.payVipServer(context, url);
                }
                break;
                case 5: {
                    ClickState.setIsWeChatClick(context, true);
                    WebActivityContainer.payVipServer(context, url);
                }
                break;
                case 2: {
                    ClickState.setIsActionClick(context, true);
                    WebActivityContainer.invokeAction(context, 69, url);
                }
                break;
                case 3: {
                    WebActivityContainer.invokeAction(context, 71, url);
                }
                break;
                case 1: {
                    WebActivityContainer.invokeAction(context, 70, url);
                }
                break;
                case 0:
                    //如果userInfo为空，则提示需要重新登录
                    if (UserManager.getInstance().getUserInfo() == null) {
                        Toast.makeText(mContext, "无法获取用户信息，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WebActivityContainer.invokeAction(context, 65, url, authenTicationCallback);
                    break;
                case 6: {
                    // With no entries from LogModel.getPlayerInfo() the hint URL opens instead of
                    // the main one; the callback ignores its result.
                    WebActivityContainer.giftPage(context, LogModel.getPlayerInfo().size() < 1 ? btnData.getHintUrl() : url,
                            btnData.isFullScreen(),
                            new ICallback() {
                                @Override
                                public void onFinished(int i, JSONObject jsonObject) {

                                }
                            });
                }

                break;
                default:
                    // Any other type, like types 4 and 5, opens through payVipServer, but without
                    // setting a flag.
                    WebActivityContainer.payVipServer(context, url);
                    break;
            }
            // Re-reads the flag just written so the dot disappears without a full rebind.
            setRedPointHide(type);
        }
    }

    public class Adapter extends RecyclerView.Adapter<FloatViewHolder> {
        /**
         * The adapter owns this list; updateDatas copies entries into it, so later changes to the
         * passed list do not show.
         */
        private final List<BtnData> datas = new ArrayList<>();

        @SuppressWarnings("NullableProblems")
        @NonNull
        @Override
        public FloatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(UIManager.getLayout(parent.getContext(), "yw_float_window_child_btn"), parent, false);
            return new FloatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FloatViewHolder holder, int position) {
            holder.setData(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public void updateDatas(List<FloatButtonView.BtnData> dataList) {
            datas.clear();
            // A null list leaves the adapter empty, not unchanged.
            if (dataList != null) {
                datas.addAll(dataList);
            }
            // Rebinds every item, which also refreshes every red dot from the stored flags.
            notifyDataSetChanged();
        }

    }

    public static class ClickState {
        final static String SP_NAME = "FLOAT_BUTTON_SP_NAME";
        private static String SPKey_Customer_Service_isVIP = "SPKey_Customer_Service_isVIP";
        private static String SPKey_Customer_Service_isVIP_Click = "SPKey_Customer_Service_isVIP_Click";
        private static String SPKey_Action_Click = "SPKey_action_Click";
        private static String SPKey_WeChat_Click = "SPKey_WeChat_Click";

        /**
         * Each user gets a separate file named SP_NAME plus their uid, so flags do not carry
         * across accounts. With no user info, the exception is caught and the bare SP_NAME file is
         * used; a null uid turns into the text "null" in the name.
         */
        private static SharedPreferences getSP(Context context) {
            String name = "";
            try {
                name = UserManager.getInstance().getUserInfo().getUid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return context.getSharedPreferences(SP_NAME + name, Context.MODE_PRIVATE);
        }

        /**
         * Only read by isHasRedIcon in this class, and defaults to false until a caller sets it.
         */
        public static void setIsVIP(Context context, boolean premium) {
            SharedPreferences.Editor editor = getSP(context).edit();
            editor.putBoolean(SPKey_Customer_Service_isVIP, premium);
            // apply() writes to disk in the background, but later reads in the same process see
            // the new value at once.
            editor.apply();
        }

        public static boolean isVIP(Context context) {
            return getSP(context).getBoolean(SPKey_Customer_Service_isVIP, false);
        }

        public static void setIsVIPClick(Context context, boolean click) {
            SharedPreferences.Editor editor = getSP(context).edit();
            editor.putBoolean(SPKey_Customer_Service_isVIP_Click, click);
            editor.apply();
        }

        public static boolean isVIPClick(Context context) {
            return getSP(context).getBoolean(SPKey_Customer_Service_isVIP_Click, false);
        }

        public static void setIsActionClick(Context context, boolean click) {
            SharedPreferences.Editor editor = getSP(context).edit();
            editor.putBoolean(SPKey_Action_Click, click);
            editor.apply();
        }

        public static boolean isActionClick(Context context) {
            return getSP(context).getBoolean(SPKey_Action_Click, false);
        }

        public static void setIsWeChatClick(Context context, boolean click) {
            SharedPreferences.Editor editor = getSP(context).edit();
            editor.putBoolean(SPKey_WeChat_Click, click);
            editor.apply();
        }

        public static boolean isWeChatClick(Context context) {
            return getSP(context).getBoolean(SPKey_WeChat_Click, false);
        }
    }
}
