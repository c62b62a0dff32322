/*
 * Privacy-consent dialog whose jump button label works as its state. On creation the button's
 * handler runs once: it fills the detail text with a notice whose bracketed agreement title is a
 * blue link to FloatWebActivity, and switches the label to the disagree text. A later tap on that
 * label ends the process. The close button records a preference, calls
 * WancmsSDKManager.onRequestPermissionsResult and dismisses, but only once the label has moved
 * past the agreement title.
 */
package com.zentemex.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.domain.OnInstanceLinstener;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

public class PrivacyDialog extends AlertDialog {
    private Activity activity;
    private TextView detailText;
    private OnInstanceLinstener listener;
    private TextView jumpButton;

    public PrivacyDialog(Activity activity, OnInstanceLinstener listener) {
        super(activity, MResource.getIdByName(activity, "style", "MyDialogPriva"));
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getIdByName(getContext(), "layout", "privacy_dialog"));
        //dismiss
        findViewById(MResource.getIdByName(getContext(), "id", "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to close while the label still reads the agreement title, that is,
                // before the jump handler has run.
                if(jumpButton.getText().equals("隐私协议")){
                    Toast.makeText(getContext(), "请先阅读用户隐私协议。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stores false under isprivacy in the user_setting preferences; commit writes
                // synchronously, before the permission call below.
                getContext().getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit().putBoolean("isprivacy", false).commit();
                // Passes request code 1 with null permissions and null results.
                WancmsSDKManager.onRequestPermissionsResult(1, null, null);
                dismiss();
            }
        });

        //detail
        detailText = findViewById(MResource.getIdByName(getContext(), "id", "detailes"));

        //jump
        jumpButton = findViewById(MResource.getIdByName(getContext(), "id", "jump"));
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jumpButton.getText().equals("隐私协议")){
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder("在您开始游戏前仔细阅读并充分理解《用户隐私协议》。若您已阅读、理解并同意上述条款内容，可点击已阅读并同意进入游戏，若您不同意上述条款内容，将无法进入游戏，可点击不同意并退出游戏。同时，本应用需获取以下权限才能正常使用");
                    // Characters 16 to 23 of the text are 《用户隐私协议》, brackets included; the colour
                    // span and the click span share this range.
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getContext(), FloatWebActivity.class);
                            intent.putExtra("title", "用户隐私协议");
                            intent.putExtra("url", UConstants.URL_USER_AGREMENT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }, 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod, the ClickableSpan would not respond to taps.
                    detailText.setMovementMethod(LinkMovementMethod.getInstance());
                    detailText.setText(stringBuilder);
                    detailText.setTextSize(12);
                    jumpButton.setText("不同意");
                }else if(jumpButton.getText().equals("不同意")){
                    // Ends the whole process with status 0 rather than just dismissing the dialog.
                    System.exit(0);
                }
            }
        });
        // Runs the handler once at creation, so when the layout's initial label is the agreement
        // title, the notice is shown and the label becomes the disagree text before the user can
        // tap.
        jumpButton.performClick();
    }
}
