/*
 * Installs itself as the process-wide uncaught-exception handler and, in the same init call,
 * starts the database library, several advertising and CPS plugins and, when enabled, the
 * third-party SDK. On a crash it collects package and Build details, formats the full stack trace
 * and posts it to the exception-log endpoint when external storage is mounted. It then shows a
 * toast on a separate Looper thread, waits four seconds and kills the process. init must run
 * first, because crash handling reads mContext.
 */
package com.brivovex.sdk.union.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.meituan.android.walle.WalleChannelReader;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSBean;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.GDTSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created with double-checked locking in getInstance.
     */
    private static CrashHandler mInstance;//CrashHandler实例
    private Application mContext;//程序的Context对象
    /**
     * Filled by collectErrorInfo() with version data and every public Build field. The same keys
     * are overwritten on each crash.
     */
    private Map<String, String> mInfo = new HashMap<String, String>();//用来存储设备信息和异常信息
    private Thread.UncaughtExceptionHandler mDefaultHandler;//系统默认的UncaughtException处理类
    private DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//用于格式化日期,作为日志文件名的一部分

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            synchronized (CrashHandler.class) {
                if (mInstance == null) {
                    mInstance = new CrashHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Keeps the Application for crash handling; getApplication returns null until this runs.
     */
    public void init(Application context) {
        mContext = context;
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LitePal.initialize(context);
        // The previous handler must be read before this one is installed; read afterwards it would
        // be this object, and delegating to it would loop forever.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); //获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为程序的默认处理器
        JiYouCpsPlugin.getInstance().initApplication(context);
        GDTSDKPlugin.getInstance().initApplication(context);

        DeviceInfo.init(context);

        String channel = "";
        boolean isDelayInit;
        try {
            // Any failure while reading the status counts as false, so the channel is still read.
            isDelayInit = ThirdPartySDKImpl.StatueType.XiaoMi == ThirdPartySDKImpl.StatueType.select(SdkInfo.getInstance().getYsdkStatus(context));
        } catch (Exception e) {
            isDelayInit = false;
            e.printStackTrace();
        }
        if (!isDelayInit) {
            try {
                // The channel is read from the APK by Walle and saved under YW_JH_CHANNEL. If
                // reading fails, channel stays "" and nothing is saved.
                channel = WalleChannelReader.getChannel(context.getApplicationContext(), "");
                context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).edit().putString("YW_JH_CHANNEL", channel).apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "init: 小米跳过 获取计划号 初始化");
        }
        // The anonymous listener needs a final copy. When the read was skipped or failed, the CPS
        // SDK receives "".
        final String finalJh_channel = channel;
        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cpsSdk) {
                cpsSdk.applicationInitParams(new CPSBean().setChannelId(finalJh_channel));
            }
        });
        // The channel parameters are registered before this listener, which supplies the OAID
        // source and then calls cpsSdk.init.
        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cpsSdk) {
                cpsSdk.initOaid(new CPSSDKInterface.CPSCallbackListener<CPSSDKInterface.DeviceIdCallBack>() {
                    @Override
                    public void oaid(CPSSDKInterface.DeviceIdCallBack stringOaidCallback) {
                        // The OAID, its support flag and the other two ids from DeviceInfo are
                        // passed to the CPS SDK's callback unchanged.
                        DeviceInfo.getInstance(context).getDeviceId(new DeviceInfo.DeviceIdGetListener() {
                            @Override
                            public void result(String oaid, boolean isSupported, String vaid, String aaid) {
                                stringOaidCallback.oaid(oaid, isSupported, vaid, aaid);
                            }
                        });
                    }
                });
                cpsSdk.init(context);
            }
        });
        int ysdkStatus = SdkInfo.getInstance().getYsdkStatus(context);
        boolean isUse3SDK = SDKManager.getInstance().getSdkStatus(context);
        // The flag is set whether or not it is true; init of the third-party SDK runs only when it
        // is true.
        ThirdPartySDKImpl.setIsUseThird(isUse3SDK);
        if (isUse3SDK) {
            ThirdPartySDKImpl.setSDKStatus(ysdkStatus);
            ThirdPartySDKImpl.getInstance().init(context);
        }
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable. Every real crash therefore goes
        // to the else branch and the previous default handler is never called for it.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The four seconds give the toast and the asynchronous upload time to run before
                // the process is killed. The upload is not awaited and may not finish.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error", ex);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only if the kill signal has not already ended the process.
            System.exit(1);

        }


    }

    /**
     * 拦截所捕获的异常
     *
     * @param ex
     * @return true: 表示处理了异常, false: 未处理异常
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //收集设备参数信息
        collectErrorInfo();
        //上报异常信息
        saveErrorInfo(ex);
        // A Toast needs a Looper thread, and the crashing thread may be the main one, which no
        // longer loops. This thread gets its own Looper. loop() never returns, so the thread lives
        // until the process is killed.
        new Thread() {
            public void run() {
                Looper.prepare();
                Log.e(TAG, "handleException 全局异常", ex);
                Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                Looper.loop();

            }
        }.start();
        return true;
    }

    /**
     * Each frame becomes file, line, class and method separated by tabs, with frames joined by
     * CRLF and wrapped in braces. For example, two frames give
     * "{A.java\t10\tA\tf\r\nB.java\t20\tB\tg}".
     */
    private void collectErrorInfo(Throwable e) {
        String errorMsg = e.getMessage();
        String allTrace = "{";
        StackTraceElement elements[] = e.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            StackTraceElement ele = elements[i];
            allTrace += ele.getFileName() + "\t" + ele.getLineNumber() + "\t" + ele.getClassName() + "\t" + ele.getMethodName();
            if (i != elements.length - 1) {
                allTrace += "\r\n";
            } else {
                allTrace += "}";
            }

        }
    }

    /**
     * 收集设备参数信息
     */
    private void collectErrorInfo() {

        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        try {
            //获取包信息
            pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                //获取版本名称
                String versionName = TextUtils.isEmpty(pi.versionName) ? "未设置版本号" : pi.versionName;
                //获取版本代码
                String versionCode = pi.versionCode + "";
                //保持到map集合里
                mInfo.put("versionName", versionName);
                mInfo.put("versionCode", versionCode);
            }
            //通过反射获取Build的所有公开变量
            Field[] fields = Build.class.getFields();
            if (fields != null && fields.length > 0) {

                //遍历获取变量的名称和值(反射方式)
                for (Field field : fields) {
                    //设置访问属性
                    field.setAccessible(true);
                    try {
                        // Build fields are static, so the instance argument is null.
                        mInfo.put(field.getName(), field.get(null).toString());
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "an error occured when collect crash info", e);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }

    }

    /**
     * 将异常信息上报到服务器
     *
     * @param ex
     */
    private void saveErrorInfo(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        Log.e("error_msg", ex.toString());

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);

        // The trace text includes the exception and then each cause of the chain, printed in turn
        // through the same writer.
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        sb.append(writer.toString());
        //记录日志的时间
        long timestamp = System.currentTimeMillis();
        //格式化日志名字
        String fileName = "crash-" + mDateFormat.format(new Date()) + "-" +
                timestamp + ".log";


        //如果sdcard是可用状态
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //日志目录
            File externalFilesDir = mContext.getExternalFilesDir("crash");

            //如果目录不存在,就创建该目录及所有父目录
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            //错误信息
            String msg = sb.toString();
            //资源的唯一标识
            String appkey = SDKManager.getInstance().getAppKey();
            //应用的版本号
            String game_version = String.valueOf(ApkInfo.getVersionCode(mContext));
            //SDK的版本号
            String sdk_version = SDKManager.getInstance().getSdkVersion();
            //设备类型
            String device_type = AndroidOSInfo.getSystemModel();
            //设备网络环境
            String network = IntenetUtil.getNetwork(mContext);
            //运营商
            String op = AndroidOSInfo.getOperator(mContext);
            //操作系统
            String os = "android";
            //操作系统版本号
            String osversion = AndroidOSInfo.getAndroidVersion();
            //调用服务器
            OkHttpUtils.post().url(COMMON_URL.EXCEPTION_LOG)
                    .addParams("appkey", appkey).addParams("game_version", game_version)
                    .addParams("sdk_version", sdk_version).addParams("device_type", device_type)
                    .addParams("network", network).addParams("op", op)
                    .addParams("os", os).addParams("osversion", osversion)
                    .addParams("trace", msg).addParams("msg", ex.getMessage()).build()
                    .execute(new StringCallback() {
                        // Both callbacks are empty because the process is killed within seconds
                        // and no result could be used.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                        }
                    });
        }

    }

    public Application getApplication() {
        return mContext;
    }

    /**
     * The context is passed on and not stored.
     */
    public void initAttach(Context context, Application application) {
        // Forwards directly to the third-party SDK and does not need init to have run.
        ThirdPartySDKImpl.getInstance().initAttach(context, application);
    }

    public void initApplicationTerminate() {
        // Forwards the application-terminate event to the third-party SDK.
        ThirdPartySDKImpl.getInstance().initApplicationTerminate();
    }

    public void initApplicationOnConfigurationChanged(Application application, Configuration newConfig) {
        // Forwards the configuration change to the third-party SDK.
        ThirdPartySDKImpl.getInstance().initApplicationOnConfigurationChanged(application, newConfig);
    }

}
