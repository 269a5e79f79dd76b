/*
 * Reads device and platform details: build fields, vendor ROM checks, telephony identifiers,
 * network operator and screen size class. The ROM checks use build fields, a BuildProperties
 * lookup, or reflection on android.os.SystemProperties. getIMEI picks one of four helpers by the
 * caller's type. Each helper returns the device id when READ_PHONE_STATE is held or the OS is
 * below Android 6.0; otherwise it asks PermissionManager for the permission and checks once more,
 * falling back to the string "unknow". Every member is static, and the class keeps no state.
 */
package com.brivovex.sdk.union.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.permission.PermissionCallBack;
import com.norteria.sdkpubliclib.permission.PermissionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidOSInfo {
	
	/**
	 * 获取系统的SDK版本号
	 */
	@SuppressLint("NewApi")
	public static int getAndroidSDKInt() {
		return android.os.Build.VERSION.SDK_INT;
	}
    
    /**
     * 获取系统的版本
     */
    public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
		return android.os.Build.MODEL;
	}

    /**
     * 获取手机品牌
     */
    public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}

	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	/**
	 * 判断是否为小米手机
	 */
	@SuppressLint("NewApi")
	public static boolean isMIUI() {
		String manufacturer = Build.MANUFACTURER;
		String brand = Build.BRAND;
		// The manufacturer and brand comparisons are exact and case-sensitive. When neither
		// matches, the result is true only if BuildProperties reports a non-null value for one of
		// the three MIUI keys, and any exception from that lookup gives false.
		if (manufacturer.equals("Xiaomi") || brand.equals("Xiaomi")) {
			return true;
		}else {
			try {
				BuildProperties prop = BuildProperties.newInstance();
				return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
						|| prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
						|| prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
			} catch (final Exception e) {
				return false;
			}
		}
	}

	/**
	 * 判断是否为Flyme系统
	 */
	public static boolean isMeizuFlymeOS() {
		// getSystemProperty returns null when reflection fails, and TextUtils.isEmpty treats that
		// like an empty display id, so both give false.
		String systemProperty = getSystemProperty("ro.build.display.id", "");
		if (TextUtils.isEmpty(systemProperty)) return false;
		// The lowercased comparison lets a display id such as "Flyme OS" match as well.
		return systemProperty.contains("flyme")
				|| systemProperty.toLowerCase().contains("flyme");
	}

	/**
	 * Calls the static get(key, default) of android.os.SystemProperties through reflection, so the
	 * receiver passed to invoke is ignored. Any reflection failure is logged and returns null
	 * rather than defaultValue, so callers must treat null as "unknown".
	 */
	private static String getSystemProperty(String key, String defaultValue) {
			String value = defaultValue;
			try {
				Class<?> clz = Class.forName("android.os.SystemProperties");
				Method method = clz.getMethod("get", String.class, String.class);
				value = (String)method.invoke(clz, key, defaultValue);
			} catch (ClassNotFoundException e) {
				Log.i("SystemUtil=================>"+e.getMessage());
				return null;
			} catch (NoSuchMethodException e) {
				Log.i("SystemUtil=================>"+e.getMessage());
				return null;
			} catch (IllegalAccessException e) {
				Log.i("SystemUtil=================>"+e.getMessage());
				return null;
			} catch (IllegalArgumentException e) {
				Log.i("SystemUtil=================>"+e.getMessage());
				return null;
			} catch (InvocationTargetException e) {
				Log.i("SystemUtil=================>"+e.getMessage());
				return null;
			}
		return value;
	}

	/**
	 * 获取设备信息
	 */
	 @SuppressLint("NewApi")
	 public static String getDeviceInfo() {
	        // Builds one "label：value" line per Build field, joined by newlines with no trailing
	        // newline; the labels are fixed Chinese text.
	        StringBuffer sb = new StringBuffer();
	        sb.append("主板：" + Build.BOARD);
	        sb.append("\n系统启动程序版本号：" + Build.BOOTLOADER);
	        sb.append("\n系统定制商：" + Build.BRAND);
	        sb.append("\ncpu指令集：" + Build.CPU_ABI);
	        sb.append("\ncpu指令集2：" + Build.CPU_ABI2);
	        sb.append("\n设置参数：" + Build.DEVICE);
	        sb.append("\n显示屏参数：" + Build.DISPLAY);
	        sb.append("\n无线电固件版本：" + Build.getRadioVersion());
	        sb.append("\n硬件识别码：" + Build.FINGERPRINT);
	        sb.append("\n硬件名称：" + Build.HARDWARE);
	        sb.append("\nHOST：" + Build.HOST);
	        sb.append("\n修订版本列表：" + Build.ID);
	        sb.append("\n硬件制造商：" + Build.MANUFACTURER);
	        sb.append("\n版本：" + Build.MODEL);
	        sb.append("\n硬件序列号：" + Build.SERIAL);
	        sb.append("\n手机制造商：" + Build.PRODUCT);
	        sb.append("\n描述Build的标签：" + Build.TAGS);
	        sb.append("\nTIME：" + Build.TIME);
	        sb.append("\nbuilder类型：" + Build.TYPE);
	        sb.append("\nUSER：" + Build.USER);
	        return sb.toString();
	    }


	public static String getIMEI(Object object) {
		// The order of the instanceof checks matters: FragmentActivity extends Activity, so it
		// must be tested first or it would take the plain Activity path. Any other object,
		// including null, gives "unknow".
		if (object instanceof Fragment) {
			return getIMEIofFrament((Fragment) object);
		} else if (object instanceof android.app.Fragment) {
			return getIMEIofAppFrament((android.app.Fragment) object);
		} else if (object instanceof FragmentActivity) {
			return getIMEIofActivity((FragmentActivity) object);
		} else if (object instanceof Activity) {
			return getIMEIofAppActivity((Activity) object);
		} else {
			return "unknow";
		}
	}
	
	
    @SuppressLint("HardwareIds")
	public static String getIMEI2(android.app.Fragment fragment) {
		if (fragment == null) {
			return "unknow";
		}
		Activity activity = fragment.getActivity();
		TelephonyManager telecomManager = (TelephonyManager) activity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		if (telecomManager == null) {
			return "unknow";
		}
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			return telecomManager.getDeviceId();
		}
        //6.0以下可直接判断
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return telecomManager.getDeviceId();
        }
        return "unknow";
	}
    
    
	/**
	 * The four getIMEI helpers share one flow. A granted permission, or an OS below Android 6.0,
	 * returns getDeviceId directly. Otherwise the permission is requested and the state is checked
	 * again right after requestPermissions returns. The callbacks do nothing, so a grant that
	 * arrives after that second check only helps later calls.
	 */
	@SuppressLint("HardwareIds")
	private static String getIMEIofAppActivity(final Activity activity) {
		TelephonyManager telecomManager = (TelephonyManager) activity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		if (telecomManager == null) {
			return "unknow";
		}
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			return telecomManager.getDeviceId();
		}
		//6.0以下可直接判断
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return telecomManager.getDeviceId();
		}
		//执行权限申请
		try {
			// A throw from the request is printed and reported as "unknow" instead of reaching the
			// caller.
			PermissionManager.getInstance().requestPermissions(activity, Manifest.permission.READ_PHONE_STATE,  new PermissionCallBack() {
				@Override
				public void accept(String permission) {

				}
				@Override
				public void reject(String permission) {

				}
				@Override
				public void alwaysReject(String permission) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return "unknow";
		}
		//再次判断如果有权限，直接获取
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			return telecomManager.getDeviceId();
		} else {
			return "unknow";
		}
	}

	/**
	 * Same steps as the Activity helper but for a support FragmentActivity. Its callbacks return
	 * at once, so the result still depends only on the permission state at the second check.
	 */
	private static String getIMEIofActivity(final FragmentActivity activity) {
		TelephonyManager telecomManager = (TelephonyManager) activity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		if (telecomManager == null) {
			return "unknow";
		}
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			return telecomManager.getDeviceId();
		}
		//6.0以下可直接判断
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return telecomManager.getDeviceId();
		}
		//执行权限申请
		try {
			PermissionManager.getInstance().requestPermissions(activity, Manifest.permission.READ_PHONE_STATE, new PermissionCallBack() {
				@Override
				public void accept(String permission) {
					return ;
				}

				@Override
				public void reject(String permission) {
					return ;
				}

				@Override
				public void alwaysReject(String permission) {
					return ;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return "unknow";
		}
		//再次判断如果有权限，直接获取
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			return telecomManager.getDeviceId();
		} else {
			return "unknow";
		}
	}

	/**
	 * Every lookup goes through fragment.getActivity(), so the fragment must be attached to an
	 * activity when this runs.
	 */
	private static String getIMEIofAppFrament(android.app.Fragment fragment) {
		TelephonyManager telecomManager = (TelephonyManager) fragment.getActivity()
				.getSystemService(Activity.TELEPHONY_SERVICE);
		if (telecomManager == null) {
			return "unknow";
		}
		if (ActivityCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			return telecomManager.getDeviceId();
		}
        //6.0以下可直接判断
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return telecomManager.getDeviceId();
        }
        //执行权限申请
        try {
			PermissionManager.getInstance().requestPermissions(fragment, Manifest.permission.READ_PHONE_STATE, null);
		} catch (Exception e) {
			e.printStackTrace();
			return "unknow";
		}
        //再次判断如果有权限，直接获取
        if (ActivityCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return telecomManager.getDeviceId();
        } else {
            return "unknow";
        }
	}

    /**
     * Support-library version of the fragment helper. The request goes through the fragment
     * itself, while the permission checks and the TelephonyManager come from its host activity,
     * which must be non-null.
     */
    private static String getIMEIofFrament(Fragment fragment) {
        TelephonyManager telecomManager = (TelephonyManager) fragment.getActivity()
                .getSystemService(Activity.TELEPHONY_SERVICE);
        if (telecomManager == null) {
            return "unknow";
        }
        if (ActivityCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return telecomManager.getDeviceId();
        }
        //6.0以下可直接判断
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return telecomManager.getDeviceId();
        }
        //执行权限申请
        try {
			PermissionManager.getInstance().requestPermissions(fragment, Manifest.permission.READ_PHONE_STATE, new PermissionCallBack() {
				@Override
				public void accept(String permission) {
					return ;
				}

				@Override
				public void reject(String permission) {
					return ;
				}

				@Override
				public void alwaysReject(String permission) {
					return ;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return "unknow";
		}
        //再次判断如果有权限，直接获取
        if (ActivityCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return telecomManager.getDeviceId();
        } else {
            return "unknow";
        }
    }

    /**
     * Reads ANDROID_ID through the given context's content resolver, with no permission check.
     */
    public static String getAndroidId(Context context) {
		return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * @return 获取iccid 
	 */
	public static String getIccid(Context context){
		// Returns the TelephonyManager value as is, with no permission check or fallback, so the
		// caller handles whatever it yields.
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		//得到iccid
		String iccid = manager.getSimSerialNumber();
		return iccid;
	}

	/**
	 * @return 获取imsi
	 */
	public static String getIMSI(Context context){
		// Same pattern as getIccid, but for the subscriber id.
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		//得到imsi
		String imsi = manager.getSubscriberId();
		return imsi;
	}

	/**
	 * 获取usim卡的运营商信息
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取网络提供商
		String operatorString = tm.getNetworkOperator();
		// Matching is by prefix, so a longer string starting with "46001" still maps to "中国联通". An
		// unmatched or null operator string gives "未知".
		if (operatorString != null) {
			if (operatorString.startsWith("46000")
					|| operatorString.startsWith("46002")) {
				return "中国移动";
			} else if (operatorString.startsWith("46001")) {
				return "中国联通";
			} else if (operatorString.startsWith("46003")) {
				return "中国电信";
			} else {
				return "未知";
			}
		} else {
			return "未知";
		}
	}

	/**
	 * 判断是否为平板
	 */
	public static boolean isPad(Context context) {
		// Masks the screen size bits of screenLayout and counts large and xlarge as a pad, so a
		// normal-size layout gives false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
