/*
 * Polls an anti-addiction endpoint on a repeating two-minute timer and reacts to each answer by
 * stopping the timer or opening a web page. The singleton keeps one Handler and one Runnable,
 * shared by the polling loop, both request methods and the dialog. Every response goes through the
 * same path: a ret other than 1, a request error or a result of 0 cancels the pending Runnable,
 * while results 3 and 4 open a page whose base URL comes from shared preferences.
 * accessServerThirdPary sends one report with play time and adult flag, and reuses the handler and
 * runnable that polling set up.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷检测类
 */
public class AntiAddiction {
    /**
     * 60 * 2 * 1000 = 120000 ms, which is both the delay before the first poll and the gap between
     * polls.
     */
    private long delayMillis = 60 * 2 * 1000;
    /**
     * Sent unchanged as the is_guest parameter of every polling request, so it is empty until
     * setIs_guest is called.
     */
    private String is_guest = "";
    /**
     * The holder class is only loaded on the first call, so the instance is created lazily, and
     * class initialization makes that creation happen once across threads.
     */
    public static AntiAddiction getInstance() {
        return AntiAddiction.SingleHolder.INSTANCE;
    }
    /**
     * runnable is always the task that polling posted last, so removing it from handler stops the
     * loop no matter which callback does it.
     */
    public Handler handler;
    public Runnable runnable;

    private static class SingleHolder {
        private static AntiAddiction INSTANCE = new AntiAddiction();
    }
    public String getIs_guest() {
        return is_guest;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    //防沉迷轮询入口
    public void polling(Activity activity, String uid, String access_token){
        // The first server check runs only after delayMillis, not at once. Each call replaces the
        // pending run with one that polls for this call's activity, uid and token.
        Log.i("防沉迷轮询"+"=====START");
        // The no-argument Handler binds to the calling thread's Looper, so the first call to
        // polling must come from a thread that has one, normally the main thread.
        if(null==handler)handler=new Handler();
        // Cancelling the earlier task before posting a new one keeps a single loop running, even
        // when polling is called several times.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                accessServer(activity,uid,access_token);
                // The next run is posted as soon as the asynchronous request has been sent,
                // without waiting for the answer. Polls therefore fall at 2, 4, 6 minutes and so
                // on, and a pending run already exists when a callback cancels it.
                handler.postDelayed(this,delayMillis);
            }
        };
        handler.postDelayed(runnable, delayMillis);
    }

    //轮询调用
    private void accessServer(final Activity activity, String uid, String access_token){
        String appKey = SdkInfo.getInstance().getAppKey();
        String deviceId = SDKManager.getInstance().getDeviceId();
        // The formatted time is used only in the log line below.
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy-MM-dd HH:mm:ss a");
        Log.i("ywanSDK防沉迷轮询:"+appKey+","+deviceId+","+uid+" time = "+formatter.format(new Date())+",is_guest:"+getIs_guest());
        OkHttpUtils.post()
                .url(COMMON_URL.ANTI_ADDICTION)
                .addParams("appkey", appKey)
                .addParams("user_id", uid)
                .addParams("device_id", deviceId)
                .addParams("access_token", access_token)
                .addParams("is_guest",getIs_guest())
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        e.printStackTrace();
                        // After a network or HTTP error polling stops for good, until polling is
                        // called again.
                        handler.removeMessages(0);
                        handler.removeCallbacks(runnable);
                    }
                    @Override
                    public void onResponse(String responseStr, int id)
                    {
                        try
                        {
                            JSONObject response = new JSONObject(responseStr);
                            // A response without "ret", or one that is not JSON, throws a
                            // JSONException that is only printed, so polling goes on.
                            int ret = response.getInt("ret");
                            // Any ret other than 1 counts as a stop signal and ends the loop.
                            if(ret != 1){
                                handler.removeMessages(0);
                                handler.removeCallbacks(runnable);
                                return;
                            }
                            JSONObject content = response.getJSONObject("content");
                            // optInt gives 0 when "result" is missing, so such a response takes
                            // case 0 and stops polling.
                            int result = content.optInt("result");
                            Log.i("当前返回防沉迷状态为:"+result);
                            // Result 3 opens the page with quit_type 4 and result 4 with quit_type
                            // 1, and polling continues after both. Any other non-zero value is
                            // ignored.
                            switch (result){
                                case 3:
                                    showAnti(activity,4);
                                    break;
                                case 4:
                                    showAnti(activity,1);

                                    break;
                                case 0:
                                    handler.removeMessages(0);
                                    handler.removeCallbacks(runnable);
                                    break;
                            }
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 第三方轮询时间回传
    public void accessServerThirdPary(final Activity activity, String uid, String access_token, int playTime, int isAdult) {
        String appKey = SdkInfo.getInstance().getAppKey();
        String deviceId = SDKManager.getInstance().getDeviceId();
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy-MM-dd HH:mm:ss a");
        Log.i("ywanSDK防沉迷轮询:"+appKey+","+deviceId+","+uid+" time = "+formatter.format(new Date())+",is_guest:"+getIs_guest());
        OkHttpUtils.post()
                .url(COMMON_URL.ANTI_ADDICTION)
                .addParams("appkey", appKey)
                .addParams("user_id", uid)
                .addParams("device_id", deviceId)
                .addParams("access_token", access_token)
                .addParams("play_time",String.valueOf(playTime))
                .addParams("is_adult",String.valueOf(isAdult))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        e.printStackTrace();
                        // Stops the shared polling loop in the same way as accessServer does on
                        // error.
                        handler.removeMessages(0);
                        handler.removeCallbacks(runnable);
                    }
                    @Override
                    public void onResponse(String responseStr, int id)
                    {
                        try
                        {
                            JSONObject response = new JSONObject(responseStr);
                            int ret = response.getInt("ret");
                            if(ret != 1){
                                handler.removeMessages(0);
                                handler.removeCallbacks(runnable);
                                return;
                            }
                            JSONObject content = response.getJSONObject("content");
                            int result = content.optInt("result");
                            Log.i("当前返回防沉迷状态为:"+result);
                            switch (result){
                                case 3:
                                    showAnti(activity,4);
                                    break;
                                case 4:
                                    showAnti(activity,1);
                                    break;
                                case 0:
                                    handler.removeMessages(0);
                                    handler.removeCallbacks(runnable);
                                    break;
                            }
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showAnti(Activity activity,int quit_type){
        // The base URL is read from the "antiindulgence_dialog" key of the NorteriaConfig
        // preferences. A missing or empty value means no page is shown.
        String jumpUrl = activity.getSharedPreferences("NorteriaConfig",Context.MODE_PRIVATE).getString("antiindulgence_dialog","");
        if (TextUtils.isEmpty(jumpUrl)){
            return;
        }
        // For example, result 3 with a stored URL U opens "U?quit_type=4".
        jumpUrl += "?quit_type=" + quit_type;
        // The callback ignores the code and JSON the page returns, so the polling state does not
        // change after the page closes.
        WebActivityContainer.showTrigAntiIndulgence(activity, jumpUrl, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject json) {

            }
        });
    }

//防沉迷通知，弹窗
    private void showDialog(final Activity activity, String msg, final int type){
        // The dialog cannot be cancelled, so the button is the only way out. Type 2 only closes
        // it, and every other type stops polling, finishes the activity and kills the process.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示").setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        if (type == 2){
                            dialog.dismiss();
                            return;
                        }
                        if(handler!=null){
                            handler.removeCallbacks(runnable);
                        }
                        dialog.dismiss();
                        activity.finish();
                        int pid = android.os.Process.myPid();
                        // The kill is sent only when myPid returns a non-zero id.
                        if (pid != 0){
                            android.os.Process.killProcess(pid);
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
