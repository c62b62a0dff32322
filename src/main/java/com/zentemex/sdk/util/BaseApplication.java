/*
 * Android Application subclass that stores itself in a private static field on creation and offers
 * public static fields (userToken, ids, a WeChat SDK BaseResp, WeChat profile values, payType,
 * sessionId) as state shared across the process. This class assigns none of those fields, so they
 * hold their defaults (null, 0, or 100 for defaultLimit) until other code writes them.
 */
package com.zentemex.sdk.util;

import android.app.Application;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static String userToken;
    public static int defaultLimit = 100;

    public static String appId;
    public static int versionCode;
    public static String channelName;
    public static String deviceId;
    public static String gameId;
    public static BaseResp wxBaseResp;
    public static String payType;
    public static int wxLoginStatus;
    public static String loginPlatform;
    public static String wxNickname;
    public static String wxHeadImgUrl;
    public static String wxOpenId;
    public static int wxExpiresIn;
    public static String wxUnionId;
    public static String sessionId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = BaseApplication.this;
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        instance = BaseApplication.this;
        Logger.msg("application--侧滑退出onTerminate");
    }

    @Override
    public void onTrimMemory(int status) {
        //程序在内存清理的时候执行
        super.onTrimMemory(status);
        // onTrimMemory can run many times with different levels; status is only passed to the
        // framework, so every call writes the same log line.
        instance = BaseApplication.this;
        Logger.msg("application--侧滑退出");
    }


}
