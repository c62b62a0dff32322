/*
 * onGranted takes no arguments; onDenied gets the refused permission names.
 */
package com.zentemex.sdk.domain;

import java.util.List;

public interface PermissionListener {
    void onGranted(); //授权

    void onDenied(List<String> deniedPermission);  //拒绝授权
}
