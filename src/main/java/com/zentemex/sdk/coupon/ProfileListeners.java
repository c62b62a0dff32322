/*
 * Callback contract that hands a listener the new nickname after it changes.
 */
package com.zentemex.sdk.coupon;

/**
 * 个人资料修改的回调
 */
public interface ProfileListeners {

    interface NicknameListener {
        void onNicknameChanged(String nickname);
    }
}
