/*
 * Builds the phone registration panel, where the user enters a phone number, an SMS code and a
 * password. The get-code button sends the phone number through ApiClient on a background thread
 * and, on success, starts a 60-second countdown on that button. Submit first runs the agreement
 * check and non-empty checks, then registers through ApiClient. On success it reports the
 * registration to TurboAgent and ConvertReportHelper and passes the username and password returned
 * by the server to LoginActivity.LoginCallback, so the host can go on as with a login. Each
 * network call runs in an AsyncTask whose result is handled on the UI thread.
 */
package com.zentemex.sdk.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.CodeCountDownTimer;
import com.zentemex.sdk.util.DialogUtil;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginView {

    /**
     * Starts false; submit shows a toast and does nothing until the agreement icon is tapped.
     */
    private boolean agreed = false;
    private boolean passwordVisible = false;

    private EditText codeEdit;
    private EditText phoneEdit;
    private EditText passwordEdit;

    private ImageView agreeIcon;
    private ImageView togglePwdIcon;

    private View rootView;
    private Button codeButton;

    private TextView submitView;
    private TextView userAgreementView;

    private FragmentActivity activity;
    /**
     * Called only after a registration result with code 1.
     */
    private LoginActivity.LoginCallback callback;

    public PhoneLoginView(final FragmentActivity activity, final LoginActivity.LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        rootView = activity.getLayoutInflater().inflate(MResource.getIdByName(activity, "layout", "login_phone"), null);
        togglePwdIcon = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_pwdishow"));
        togglePwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same show/hide toggle as in the ordinary login view: flips passwordVisible,
                // swaps the eye icon and input type, then keeps the cursor at the end.
                if (passwordVisible){
                    passwordVisible = false;
                    togglePwdIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_close"));
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    togglePwdIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_open"));
                    passwordVisible = true;
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Editable etPwdeditable = passwordEdit.getText();
                Selection.setSelection(etPwdeditable, etPwdeditable.length());
            }
        });
        codeButton = rootView.findViewById(MResource.getIdByName(activity, "id", "btn_get_identifycode"));
        codeEdit = rootView.findViewById(MResource.getIdByName(activity, "id", "et_yzm"));
        phoneEdit = rootView.findViewById(MResource.getIdByName(activity, "id", "et_phone"));
        passwordEdit = rootView.findViewById(MResource.getIdByName(activity, "id", "et_password"));
        submitView = rootView.findViewById(MResource.getIdByName(activity, "id", "sumbit"));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreed) {
                    Toast.makeText(activity, "请先同意用户隐私协议", Toast.LENGTH_SHORT).show();
                } else {
                    // Checks run in the order code, phone, password, and only the first failure is
                    // toasted; with every field empty the user sees the code prompt. Values are
                    // passed untrimmed.
                    if (codeEdit.getText().toString().equals("")) {
                        Toast.makeText(activity, "请输入手机的验证码", Toast.LENGTH_SHORT).show();
                    } else if (phoneEdit.getText().toString().equals("")) {
                        Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                    } else if (passwordEdit.getText().toString().equals("")) {
                        Toast.makeText(activity, "请填写密码", Toast.LENGTH_SHORT).show();
                    } else
                        registerByPhone(phoneEdit.getText().toString(), passwordEdit.getText().toString(), codeEdit.getText().toString());
                }
            }
        });
        agreeIcon = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_agree"));
        agreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                    agreeIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_corner_square"));
                } else {
                    agreed = true;
                    agreeIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_crossout"));
                }
            }
        });
        userAgreementView = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_user_aggrement"));
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FloatWebActivity.class);
                intent.putExtra("title", "用户隐私协议");
                intent.putExtra("url", UConstants.URL_USER_AGREMENT);
                activity.startActivity(intent);
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the phone number's format is not validated
                // before the request.
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    requestVerifyCode(phoneEdit.getText().toString());
                }
            }
        });
    }

    /**
     * Sends the verification-code request: payload keys b, z and c carry the phone, the app id and
     * the constant "4".
     */
    private void requestVerifyCode(final String phone) {
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj = new JSONObject();
                    jobj.put("b", phone);
                    jobj.put("z", WancmsSDKAppService.appId);
                    jobj.put("c", "4");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // If a JSONException was thrown above, it is printed and the possibly partial
                // object is still sent.
                ResultCode res = ApiClient.getInstance(activity).sendVerifyCode(
                        jobj.toString());
                return res;
            }

            @Override
            protected void onPostExecute(ResultCode res) {
                super.onPostExecute(res);
                // Code 1 means the code was sent: a CodeCountDownTimer is started on codeButton
                // for 60000 ms with 1000 ms ticks, which gives 60 ticks. Any other code toasts the
                // server message, or "参数错误" when that message is null.
                if (res.code == 1) {
                    CodeCountDownTimer mTimeCount = new CodeCountDownTimer(activity,codeButton, 60000L, 1000L);
                    mTimeCount.start();
                    Toast.makeText(activity, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, res.msg==null?"参数错误":res.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    // 电话号码注册
    private void registerByPhone(final String phone, final String password, final String code) {
        // Registers with the phone, password and SMS code in the background, then handles the
        // result on the UI thread.
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected void onPostExecute(ResultCode res) {
                super.onPostExecute(res);
                try {
                    // Any exception from dismissing the loading dialog is printed and ignored, so
                    // the result is still handled.
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (res != null) {
                    // Code -7 means the phone is already registered, code 1 means success, and any
                    // other code toasts the server message.
                    if (res.code == -7)
                    {
                        Toast.makeText(activity, "此手机号已经注册过!",
                                Toast.LENGTH_SHORT).show();
                    } else if (res.code == 1) {
                        // On success the registration is reported to both ad SDKs, the second with
                        // the event name "phonelogin" and true. The callback then gets the
                        // credentials from the result, not the typed ones.
                        TurboAgent.onRegister();
                        ConvertReportHelper.onEventRegister("phonelogin", true);
                        callback.onCredentials(res.username,res.password);
                    } else {
                        Toast.makeText(activity, res.msg, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    // A null result shows a fixed message asking the user to contact support.
                    String errMsg = "服务器内部错误，请您联系客服";
                    if (res != null){
                        errMsg = res.msg;
                    }
                    Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected ResultCode doInBackground(Void... params) {
                // Payload keys as they stand: z phone, b password, c device, d extraData, e imeil,
                // f agent, x app id, h deviceinfo, i code. The phone and app id use different keys
                // than in the code request.
                JSONObject jobj = new JSONObject();
                try {
                    jobj = new JSONObject();
                    jobj.put("z", phone);
                    jobj.put("b", password);
                    jobj.put("c", WancmsSDKAppService.deviceInfo.device);
                    jobj.put("d", WancmsSDKAppService.extraData);
                    jobj.put("e", WancmsSDKAppService.deviceInfo.imeil);
                    jobj.put("f", WancmsSDKAppService.agent);
                    jobj.put("x", WancmsSDKAppService.appId);
                    jobj.put("h",
                            WancmsSDKAppService.deviceInfo.deviceinfo);
                    jobj.put("i", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in the code request, a JSONException is only printed and whatever was put
                // before it is still sent.
                ResultCode res = ApiClient.getInstance(activity).registerByPhone(
                        jobj.toString());
                return res;
            }
        }.execute();
    }

    /**
     * The host attaches this view; all behaviour is wired in the constructor.
     */
    public View getRootView(){
        return rootView;
    }
}
