/*
 * Hosts the payment UI and relays payment outcomes to the game. onCreate reads the amount,
 * publishes itself in the static instance, and pushes a ChargeView built with the static
 * chargerListener onto BaseActivity's view stack. Screens it launches return through
 * onActivityResult. That method maps the stored WeChat BaseResp (request 300) and a web payment
 * return (request 200, result 300) into calls on the static paymentListener, then either just
 * finishes or reopens the pay dialog, depending on the result code. The static listeners are
 * dereferenced without null checks, so they must be assigned before these paths run.
 */
package com.zentemex.sdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.domain.OnChargerListener;
import com.zentemex.sdk.domain.OnPaymentListener;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.util.BaseApplication;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.view.ChargeView;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends BaseActivity {
    public static ChargeActivity instance;
    public static OnChargerListener chargerListener;
    /**
     * Shared with AilipayActivity, which reports Alipay outcomes through this same listener.
     */
    public static OnPaymentListener paymentListener;
    private double money;

    /**
     * Reacts only to the tv_back view: it resets the orientation to follow the sensor, then pops
     * the top view from the stack.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == MResource.getIdByName(ChargeActivity.this, "id", "tv_back")) {
                ChargeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                if (!ChargeActivity.this.isTop()) {
                    ChargeActivity.this.popViewFromStack();
                } else {
                    ChargeActivity.this.popViewFromStack();
                    if (ChargeView.isPaying) {
                    }
                }
            }

        }
    };
    private static String[] storagePermissions = new String[]{
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"};
    private List<String> pendingPermissions = new ArrayList();

    public ChargeActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.msg("询问用户存储权限");

        // This is the amount reported in every WeChat callback below, and it defaults to 0.0.
        this.money = this.getIntent().getDoubleExtra("money", 0.0D);
        instance = this;
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so input fields in the
        // charge view stay visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ChargeView chargeView = new ChargeView(this, chargerListener);
        this.pushView2Stack(chargeView.getRootView());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PaymentErrorMsg paymentErrorMsg;
        PaymentCallbackInfo paymentCallbackInfo;
        BaseResp payResp = BaseApplication.wxBaseResp;
        // 微信支付返回的结果
        if (requestCode == 300 && resultCode == 0 && payResp != null) {
            // Each errCode is mapped to the message the code attaches: -2 to a cancelled payment,
            // -1 to a signature error, and 0 to success. Any other value is reported with code -3.
            if (payResp.errCode == -2) {
                paymentErrorMsg = new PaymentErrorMsg();
                paymentErrorMsg.code = -2;
                paymentErrorMsg.money = money;
                paymentErrorMsg.msg = "支付失败,取消了支付";
                paymentListener.paymentError(paymentErrorMsg);
            } else if (payResp.errCode == -1) {
                paymentErrorMsg = new PaymentErrorMsg();
                paymentErrorMsg.code = -1;
                paymentErrorMsg.money = money;
                paymentErrorMsg.msg = "支付失败,应用签名错误";
                paymentErrorMsg.msg = "支付失败,应用签名错误";
                paymentListener.paymentError(paymentErrorMsg);
            } else if (payResp.errCode == 0) {
                paymentCallbackInfo = new PaymentCallbackInfo();
                paymentCallbackInfo.money = money;
                paymentCallbackInfo.msg = "支付成功";
                paymentListener.paymentSuccess(paymentCallbackInfo);
            } else {
                paymentErrorMsg = new PaymentErrorMsg();
                paymentErrorMsg.code = -3;
                paymentErrorMsg.money = money;
                paymentErrorMsg.msg = "支付失败";
                paymentListener.paymentError(paymentErrorMsg);
            }

            this.finish();
        }

        if (requestCode == 200 && resultCode == 300) {
            paymentCallbackInfo = new PaymentCallbackInfo();
            paymentCallbackInfo.msg = "这不是准确回调，网页支付是否成功以后台通知为准";
            // A web payment gives no confirmed result, so success is reported with money 0.0, and
            // the message says the backend notification is authoritative.
            paymentCallbackInfo.money = 0.0;
            paymentListener.paymentSuccess(paymentCallbackInfo);
            this.finish();
        }

        // These checks are not exclusive. A WeChat return (request 300, result 0) also reaches
        // here, and because 0 is not 11 it reopens the pay dialog before finishing. Only result
        // 11, which AilipayActivity sets when pay data fails, finishes without reopening the
        // dialog.
        if (resultCode == 11) {
            this.finish();
        } else {
            WancmsSDKManager.getInstance(null, null).showPayDialog();
            this.finish();
        }

    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
