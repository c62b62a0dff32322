/*
 * Dialog that resets the account password using an SMS code. The user enters a phone number and
 * requests a code of type "5". They then submit the code, number and new password to ApiClient.
 * Each request runs in an AsyncTask and reports by toast. An eye icon toggles whether the password
 * field shows its text. initViews finds and wires the views and is called from onCreate after the
 * layout is set, so no listener exists before the dialog is created.
 */
package com.zentemex.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.domain.ABCResult;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.CodeCountDownTimer;
import com.zentemex.sdk.util.MResource;

/**
 * 修改密码对话框
 */

public class ChangePasswordDialog extends AlertDialog {

    /**
     * Toggle state of the eye icon; the first tap moves it to true and shows the password text.
     */
    private boolean passwordVisible = false;

    private TextView confirmButton;
    private Button getCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private ImageView showPwdIcon;

    public ChangePasswordDialog(Context context) {
        // Theme is the customDialog style, looked up by name through MResource.
        super(context, MResource.getIdByName(context, "style", "customDialog"));
    }

    private void requestSmsCode() {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... voids) {
                // Type "5" with the typed number; the empty-number check in the click handler runs
                // before this.
                return ApiClient.getInstance(getContext()).sendSmsCode("5",phoneEdit.getText().toString());
            }

            @Override
            protected void onPostExecute(ABCResult s) {
                Toast toast = null;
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
                    // With a null result the method returns here, before toast.show() would run on
                    // a toast that is still null.
                    return;
                }
                toast.show();
            }
        }.execute();
    }

    private void initViews() {

        findViewById(MResource.getIdByName(getContext(), "id", "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordDialog.this.dismiss();
            }
        });
        passwordEdit = findViewById(MResource.getIdByName(getContext(), "id", "et_password"));
        showPwdIcon = findViewById(MResource.getIdByName(getContext(), "id", "iv_pwdishow"));
        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    showPwdIcon.setImageResource(MResource.getIdByName(getContext(), "drawable", "wancms_eye_close"));
                    // Changing the input type redraws the text masked or plain. The caret is then
                    // put back at the end of the text.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPwdIcon.setImageResource(MResource.getIdByName(getContext(), "drawable", "wancms_eye_open"));
                    passwordVisible = true;
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Editable etable = passwordEdit.getText();
                // Places the cursor after the last character, e.g. at index 8 for an 8-character
                // password.
                Selection.setSelection(etable, etable.length());
            }
        });
        phoneEdit = findViewById(MResource.getIdByName(getContext(), "id", "et_phone"));
        codeEdit = findViewById(MResource.getIdByName(getContext(), "id", "et_yzm"));
        getCodeButton = findViewById(MResource.getIdByName(getContext(), "id", "btn_get_identifycode"));
        confirmButton = findViewById(MResource.getIdByName(getContext(), "id", "btn_in"));
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is refused; the number's format is not checked here.
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestSmsCode();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order code, password, phone, so with all three empty the user
                // is first asked for the code.
                if (codeEdit.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请输入手机的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (passwordEdit.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请输入新的手机密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitChange();
            }
        });
    }

    private void submitChange() {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... voids) {
                // Argument order is code, phone, new password.
                return ApiClient.getInstance(getContext()).changePassword(codeEdit.getText().toString(), phoneEdit.getText().toString(), passwordEdit.getText().toString());
            }

            @Override
            protected void onPostExecute(ABCResult s) {
                if (s != null) {
                    // The server's message is shown first. On success a second "changed" toast
                    // follows, and then the dialog closes.
                    Toast.makeText(getContext() , s.getB(), Toast.LENGTH_SHORT).show();
                    if (s.getA().equals("1")) {
                        Toast.makeText(ChangePasswordDialog.this.getContext() , "修改成功", Toast.LENGTH_SHORT).show();
                        ChangePasswordDialog.this.dismiss();
                    }
                }

            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "change_password_dialog"));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // 30 px of left and right padding on the decor view; the attributes are written back
        // unchanged.
        this.getWindow().getDecorView().setPadding(30, 0, 30, 0);
        this.getWindow().setAttributes(lp);
        initViews();
    }
}
