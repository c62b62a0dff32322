/*
 * Login callbacks: success passes a LogincallBack, failure a LoginErrorMsg.
 */
package com.zentemex.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack loginInfo);
    void loginError(LoginErrorMsg errorMsg);
}
