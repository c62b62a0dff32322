/*
 * Keeps at most one LoadingDialog alive at a time by holding it in a static field.
 */
package com.zentemex.sdk.util;

import android.content.Context;

import com.zentemex.sdk.view.LoadingDialog;

/**
 * 全局唯一的加载框
 */
public class DialogUtil {

    private static LoadingDialog loadingDialog;

    public static void showLoading(Context context, String message) {
        // Any previous dialog is dismissed first, so repeated calls replace it rather than stack
        // dialogs.
        dismissLoading();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * 没有显示中的加载框时什么也不做
     */
    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a later show always builds a new
        // one.
        loadingDialog = null;
    }
}
