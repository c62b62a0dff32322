/*
 * Dialog that binds a phone number when bindType is 0, or unbinds the recorded phone when it is 1.
 * The mode sets the title, the button text, whether the masked phone is shown, and the SMS code
 * type. It also decides whether the number comes from the input field or from the constructor.
 * Both network calls run in AsyncTasks and report by toast. A successful submit updates
 * WancmsSDKAppService.userInfo.phone and closes the dialog. Views exist only after onCreate runs
 * initViews, so the click handlers are wired there.
 */
package com.zentemex.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.ABCResult;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.CodeCountDownTimer;
import com.zentemex.sdk.util.MResource;

/**
 * 绑定/解绑手机弹出图层
 **/
public class BindPhoneDialog extends AlertDialog {
    /**
     * 0 means bind and 1 means unbind. Any other value takes the unbind branches, except that the
     * masked hint text is set only for 1.
     */
    private int bindType;
    /**
     * The number already bound to the account; in unbind mode it is used instead of the input
     * field.
     */
    private String phone;

    private TextView titleView;

    public BindPhoneDialog(Context context, int bindType, String phone) {
        super(context);
        this.bindType = bindType;
        this.phone = phone;
    }

    private ImageView closeButton;
    private Button confirmButton;
    private Button getCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView phoneHintView;

    private void requestSmsCode() {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... voids) {
                // Code type "1" with the typed number when binding, "7" with the stored phone
                // otherwise.
                ABCResult result = ApiClient.getInstance(getContext()).sendSmsCode(bindType == 0 ? "1" : "7", bindType == 0 ? phoneEdit.getText().toString() : phone);
                return result;
            }

            @Override
            protected void onPostExecute(ABCResult s) {
                Toast toast;
                if (s != null) {
                    if (s.getA().equals("1")) {
                        // Success
                        CodeCountDownTimer timer = new CodeCountDownTimer(getContext(), getCodeButton, 60000, 1000);
                        timer.start();
                        toast = Toast.makeText(getContext(), "获取成功请查收短信", Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(getContext(), s.getB(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A null result ends the callback without any toast.
                    return;
                }
                toast.show();
            }
        }.execute();
    }

    private void initViews() {
        titleView = findViewById(MResource.getIdByName(getContext(), "id", "title"));
        closeButton = findViewById(MResource.getIdByName(getContext(), "id", "close"));
        confirmButton = findViewById(MResource.getIdByName(getContext(), "id", "btn"));
        phoneEdit = findViewById(MResource.getIdByName(getContext(), "id", "et_phone"));
        codeEdit = findViewById(MResource.getIdByName(getContext(), "id", "et_yzm"));
        phoneHintView = findViewById(MResource.getIdByName(getContext(), "id", "tv_phone"));
        getCodeButton = findViewById(MResource.getIdByName(getContext(), "id", "btn_get_identifycode"));
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone field is required only in bind mode, because unbinding sends the
                // stored number.
                if (phoneEdit.getText().toString().equals("") && bindType ==0) {
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestSmsCode();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneDialog.this.dismiss();
            }
        });
        titleView.setText(bindType == 0 ? "绑定手机" : "解绑手机");
        phoneHintView.setVisibility(bindType == 0 ? View.GONE : View.VISIBLE);
        if (bindType == 1) {
            // Masks the middle four digits, e.g. "12345678901" becomes "123****8901". phone must
            // have at least 11 characters or substring throws.
            phoneHintView.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneEdit.getText().toString().equals("") && bindType ==0) {
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (codeEdit.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitBind();
            }
        });
        confirmButton.setText(bindType == 0 ? "立即绑定" : "解除绑定");
    }

    private void submitBind() {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... voids) {
                // bindType is passed to bindPhone unchanged, together with the number chosen by
                // mode and the typed code.
                return ApiClient.getInstance(getContext()).bindPhone(bindType, bindType == 0 ? phoneEdit.getText().toString() : phone, codeEdit.getText().toString());
            }

            @Override
            protected void onPostExecute(ABCResult s) {
                if (s == null) {
                    return;
                }
                if (s.getA().equals("1")) {
                    // The float menu opens the next dialog in unbind mode while a phone is recorded.
                    WancmsSDKAppService.userInfo.phone = bindType == 0 ? phoneEdit.getText().toString() : null;
                    BindPhoneDialog.this.dismiss();
                }
                // The server message is shown on success and on failure alike.
                Toast.makeText(getContext(), s.getB(), Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "wancms_dialog_phone"));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // 30 px of left and right padding on the decor view keeps the dialog off the screen edges;
        // lp is written back unchanged.
        this.getWindow().getDecorView().setPadding(30, 0, 30, 0);
        this.getWindow().setAttributes(lp);
        initViews();
    }
}
