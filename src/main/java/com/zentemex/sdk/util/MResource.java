/*
 * Looks up a resource id in the app's own package by type (such as "layout") and name;
 * getIdentifier returns 0 when no such resource exists.
 */
package com.zentemex.sdk.util;

import android.content.Context;

/**
 * 根据资源名获取资源id（资源在应用自己的包内）
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
