/*
 * Static helpers for SDK setup and UI. They read manifest meta-data into WancmsSDKAppService,
 * download images on TaskExecutor and apply them on the main thread, launch the box app, and build
 * a DeviceMsg with a stable device id. The shared bitmap fields are written only on the main
 * thread, after the background download finishes. buildDeviceMsg and ApiClient both use the "imei"
 * preference in PreferenceStore, so an id saved here is the one later requests send.
 */
package com.zentemex.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.DeviceMsg;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

public class SdkUtil {

    /**
     * 读取清单 application 下的渠道配置。HumeSDK 没有给出渠道时使用 wancms_agent，最终渠道写入 agent。
     */
    public static void readChannelMeta(Context context) {
        // Every value goes through metaValue, so absent keys become "" and numeric manifest values
        // become their text.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // When there is no meta-data at all, every field, including agent, stays untouched.
            if (meta == null) {
                return;
            }
            WancmsSDKAppService.extraData = metaValue(meta, "wancms_gameid");
            WancmsSDKAppService.appId = metaValue(meta, "wancms_appid");
            WancmsSDKAppService.initKey = metaValue(meta, "wancms_initkey");
            WancmsSDKAppService.appKey = metaValue(meta, "wancms_ks_appid");
            WancmsSDKAppService.gameId = metaValue(meta, "wancms_ks_appname");
            WancmsSDKAppService.humeId = metaValue(meta, "wancms_humeid");
            if (TextUtils.isEmpty(WancmsSDKAppService.channel)) {
                WancmsSDKAppService.channel = metaValue(meta, "wancms_agent");
            }
            // agent copies channel even when both are empty.
            WancmsSDKAppService.agent = WancmsSDKAppService.channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String metaValue(Bundle meta, String key) {
        Object value = meta.get(key);
        // trim removes stray spaces around manifest values; a numeric id 1001 becomes "1001".
        return value == null ? "" : String.valueOf(value).trim();
    }

    /**
     * 在后台线程下载图片，在主线程设置到 view 上；url 为空时 view 保持不变。
     * 下载的是登录 logo（WancmsSDKAppService.logoUrl）时同时保存到 logoBitmap。
     */
    public static void loadImage(String url, ImageView view, int style) {
        loadImageToTarget(url, view, style, 0);
    }

    /**
     * 同 loadImage，并把图片保存到 slot 对应的字段：2 floatBitmap，3 floatLeftBitmap，4 floatRightBitmap。
     */
    public static void loadImageToTarget(final String url, final ImageView view, int style, final int slot) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a TaskExecutor thread. A failed download or undecodable data returns
                // without touching view or the shared fields.
                final Bitmap bitmap = downloadBitmap(url);
                if (bitmap == null) {
                    return;
                }
                // Field writes and setImageBitmap happen on the main thread, which view updates
                // require.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Slot 0, which loadImage uses, and any value other than 2, 3 or 4 store
                        // nothing here.
                        if (slot == 2) {
                            WancmsSDKAppService.floatBitmap = bitmap;
                        } else if (slot == 3) {
                            WancmsSDKAppService.floatLeftBitmap = bitmap;
                        } else if (slot == 4) {
                            WancmsSDKAppService.floatRightBitmap = bitmap;
                        }
                        // Checked independently of slot, comparing url with logoUrl as it stands
                        // when the download finishes.
                        if (url.equals(WancmsSDKAppService.logoUrl)) {
                            WancmsSDKAppService.logoBitmap = bitmap;
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            // 10 s for both connect and read; HTTP error statuses throw from getInputStream and
            // land in the catch.
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it can't decode, and loadImageToTarget treats
                // that as a failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.msg("图片加载失败:" + url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 打开盒子应用并带上 bundle；未安装时用浏览器打开邀请下载页。
     */
    public static void launchAppBox(Context context, Bundle bundle) {
        // UConstants.URL_APP_BOX is used as a package name here; getLaunchIntentForPackage returns
        // null when that package isn't installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(UConstants.URL_APP_BOX);
        if (intent != null) {
            intent.putExtras(bundle);
        } else {
            // The fallback page gets WancmsSDKAppService.agent appended to its address and does
            // not receive the bundle.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UConstants.URL_INVITE + WancmsSDKAppService.agent));
        }
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 收集设备信息。设备id优先用已保存的 "imei"，其次 ANDROID_ID，都没有时生成一个；saveId 为 1 时保存到 "imei"。
     */
    public static DeviceMsg buildDeviceMsg(Context context, int saveId) {
        DeviceMsg msg = new DeviceMsg();
        msg.deviceinfo = Build.MODEL;
        msg.devicename = Build.BRAND;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel size in the current orientation, for example "1080*2340" in portrait and
        // "2340*1080" in landscape.
        msg.dpi = metrics.widthPixels + "*" + metrics.heightPixels;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // ProvidersName stays unset when no TelephonyManager is available.
        if (telephony != null && telephony.getNetworkOperatorName() != null) {
            msg.ProvidersName = telephony.getNetworkOperatorName();
        }
        msg.net_type = netType(context);

        PreferenceStore store = PreferenceStore.getInstance(context);
        String id = store.getString("imei");
        if (TextUtils.isEmpty(id)) {
            // ANDROID_ID is used only when no id has been saved.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            // A random 32-hex-character id is made when ANDROID_ID is empty too; unless saveId is
            // 1, each such call makes a new one.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        msg.imeil = id;
        if (saveId == 1) {
            // Saving makes this id the value that ApiClient.imei() and later buildDeviceMsg calls
            // read first.
            store.putString("imei", id);
        }
        return msg;
    }

    private static String netType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active or connected network gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Non-mobile types use their type name lower-cased with Locale.US, so WIFI becomes
            // "wifi" whatever the device language.
            return info.getTypeName().toLowerCase(Locale.US);
        }
        // Mobile subtypes not listed, including unknown ones, count as "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }
}
