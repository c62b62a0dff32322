package com.zentemex.sdk.login;

import android.app.Activity;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.domain.LoginErrorMsg;
import com.zentemex.sdk.domain.LogincallBack;
import com.zentemex.sdk.domain.OnLoginListener;

import example.Screen;

/** A game screen with the SDK initialised (consent given earlier), recording what its login listener hears. */
final class Game implements OnLoginListener {
    final Activity activity = Screen.start(Activity.class);
    final WancmsSDKManager sdk;
    LogincallBack success;
    LoginErrorMsg error;

    Game() {
        TestSupport.server();
        activity.getSharedPreferences("user_setting", 0).edit().putBoolean("isprivacy", false).commit();
        sdk = WancmsSDKManager.getInstance(activity, () -> { });
        TestSupport.restoreUncaughtHandler();
        TestSupport.waitFor(() -> WancmsSDKAppService.floatRightIconUrl != null);
    }

    /** Opens the login screen as the game does; returns the screen on top then. */
    Activity showLogin() {
        sdk.showLogin(activity, this);
        TestSupport.waitFor(() -> Screen.top() != activity);
        return Screen.top();
    }

    public void loginSuccess(LogincallBack back) {
        success = back;
    }

    public void loginError(LoginErrorMsg msg) {
        error = msg;
    }
}
