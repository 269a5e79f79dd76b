/*
 * Collects device identifiers and network addresses, and caches OAID, IMEI and a derived UUID in a
 * private SharedPreferences file named after this class. getInstance stores the Context in a
 * static field that every method reads, so it must be called first, and each call replaces that
 * Context. init primes the cache in order: OAID, then IMEI, then the OAID-based UUID. The OAID
 * comes from MdidSdk through a listener and falls back to the Android ID.
 */
package com.brivovex.sdk.union.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.brivovex.sdk.union.SDKManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private static final String imei = "imei";
    private static final String UUID = "UUID";
    private static final String OAID = "OAID";
    private static final String SP_Key = DeviceInfo.class.getName();
    private static Context context;

    private DeviceInfo() {
    }

    private static DeviceInfo ourInstance = new DeviceInfo();

    public static DeviceInfo getInstance(Context context) {
        DeviceInfo.context = context;
        return ourInstance;
    }

    /**
     * The Android ID hash fills the high 64 bits, and the device id hash shifted up 32 bits, OR-ed
     * with the SIM serial hash, fills the low 64. Concatenating with "" turns null into the text
     * "null", which still hashes. Any exception, including a missing Context, falls back to
     * SDKManager's IMEI.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceUUID() {
        String uuids = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();
            String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // For example, a tmSerial hash of -1 is masked to 0x00000000FFFFFFFF, so its sign bits
            // cannot overwrite the device id hash in the upper half.
            UUID deviceUuid = new UUID(androidId.hashCode(), (long) tmDevice.hashCode() << 32 | (tmSerial.hashCode() & 0xffffffffL));
            uuids = deviceUuid.toString();
            Log.e("uuid:" + uuids);
        } catch (Exception e) {
            Log.e("uuid:unknown");
            uuids = SDKManager.getInstance().getIMEI();
        }
        return uuids;
    }

    /**
     * Only the interface named wlan0, in any case, is read. A null hardware address gives "", and
     * a missing wlan0 or a listing failure gives the fixed 02:00:00:00:00:00.
     */
    public static String getMACAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and the last colon
                    // is then dropped, so the bytes {0x0A, -1} give "0A:FF".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Each step has its own try, so one failure still lets the later steps run. The order lets
     * getIMEI and getUUIDForOAID see any OAID already stored.
     */
    public static void init(Context context) {
        DeviceInfo deviceInfo = getInstance(context);
        try {
            deviceInfo.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceInfo.getIMEI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceInfo.getUUIDForOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both UUID halves use the same OAID hash, so a given OAID always yields the same UUID. Once
     * stored, that UUID is kept even if the OAID changes later.
     */
    public String getUUIDForOAID() {
        String oaid = getOAID();
        SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        String uuid = sp.getString(UUID, "no uuid");
        // Until the OAID has come in there is nothing device-specific to make the UUID from.
        if ((uuid == null || "".equals(uuid) || "no uuid".equals(uuid)) && !"NoOAID".equals(oaid) && !"".equals(oaid)) {
            uuid = new UUID(oaid.hashCode(), oaid.hashCode()).toString();
            sp.edit().putString(UUID, uuid).apply();
            android.util.Log.d(TAG, "getUUIDForOAID: 初始化 new uuid " + uuid);
        }
        return uuid;
    }

    /**
     * For example, manufacturer "acme" and model "X1" give "Acme X1", while a model "acme X1" is
     * returned alone, as "Acme X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input gives
     * "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Above API 28 the OAID is returned and nothing is written under the imei key, so the lookup
     * repeats on every call. At API 28 and below the result is stored even when it is "unknown",
     * but that value still counts as missing and is retried next time.
     */
    public String getIMEI() {
        SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        String imeis = sp.getString(imei, "unknown");
        if (imeis == null || "".equals(imeis) || "unknown".equals(imeis)) {
            SharedPreferences.Editor editor = sp.edit();
            if (Build.VERSION.SDK_INT > 28) {
                imeis = getOAID();
            } else {
                imeis = getIMEIImpl();
                editor.putString(imei, imeis);
                editor.apply();
                android.util.Log.d(TAG, "getIMEI: 初始化 imei ：" + imeis);
            }
        }
        return imeis;
    }

    /**
     * A null or 14-character id is retried through the int overload with
     * TelephonyManager.PHONE_TYPE_GSM. A result that is still null or empty, or any exception such
     * as a missing permission, becomes "unknown".
     */
    @SuppressLint("MissingPermission")
    private String getIMEIImpl() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            if (imei == null || imei.length() == 14) {
                imei = telephonyManager.getDeviceId(TelephonyManager.PHONE_TYPE_GSM);
            }
            if (imei == null || imei.isEmpty()) {
                imei = "unknown";
            }
            return imei;
        } catch (Exception e) {
            android.util.Log.e("Device id", "getIMEIImpl: 获取imei失败：" + e.getMessage());
            return "unknown";
        }
    }

    /**
     * Returns the value read before any lookup starts. The listener writes its result to the
     * preferences, but the local copy is not updated, so the first call returns "NoOAID" and only
     * later calls see the stored value. After a failed lookup, the stored OAID is the Android ID.
     */
    public String getOAID() {
        final SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        android.util.Log.e(TAG, "getOAID: sp_key:" + SP_Key);
        String oaid = sp.getString(OAID, "NoOAID");
        if (oaid == null || "".equals(oaid) || "NoOAID".equals(oaid)) {
            initOaid(new OaidGetListener() {
                @Override
                public void result(boolean oaidGet, String oaid, String error) {
                    sp.edit().putString(OAID, oaid).apply();
                    android.util.Log.d(TAG, "result: 初始化 oaid：" + oaid);
                }
            });
        }
        return oaid;
    }

    private void initOaid(final OaidGetListener oaidListener) {
        directCall(context, new OaidGetListener() {
            @Override
            public void result(boolean oaidGet, String oaid, String error) {
                oaidListener.result(oaidGet, oaid, error);
            }
        });
    }


    /**
     * On API 28 and below, a usable IMEI replaces the OAID as the id. The raw OAID result is
     * passed along as well, so the listener gets both.
     */
    public void getDeviceId(final DeviceIdGetListener deviceIdListener) {
        initOaid(new OaidGetListener() {
            @Override
            public void result(boolean oaidGet, String oaid, String error) {
                String ids = oaid;
                if (Build.VERSION.SDK_INT <= 28) {
                    String imei = getIMEI();
                    if (imei != null && !imei.isEmpty() && !"unknown".equals(imei)) {
                        ids = imei;
                    }
                }
                deviceIdListener.result(ids, oaidGet, oaid, error);
            }
        });
    }

    /**
     * SDK 直接调用
     */
    @SuppressLint("HardwareIds")
    private int directCall(Context context, final OaidGetListener oaidListener) {
        // Returns InitSdk's own result code, or -1 when it throws. With no supplier, or on an
        // exception, the listener gets false and the Android ID as both the id and the error text.
        try {
            return new MdidSdk().InitSdk(context, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    if (supplier != null) {
                        String oaid = supplier.getOAID();
                        oaidListener.result(true, oaid, null);
                    } else {
                        String androidId = getAndroidId();
                        oaidListener.result(false, androidId, androidId);
                    }
                }
            });
        } catch (Exception e) {
            android.util.Log.e("获取oaid", "获取 oaid 错误，" + e.getMessage());
            String androidId = getAndroidId();
            oaidListener.result(false, androidId, androidId);
            return -1;
        }
    }

    /**
     * 获取wifi模式下的IP地址
     */
    public String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return intToIp(ipAddress);
    }

    /**
     * On mobile data, returns the first non-loopback IPv4 address on any interface; on Wi-Fi,
     * returns the WifiManager address. Any other case, including no match or a SocketException,
     * gives null.
     */
    public String getIpAddress() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                             .getNetworkInterfaces(); enNetI
                                 .hasMoreElements(); ) {
                        NetworkInterface netI = enNetI.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = netI
                                                                   .getInetAddresses(); enumIpAddr
                                                                                            .hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr
                                                          .nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return intToIp(((WifiManager) context
                                                  .getSystemService(Context.WIFI_SERVICE))
                                     .getConnectionInfo().getIpAddress());
            }

        }
        return null;
    }

    public String intToIp(int ipInt) {
        // WifiInfo keeps the first octet in the lowest byte.
        return new StringBuilder().append(ipInt & 0xFF).append(".").append(
                (ipInt >> 8) & 0xFF).append(".").append((ipInt >> 16) & 0xFF)
                   .append(".").append(ipInt >> 24 & 0xFF).toString();
    }


    /**
     * id is the identifier chosen by getDeviceId; oaidGet, oaid and error come unchanged from the
     * OAID lookup.
     */
    public interface DeviceIdGetListener {
        void result(String id, boolean oaidGet, String oaid, String error);
    }

    public interface OaidGetListener {
        void result(boolean oaidGet, String oaid, String error);
    }


    /**
     * 获取androidid
     */
    public String getAndroidId() {
        // Reads ANDROID_ID using the shared Context. This is the fallback id when no OAID supplier
        // is available.
        String androidId = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return androidId;
    }


}
