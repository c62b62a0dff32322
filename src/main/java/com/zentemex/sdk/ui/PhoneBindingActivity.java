/*
 * Binds a phone number to the logged-in account. onCreate copies the current username into a local
 * WancmsUserInfo, and one click handler validates the input and fills that object before starting
 * a task. SendCodeTask requests a verification code and, on success, starts a 60-second countdown
 * on the request button. BindPhoneTask posts the phone, password and code, then closes the
 * activity whatever the reply.
 */
package com.zentemex.sdk.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.domain.WancmsUserInfo;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.CodeCountDownTimer;
import com.zentemex.sdk.util.MResource;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 功能描述:绑定手机号
 */
public class PhoneBindingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, and set in both onCreate and initViews; every toast, resource lookup and API call
     * here uses it as the context.
     */
    public static Activity activity;                // 当前Activity

    private EditText et_username;                   // 手机号码
    private EditText et_pwd;                        // 手机账号密码
    private EditText et_yzm;                        // 手机验证码
    private ImageView iv_pwdishow;                  // 密码显示隐藏
    private Button btn_get_identifycode;            // 获取验证码
    private Button btn_game_in, btn_cancel;         // 提交、取消
    /**
     * Created in onCreate with the current username; the click handler adds phone, password and
     * code before each task reads them.
     */
    private WancmsUserInfo userInfo;

    /**
     * Starts as false to match the masked input.
     */
    private boolean pwd_ishow = false;              // 控制密码显示隐藏


    /***
     * 加载控件
     */
    public void initViews(Activity activity) {
        // Must run after setContentView, because the views are looked up in that layout.
        this.activity = activity;
        et_username = findViewById(MResource.getIdByName(activity, "id", "et_username"));
        et_pwd = findViewById(MResource.getIdByName(activity, "id", "et_pwd"));
        et_yzm = findViewById(MResource.getIdByName(activity, "id", "et_yzm"));
        iv_pwdishow = findViewById(MResource.getIdByName(activity, "id", "iv_pwdishow"));
        btn_game_in = findViewById(MResource.getIdByName(activity, "id", "btn_game_in"));
        btn_get_identifycode = findViewById(MResource.getIdByName(activity, "id", "btn_get_identifycode"));
        btn_cancel = findViewById(MResource.getIdByName(activity, "id", "btn_cancel"));
        et_username.setOnClickListener(this);
        et_yzm.setOnClickListener(this);
        et_pwd.setOnClickListener(this);
        iv_pwdishow.setOnClickListener(this);
        btn_game_in.setOnClickListener(this);
        btn_get_identifycode.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    // 所有控件监听
    @Override
    public void onClick(View view) {
        // 点击提交按钮
        if (view.getId() == MResource.getIdByName(activity, "id", "btn_game_in")) {
            String phone = et_username.getText().toString().trim();
            String password = et_pwd.getText().toString().trim();
            // Matches any character in the CJK ideograph range U+4E00 to U+9FA5; finding one
            // rejects the phone or the password.
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            String identifycode = et_yzm.getText().toString().trim();
            // The checks run in order: empty phone, empty code, empty password, phone length, then
            // password length. The first failure shows a toast and stops.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(identifycode)) {
                Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }  else if (TextUtils.isEmpty(password)) {
                Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            } else if (phone.length() != 11 || p.matcher(phone).find()) {
                Toast.makeText(activity, "11位手机号", Toast.LENGTH_SHORT).show();
                return;
            } else if (password.length() < 6 || password.length() > 12 || p.matcher(password).find()) {
                Toast.makeText(activity, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                return;
            } else {
                userInfo.phone = phone;
                userInfo.password= password;
                userInfo.identifycode = identifycode;
                // The loading dialog stays up until BindPhoneTask.onPostExecute dismisses it.
                com.zentemex.sdk.util.DialogUtil.showLoading(activity, "正在绑定手机号...");
                BindPhoneTask bindPhoneTask = new BindPhoneTask();
                bindPhoneTask.execute();
            }
        }

        // 密码显示隐藏
        if (iv_pwdishow != null && view.getId() == iv_pwdishow.getId()) {
            if (pwd_ishow) {
                pwd_ishow = false;
                iv_pwdishow.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_close"));
                // Characters are masked.
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                iv_pwdishow.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_open"));
                pwd_ishow = true;
                // Characters are shown.
                et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            Editable text = et_pwd.getText();
            Selection.setSelection(text, text.length());
        }

        // 触发获取验证码
        if (btn_get_identifycode != null && view.getId() == btn_get_identifycode.getId()) {
            String phone = et_username.getText().toString().trim();
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            } else if (phone.length() != 11 || p.matcher(phone).find()) {
                Toast.makeText(activity, "手机号只能由11位数字组成", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The phone is stored first because SendCodeTask builds its request from userInfo.
                userInfo.phone = phone;
                if (et_username.getText() != null && et_username.getText().toString().trim().length() == 11) {
                    SendCodeTask sendCodeTask = new SendCodeTask();
                    sendCodeTask.execute();
                } else {
                    Toast.makeText(activity, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // 取消
        if (btn_cancel != null && view.getId() == btn_cancel.getId()) {
            finish();
        }
    }


    /***
     * 绑定手机号码
     */
    private class BindPhoneTask extends AsyncTask<Void, Void, ResultCode> {

        // 子线程
        @Override
        protected ResultCode doInBackground(Void... params) {
            // buildVisitorBindingJson reads the username set in onCreate and the phone, password
            // and code set on submit.
            return ApiClient.getInstance(activity).bindPhone(userInfo.buildVisitorBindingJson(activity).toString());
        }

        // 主线程
        @Override
        protected void onPostExecute(ResultCode result) {
            try {
                com.zentemex.sdk.util.DialogUtil.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the server's msg on failure, or fixed text when msg is null; finish runs in
            // both cases, so a failed bind also closes the screen.
            Toast toast = null;
            if (result.code == 1) {
                toast = Toast.makeText(activity, "手机绑定成功!", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(activity, result.msg == null ? "参数错误" : result.msg, Toast.LENGTH_SHORT);
            }
            toast.show();
            finish();
        }
    }


    /***
     * 获取手机验证码
     */
    private class SendCodeTask extends AsyncTask<Void, Void, ResultCode> {

        // 子线程
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject jsonObject = userInfo.buildIdentifyJson();
            return ApiClient.getInstance(activity).sendVerifyCode(jsonObject.toString());
        }

        // 主线程
        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            Toast toast = null;
            if (result.code == 1) {
                // 60000 ms in 1000 ms ticks gives a 60-step countdown on the request button; it
                // starts only after the server accepts the request.
                CodeCountDownTimer timer = new CodeCountDownTimer(activity, btn_get_identifycode, 60000L, 1000L);
                timer.start();
                toast = Toast.makeText(activity, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(activity, result.msg == null ? "参数错误" : result.msg, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /***
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MResource.getIdByName(this, "layout", "wancms_phonebinding"));
        activity = this;
        userInfo = new WancmsUserInfo();
        // Reads the global session user, so this activity expects a completed login before it is
        // opened.
        userInfo.username = WancmsSDKAppService.userInfo.username;
        initViews(activity);
    }


}
