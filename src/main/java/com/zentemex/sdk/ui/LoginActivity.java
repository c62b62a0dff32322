/*
 * Runs the SDK's login screen: three credential views (account, phone and quick register) all send
 * their input to login. login builds a WancmsUserInfo from stored device data and posts it on a
 * background task. On success the account is saved to the local user store and session values are
 * written into WancmsSDKAppService's static fields. An optional real-name dialog may follow, then
 * fetchNotice hands control to TrumpetActivity along with the static loginListener. On failure
 * loginListener receives a LoginErrorMsg and the screen stays open.
 */
package com.zentemex.sdk.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.database.UserLoginManager;
import com.zentemex.sdk.domain.DeviceMsg;
import com.zentemex.sdk.domain.LoginErrorMsg;
import com.zentemex.sdk.domain.OnLoginListener;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.domain.WancmsUserInfo;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.CredentialCipher;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.PreferenceStore;
import com.zentemex.sdk.util.SdkUtil;
import com.zentemex.sdk.view.IdentifyDialog;
import com.zentemex.sdk.view.LoadingDialog;
import com.zentemex.sdk.view.OrdinaryLoginView;
import com.zentemex.sdk.view.PhoneLoginView;
import com.zentemex.sdk.view.RegisterView;

import java.io.File;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Static, so it is assigned from outside before the activity starts and is passed on to
     * TrumpetActivity; it must be set before any login can fail, since the failure branch calls it
     * directly.
     */
    public static OnLoginListener loginListener;
    private RadioGroup radioGroup;
    /**
     * Request object filled by login and read by LoginTask; on success this same object becomes
     * WancmsSDKAppService.userInfo.
     */
    private WancmsUserInfo userInfo;
    private PhoneLoginView phoneLoginView;
    private OrdinaryLoginView accountLoginView;
    private RegisterView quickLoginView;
    /**
     * Recreated on every login call and dismissed first thing in LoginTask.onPostExecute.
     */
    private LoadingDialog loadingDialog;
    private FrameLayout contentFrame;


    /**
     * Fills the request, shows a loading dialog that cannot be cancelled, then starts LoginTask,
     * so no other input is taken until the reply arrives. Called by all three credential views, by
     * loadSavedAccount for auto-login and by onActivityResult.
     */
    private void login(String username, String password) {

        userInfo = new WancmsUserInfo();
        // A non-empty "imei" in PreferenceStore wins; an empty stored string falls back to
        // deviceInfo.imeil. deviceInfo is set in initContent, so login must not run before that.
        userInfo.imeil = PreferenceStore.getInstance(this).getString("imei").equals("") ? WancmsSDKAppService.deviceInfo.imeil : PreferenceStore.getInstance(this).getString("imei");
        userInfo.deviceinfo = WancmsSDKAppService.deviceInfo.deviceinfo;
        userInfo.agent = WancmsSDKAppService.agent;
        userInfo.username = username;
        // Sent as the string "1" or "0" depending on isDeviceRooted.
        userInfo.isroot = (isDeviceRooted() ? "1" : "0");
        userInfo.password = password;
        AsyncTask<Void, Void, ResultCode> task = new LoginTask();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        task.execute();
    }

    /**
     * Runs the login request off the main thread and branches on the reply code: -100 shows an
     * update dialog, 1 completes the login, and anything else, including a null reply, reports an
     * error.
     */
    public class LoginTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... params) {
            // buildJson reads the fields set in login, so userInfo must be filled before execute
            // is called.
            JSONObject jsonObject = userInfo.buildJson(LoginActivity.this);
            return ApiClient.getInstance(LoginActivity.this).login(jsonObject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            loadingDialog.dismiss();
            super.onPostExecute(result);

            // For code -100 the update dialog cannot be dismissed, and the early return makes no
            // listener call, so the user stays on the login screen.
            if (result != null && result.code == -100) {
                UpdateVersionDialog dialog = new UpdateVersionDialog(LoginActivity.this, result.qdurl);
                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return;
            }
            if (result != null && result.code == 1) {
                // The delete followed by an insert replaces an existing row for the same username,
                // so a repeat login refreshes the stored password and logintime instead of adding
                // a second entry.
                if (!UserLoginManager.getInstance(LoginActivity.this).hasUser(result.username)) {
                    UserLoginManager.getInstance(LoginActivity.this).insertUser(result.username, result.password, result.logintime + "");
                } else {
                    UserLoginManager.getInstance(LoginActivity.this).deleteUser(result.username);
                    UserLoginManager.getInstance(LoginActivity.this).insertUser(result.username, result.password, result.logintime + "");
                }


                // Publishes the session globally; fetchNotice and the real-name request later read
                // username, token and extraData from these static fields. nrz and frz arrive as
                // strings and are parsed to integers here.
                WancmsSDKAppService.userInfo = userInfo;
                WancmsSDKAppService.userInfo.username = result.username;
                WancmsSDKAppService.token = result.sid;
                WancmsSDKAppService.realNameType = Integer.valueOf(result.nrz);
                WancmsSDKAppService.forceRealName = Integer.valueOf(result.frz);
                // The spending limit lmit is only read when nrz is "2".
                if (result.nrz.equals("2")) {
                    WancmsSDKAppService.totalMoney = Double.valueOf(result.lmit);
                }
                // The real-name dialog appears only when nrz is "0" and rz is "1"; for example,
                // nrz "0" with rz "0" goes straight to fetchNotice.
                if (result.nrz.equals("0") && result.rz.equals("1")) {
                    final IdentifyDialog identifyDialog = new IdentifyDialog(LoginActivity.this);
                    identifyDialog.setCanceledOnTouchOutside(false);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text fields take focus and
                    // use the soft keyboard.
                    identifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    identifyDialog.setView(new EditText(LoginActivity.this));
                    identifyDialog.setCancelable(false);
                    identifyDialog.show();
                    identifyDialog.setListener(new IdentifyDialog.IdentifyListener() {
                        @Override
                        public void onCancel() {
                            identifyDialog.dismiss();
                            fetchNotice();
                        }

                        @Override
                        public void onConfirm(String realName, String idNumber) {
                            // Only an exactly empty string is rejected, since the values are not
                            // trimmed; after a toast the dialog stays open for another try.
                            if (realName.equals("")) {
                                Toast.makeText(LoginActivity.this, "请填写真实姓名", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (idNumber.equals("")) {
                                Toast.makeText(LoginActivity.this, "请填写身份证号", Toast.LENGTH_LONG).show();
                                return;
                            }
                            new AsyncTask<Void, Void, ResultCode>() {
                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    // The keys i, r, id and g carry the logged-in username, the
                                    // entered name, the ID number and extraData.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("i", WancmsSDKAppService.userInfo.username);
                                        jsonObject.put("r", realName);
                                        jsonObject.put("id", idNumber);
                                        jsonObject.put("g", WancmsSDKAppService.extraData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return ApiClient.getInstance(LoginActivity.this).submitRealName(jsonObject.toString());
                                }

                                @Override
                                protected void onPostExecute(ResultCode result) {
                                    super.onPostExecute(result);
                                    // On success the dialog closes and the flow continues. On any
                                    // other code the dialog stays open so the user can retry, and
                                    // result.data (a fixed text when no reply came) is shown as a toast.
                                    if (result != null && result.code == 1) {
                                        identifyDialog.dismiss();
                                        WancmsSDKAppService.realNameType = Integer.valueOf(result.nrz);
                                        WancmsSDKAppService.forceRealName = Integer.valueOf(result.frz);
                                        WancmsSDKAppService.totalMoney = Double.valueOf(result.lmit);
                                        fetchNotice();
                                    } else {
                                        Toast.makeText(LoginActivity.this, result == null ? "服务器内部错误，请您联系客服" : "" + result.data, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.execute();
                        }
                    });
                } else {
                    fetchNotice();
                }
            } else {
                // error stays 0 when no reply came, so in that case the listener sees code 0 along
                // with the fixed server-error text.
                String msg;
                int error = 0;
                if (result != null) {

                    error = result.code;
                }
                if (result != null) {
                    msg = result.msg;
                } else {
                    msg = "服务器内部错误，请您联系客服";
                }
                LoginErrorMsg loginErrorMsg = new LoginErrorMsg(error, msg);
                // The activity is not finished after an error, so the user can enter credentials
                // again.
                loginListener.loginError(loginErrorMsg);

                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * 获取公告数据
     */
    private void fetchNotice() {
        // Fetches the notice after login. Every parsed outcome ends by finishing this activity and
        // starting TrumpetActivity, either at once or after the notice is closed. A failed request
        // or a notice that cannot be parsed moves on at once.
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("c", WancmsSDKAppService.extraData);
                    jsonObject.put("b", WancmsSDKAppService.agent);
                    jsonObject.put("z", WancmsSDKAppService.userInfo.username);
                    jsonObject.put("sid", WancmsSDKAppService.token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ApiClient.getInstance(LoginActivity.this).getNotice(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // Only code 1 carries a notice payload; result.data must parse as a JSON object
                // holding content and status, and optionally id, pic and url.
                if (result != null && result.code == 1) {
                    try {
                        final JSONObject noticeJson = new JSONObject(result.data);
                        // A content value equal to the literal text "null" means there is no
                        // notice, so the flow goes straight on.
                        if (noticeJson.getString("content").equals("null")) {
                            finish();
                            // The listener is handed over before start so that TrumpetActivity has
                            // it, and finish closes this screen.
                            TrumpetActivity.setLoginListener(loginListener);
                            TrumpetActivity.start(LoginActivity.this);
                        } else {
                            String content = noticeJson.getString("content");
                            // Status 1 shows the notice dialog; any other status skips it and
                            // continues at once.
                            if (noticeJson.getInt("status") == 1) { //显示公告
                                final AnnouncementDialog announcement = new AnnouncementDialog();
                                Bundle args = new Bundle();
                                args.putString("content", content);
                                // isNull is true for a missing key or a JSON null, so pic and url
                                // become empty strings rather than the text "null".
                                args.putString("pic", noticeJson.isNull("pic") ? "" : noticeJson.getString("pic"));
                                args.putString("url", noticeJson.isNull("url") ? "" : noticeJson.getString("url"));
                                announcement.setArguments(args);
                                announcement.show(getSupportFragmentManager(), AnnouncementDialog.class.getName());
                                // Closing the notice posts a close request and then starts
                                // TrumpetActivity, whatever the close reply turns out to be.
                                announcement.setCallback(new AnnouncementDialog.CloseCallback() {
                                    @Override
                                    public void onClose() {
                                        announcement.dismiss();
                                        new AsyncTask<Void, Void, ResultCode>() {
                                            @Override
                                            protected ResultCode doInBackground(Void... params) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("c", WancmsSDKAppService.extraData);
                                                    jsonObject.put("b", WancmsSDKAppService.agent);
                                                    jsonObject.put("z", WancmsSDKAppService.userInfo.username);
                                                    // A missing id throws JSONException, which is caught
                                                    // here, so the close request is then sent without
                                                    // tt.
                                                    jsonObject.put("tt", noticeJson.getString("id"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                return ApiClient.getInstance(LoginActivity.this).closeNotice(jsonObject.toString());
                                            }

                                            @Override
                                            protected void onPostExecute(ResultCode result) {
                                                super.onPostExecute(result);
                                                finish();
                                                TrumpetActivity.setLoginListener(loginListener);
                                                TrumpetActivity.start(LoginActivity.this);

                                            }
                                        }.execute();

                                    }
                                });
                            } else {
                                finish();
                                TrumpetActivity.setLoginListener(loginListener);
                                TrumpetActivity.start(LoginActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        finish();
                        TrumpetActivity.setLoginListener(loginListener);
                        TrumpetActivity.start(LoginActivity.this);
                    }
                } else {

                    finish();
                    TrumpetActivity.setLoginListener(loginListener);
                    TrumpetActivity.start(LoginActivity.this);
                }
            }
        }.execute();
    }

    /**
     * Reads the last stored account off the main thread. Any database exception is logged and
     * yields null, which leaves the account view empty and skips auto-login.
     */
    private void loadSavedAccount() {
        new AsyncTask<Void, Void, WancmsUserInfo>() {
            @Override
            protected WancmsUserInfo doInBackground(Void... params) {
                try {
                    return UserLoginManager.getInstance(LoginActivity.this).getLastUser();
                } catch (Exception e) {
                    Logger.msg("获取Sqilite错误:" + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(WancmsUserInfo userInfo) {
                // Both username and password must be non-empty before the saved account is used
                // for anything.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.username) && !TextUtils.isEmpty(userInfo.password)) {
                    // Auto-login happens only when the launching intent sets isShowQuikLogin. With
                    // skipAutoLogin set, one auto-login is skipped and the flag is cleared, so the next
                    // launch logs in.
                    if (getIntent().getBooleanExtra("isShowQuikLogin", false)) {
                        if (WancmsSDKAppService.skipAutoLogin) {
                            WancmsSDKAppService.skipAutoLogin = false;
                        } else {
                            login(userInfo.username, userInfo.password);
                        }
                    }
                    // The account view is filled whether auto-login ran, was skipped, or was not
                    // requested.
                    accountLoginView.fillAccount(userInfo.username, userInfo.password);
                }
                super.onPostExecute(userInfo);
            }
        }.execute();
    }

    /**
     * appKey and gameId are passed as the app id and app name, and agent as the channel.
     * Because this runs before initAds, the channel gets agent before it may be rewritten.
     */
    private void initAnalytics() {
        // Logs appKey and gameId at error level under the tag KSID; the "" + prefix turns a null
        // into the text "null".
        Log.e("KSID", "" + WancmsSDKAppService.appKey);
        Log.e("KSID", "" + WancmsSDKAppService.gameId);
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(this)
                .setAppId(WancmsSDKAppService.appKey)
                .setAppName(WancmsSDKAppService.gameId)
                .setAppChannel(WancmsSDKAppService.agent)
                .setEnableDebug(true).build());
    }

    /**
     * Builds all three credential views up front, so switching tabs only swaps their root views in
     * contentFrame; each view's callback passes credentials to login.
     */
    private void initViews() {
        ImageView image = findViewById(MResource.getIdByName(this, "id", "login_image"));
        SdkUtil.loadImage(WancmsSDKAppService.logoUrl, image, 0);
        phoneLoginView = new PhoneLoginView(this, new LoginCallback() {
            @Override
            public void onCredentials(String username, String password) {
                login(username, password);
            }
        });
        accountLoginView = new OrdinaryLoginView(this, new LoginCallback() {
            @Override
            public void onCredentials(String username, String password) {
                login(username, password);
            }
        });
        quickLoginView = new RegisterView(this, new LoginCallback() {
            @Override
            public void onCredentials(String username, String password) {
                login(username, password);
            }
        });

        // Must come after quickLoginView is built, because the reply fills that view.
        loadRandomAccount();
        radioGroup = findViewById(MResource.getIdByName(this, "id", "RadG"));
        contentFrame = findViewById(MResource.getIdByName(this, "id", "frame"));
        // The account view is shown first, before any radio button changes.
        contentFrame.addView(accountLoginView.getRootView());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Each matching branch clears the frame and then adds one view, so only one form
                // is visible at a time; an id that matches none of them leaves the frame
                // unchanged.
                if (checkedId == MResource.getIdByName(LoginActivity.this, "id", "rad2")) {
                    contentFrame.removeAllViews();
                    contentFrame.addView(accountLoginView.getRootView());
                }
                if (checkedId == MResource.getIdByName(LoginActivity.this, "id", "rad3")) {
                    contentFrame.removeAllViews();
                    contentFrame.addView(phoneLoginView.getRootView());
                }
                if (checkedId == MResource.getIdByName(LoginActivity.this, "id", "rad4")) {
                    contentFrame.removeAllViews();
                    contentFrame.addView(quickLoginView.getView());
                }
            }
        });

    }


    /**
     * Order matters here: deviceInfo must exist before login reads it, the layout must be set
     * before initViews looks up its ids, and initViews must create accountLoginView before
     * loadSavedAccount fills it.
     */
    private void initContent() {
        getSharedPreferences("user_setting", MODE_PRIVATE);

        // Without the READ_PHONE_STATE permission an empty DeviceMsg is used, so login sends
        // whatever defaults that object holds.
        WancmsSDKAppService.deviceInfo = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? SdkUtil.buildDeviceMsg(this, 1) : new DeviceMsg();
        setContentView(MResource.getIdByName(this,
                "layout", "wancms_activity_login"));

        // 初始化视图
        initViews();
        initAnalytics();
        loadSavedAccount();
    }

    /**
     * The empty body means the Back key does nothing, so Back cannot close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        // Runs after initContent, so initAnalytics has already read agent before any rewrite
        // here.
        initAds();


    }

    /**
     * Sets up BDConvert with automatic launch events, logging, play sessions and OAID enabled,
     * then sends a launch event at once.
     */
    public void initAds() {

        BDConvertConfig convertConfig = new BDConvertConfig();
        convertConfig.setAutoSendLaunchEvent(true);
        convertConfig.setEnableLog(true);
        convertConfig.setPlaySessionEnable(true);
        convertConfig.setEnableOAID(true);
        BDConvert.INSTANCE.init(this, convertConfig, this);

        BDConvert.INSTANCE.sendLaunchEvent(this);
        // A null or "bytedance_hume" agent becomes "cps001" for every later request that
        // reads it.
        if (WancmsSDKAppService.agent == null || WancmsSDKAppService.agent.equals("bytedance_hume")) {
            WancmsSDKAppService.agent = "cps001";
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    // 登录事件处理
    public interface LoginCallback {
        /**
         * Each credential view built in initViews receives one of these, and every implementation
         * calls login.
         */
        void onCredentials(String username, String password);
    }

    /**
     * Asks the server for a free username; on code 1 it fills the quick-register view with that
     * name and a random numeric password.
     */
    public void loadRandomAccount() {
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... voids) {
                return ApiClient.getInstance(LoginActivity.this).getRandomUsername();
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                try {
                    // Closes any loading dialog shown through DialogUtil; a failure here is only
                    // printed.
                    com.zentemex.sdk.util.DialogUtil.dismissLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (resultCode != null && resultCode.code == 1) {
                    // nextInt(999900000) yields 0 to 999899999, so the password ranges from 100000
                    // to 999999999, which is 6 to 9 digits; for example, a draw of 0 gives 100000.
                    int password = new SecureRandom().nextInt(999900000) + 100000;
                    quickLoginView.fillCredentials(resultCode.username, password + "");
                }
            }
        }.execute();
    }

    /**
     * Reports root when an su file exists at /system/bin/su or /system/xbin/su; any exception
     * during the check leaves the result false.
     */
    public boolean isDeviceRooted() {
        boolean rooted = false;

        try {

            boolean exists = (new File("/system/bin/su").exists())
                    || (new File("/system/xbin/su").exists());
            if (exists) {
                rooted = true;
            } else {
                rooted = false;
            }
        } catch (Exception ex) {

        }

        return rooted;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result where requestCode and resultCode are both 711 is handled; the u and p
        // extras are decoded with CredentialCipher and logged in straight away.
        if (requestCode == 711 && resultCode == 711) {
            String username = CredentialCipher.decode(data.getStringExtra("u"));
            String password = CredentialCipher.decode(data.getStringExtra("p"));
            login(username, password);
        }
    }
}
