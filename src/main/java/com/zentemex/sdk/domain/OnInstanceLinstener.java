package com.zentemex.sdk.domain;

//接口回调
public interface OnInstanceLinstener {
    //启动成功回调
    void InstanceSuccess();
}
