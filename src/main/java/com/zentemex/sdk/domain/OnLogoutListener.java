/*
 * Logout callbacks: success passes a LogoutcallBack, failure a LogoutErrorMsg.
 */
package com.zentemex.sdk.domain;

public interface OnLogoutListener {

    void logoutSuccess(LogoutcallBack logoutInfo);
    void logoutError(LogoutErrorMsg errorMsg);

}
