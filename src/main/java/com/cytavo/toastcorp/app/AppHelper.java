/*
 * Holds process-wide static state and helpers: the signing key, the login ticket and user secret,
 * and a DeviceInfo snapshot. loadUserSession fills the session fields from the GloabelInfo record
 * with id 0, isLoggedIn checks them, and clearSession empties them, clears that table, stops the
 * push services and posts a Marker on EventBus. The other methods read package, telephony, display
 * and manifest data, mostly returning an empty or default value when a lookup throws.
 */
package com.cytavo.toastcorp.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cytavo.toastcorp.database.DbManager;
import com.cytavo.toastcorp.event.Marker;
import com.cytavo.toastcorp.model.GloabelInfo;
import com.cytavo.toastcorp.receiver.PushNotifier;
import com.cytavo.toastcorp.service.NotificationPushService;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

/**
 * 应用信息帮助类
 *
 */
public class AppHelper {

    /**
     * These arrays are declared before signatureKey so they are already set when its initializer
     * calls buildKey. Static fields are initialized in textual order, so moving them below it
     * would make buildKey read null arrays.
     */
    private static String[] keyPartsA = {"KEY_PART_A0", "KEY_PART_A1", "KEY_PART_A2", "KEY_PART_A3", "KEY_PART_A4", "KEY_PART_A5", "KEY_PART_A6", "KEY_PART_A7", "KEY_PART_A8", "KEY_PART_A9"};
    private static String[] keyPartsB = {"KEY_PART_B0", "KEY_PART_B1", "KEY_PART_B2", "KEY_PART_B3", "KEY_PART_B4", "KEY_PART_B5", "KEY_PART_B6", "KEY_PART_B7", "KEY_PART_B8", "KEY_PART_B9"};
    public static String signatureKey = AppHelper.buildKey(true);
    public static String userSecretKey = "";
    /**
     * Empty until loadUserSession finds a stored record; isLoggedIn needs both this and
     * userSecretKey to be non-empty.
     */
    public static String ticket = "";
    // 设备信息
    public static DeviceInfo deviceInfo;

    public static void initDeviceInfo(Context context) {
        // Creates a new DeviceInfo on every call. The client type is the fixed value "1", and each
        // other field comes from the matching getter below.
        deviceInfo = new DeviceInfo();
        deviceInfo.versionName = getVersionName(context);
        deviceInfo.clientType = "1";
        deviceInfo.deviceId = getDeviceId(context);
        deviceInfo.osVersion = "Android " + getOsVersion(context);
        deviceInfo.model = getDeviceModel(context);
        deviceInfo.subscriberId = getSubscriberId(context);
        deviceInfo.screenSize = getScreenSize(context);
        deviceInfo.channel = getUmengChannel(context);
    }

    public static void loadUserSession(Context context) {
        // Only the record with id 0 is read; when it is missing, the ticket and secret keep their
        // current values.
        GloabelInfo info = DbManager.getInstance(context).findById(GloabelInfo.class, 0);
        if (info != null) {
            ticket = info.getTicket();
            userSecretKey = info.getUserSecretKey();
        }
    }

    /**
     * Joins eight of the ten entries in the fixed order 7, 5, 3, 0, 2, 4, 6, 9. The flag only
     * chooses which array is used, and signatureKey always passes true.
     */
    private static String buildKey(boolean isProduction) {
        StringBuilder sb = new StringBuilder();
        if (isProduction) {
            return sb.append(keyPartsA[7])
                    .append(keyPartsA[5])
                    .append(keyPartsA[3])
                    .append(keyPartsA[0])
                    .append(keyPartsA[2])
                    .append(keyPartsA[4])
                    .append(keyPartsA[6])
                    .append(keyPartsA[9])
                    .toString();
        } else {
            return sb.append(keyPartsB[7])
                    .append(keyPartsB[5])
                    .append(keyPartsB[3])
                    .append(keyPartsB[0])
                    .append(keyPartsB[2])
                    .append(keyPartsB[4])
                    .append(keyPartsB[6])
                    .append(keyPartsB[9])
                    .toString();
        }
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(userSecretKey);
    }

    /**
     * In-memory fields are cleared before the table. The EventBus Marker is posted last, after the
     * push services and the notification service have been stopped, so listeners see the
     * logged-out state.
     */
    public static void clearSession(Context context) {
        ticket = "";
        userSecretKey = "";
        DbManager.getInstance(context).clearTable(GloabelInfo.class);
        PushManager.getInstance().stopService(context);
        MiPushClient.d(context);
        PushNotifier.miRegId = "";
        PushNotifier.geClientId = "";
        context.stopService(new Intent(context, NotificationPushService.class));
        //注销登录，发送EventBus事件
        Marker marker = new Marker();
        EventBus.getDefault().post(marker);
    }

    public static boolean isFillCompany(Context context) {
        // Returns false when no record with id 0 exists.
        GloabelInfo gloabelInfo = DbManager.getInstance(context).findById(GloabelInfo.class, 0);
        if (gloabelInfo != null) {
            return gloabelInfo.isFillCompany();
        }
        return false;
    }

    /**
     * 是否填写公司
     *
     * @param fillCompany
     */
    public static void setFillCompany(Context context, boolean fillCompany) {
        GloabelInfo gloabelInfo = DbManager.getInstance(context).findById(GloabelInfo.class, 0);
        if (gloabelInfo != null) {
            gloabelInfo.setFillCompany(fillCompany);
        }
        DbManager.getInstance(context).save(GloabelInfo.class, gloabelInfo);
    }

    public static int getVersionCode(Context context) {
        int version = 0;
        PackageManager mPackageManager = context.getPackageManager();
        try {
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
            // The version code stays 0 if the package lookup throws NameNotFoundException.
            version = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * 获取当前应用的版本号
     */
    public static String getVersionName(Context context) {
        String version = "0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        // Returns an empty string when there is no telephony service or getDeviceId throws.
        String id = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = (tm != null ? tm.getDeviceId() : "");
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 获取系统版本号
     */
    public static String getOsVersion(Context context) {
        // Returns an empty string unless READ_PHONE_STATE is granted.
        return (AppHelper.hasPermission(context, "android.permission.READ_PHONE_STATE") ? Build.VERSION.RELEASE : "");
    }

    /**
     * 获取设备的型号
     */
    public static String getDeviceModel(Context context) {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * 获取IMSI
     */
    public static String getSubscriberId(Context context) {
        String subId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subId = (tm != null ? tm.getSubscriberId() : "");
        } catch (Exception e) {
        }
        return subId;
    }

    /**
     * 获取屏幕的大小，单位像素
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height in pixels joined by an asterisk, for example 1080*1920.
        return new StringBuilder().append(dm.widthPixels).append("*").append(dm.heightPixels).toString();
    }

    public static String getUmengChannel(Context context) {
        String channel = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // Any exception, including a missing meta-data bundle, is caught, and an empty
                // string is returned.
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
                if (channel != null) {
                    return channel;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 是否拥有指定的权限
     */
    public static boolean hasPermission(Context context, String perm) {
        // Checks the permission through PackageManager for this app's own package name.
        return context.getPackageManager().checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断当前应用是否第一次启动
     */
    public static Boolean isFirstLaunch(Context context) {
        Boolean isFirst = false;
        SharedPreferences preferences = context.getSharedPreferences("app_enter_times", Context.MODE_WORLD_WRITEABLE);
        // Reads the "isFirst" flag from the app_enter_times preferences and returns false if it
        // was never written; this method never writes it.
        isFirst = preferences.getBoolean("isFirst", false);
        return isFirst;
    }
}
