/*
 * Drives the countdown on a button that requests a verification code. Once started through
 * CountDownTimer.start(), each tick makes the button unclickable and shows the seconds left, with
 * the first two characters colored by the "red" color resource. onFinish makes it clickable again,
 * sets retry text and a gray background.
 */
package com.zentemex.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class CodeCountDownTimer extends CountDownTimer{
    private Context context;
    private Button button;
    public CodeCountDownTimer(Context context, Button button, long millisInFuture,
                              long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onFinish() {
        Button btnSendVerify = button;

        btnSendVerify.setText("重新获取");
        // 设置按钮为可用
        btnSendVerify.setClickable(true);
        btnSendVerify.setBackgroundResource(MResource.getIdByName(context, "color", "gray4"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Button btnSendVerify = button;
        // 禁用按钮
        btnSendVerify.setClickable(false);
        // Integer division truncates, so 59999 ms left shows 59 and the final partial second shows
        // 0.
        btnSendVerify.setText("剩余" + millisUntilFinished / 1000 + "秒");
        // 重新设置按钮的文字样式
        SpannableString spanString = new SpannableString(btnSendVerify
                .getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(MResource.getIdByName(context, "color", "red")));
        // Indexes 0 to 1 cover the two-character prefix before the number, so for 剩余59秒 only 剩余 is
        // colored.
        spanString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        btnSendVerify.setText(spanString);

    }
}
