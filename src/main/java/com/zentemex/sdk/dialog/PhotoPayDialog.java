/*
 * Shows a payment image decoded from Base64 and polls the server for the order's state on a
 * main-looper handler until the order is paid or the dialog closes. The paid flag links the two
 * halves: polling sets it before dismissing, and the dismiss listener uses it to report either
 * success or a cancel error to ChargeActivity.paymentListener, then finishes the host. The context
 * passed in must be an Activity, because the dismiss listener casts it.
 */
package com.zentemex.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.ui.ChargeActivity;
import com.zentemex.sdk.util.ApiClient;

public class PhotoPayDialog extends BaseDialog {
    /**
     * Bound to the main looper, so the poll task and its reposts run on the UI thread, where
     * AsyncTask.execute is called.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private String orderNo;
    /**
     * Set only by the poll task on a paid result; it decides which callback the dismiss listener
     * sends.
     */
    private boolean paid = false;
    Runnable pollTask;

    public PhotoPayDialog(final Context context, String imageBase64, String orderNo, final double money, String title) {
        super(context);
        setContentLayout("photo_pay_dialog");
        this.orderNo = orderNo;
        ((TextView) findView("title")).setText(title);
        ((ImageView) findView("code")).setImageBitmap(decodeBase64Bitmap(imageBase64));
        // Cancelling before payment leaves paid false, so the dismiss listener reports error code
        // -2.
        findView("cancle").setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhotoPayDialog.this.dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (PhotoPayDialog.this.paid) {
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.msg = "支付成功";
                    callbackInfo.money = money;
                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                } else {
                    // Removes any pending re-check so that no further request is scheduled after
                    // the dialog is gone.
                    handler.removeCallbacks(pollTask);
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.code = -2;
                    errorMsg.money = money;
                    errorMsg.msg = "支付失败,取消了支付";
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                }
                ((Activity) context).finish();
            }
        });
        // Polling starts inside the constructor, so no separate call is needed after building the
        // dialog.
        startPolling();
    }

    // Queries the order state and repeats every two seconds until it is paid
    private void startPolling() {
        this.pollTask = new Runnable() {
            public void run() {
                new AsyncTask<Void, Void, ResultCode>() {
                    protected ResultCode doInBackground(Void... params) {
                        try {
                            // Any exception from the request becomes null, which leads to the
                            // network-error toast below.
                            return ApiClient.getInstance(PhotoPayDialog.this.getContext()).checkOrder(PhotoPayDialog.this.orderNo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    protected void onPostExecute(ResultCode result) {
                        if (result != null) {
                            if (result.code == 1) {
                                // paid must be set before dismiss, because dismiss runs the
                                // listener that reads it; otherwise a cancel would be reported.
                                PhotoPayDialog.this.paid = true;
                                PhotoPayDialog.this.dismiss();
                                handler.removeCallbacks(pollTask);
                                ConvertReportHelper.onEventPurchase("类型", WaitConfirmationDialog.purchaseName, "123", 1, WaitConfirmationDialog.defaultTag, "¥", true, (int) WaitConfirmationDialog.purchaseAmount);
                                return;
                            }
                            // The order is not paid yet, so check again in 2000 ms unless the
                            // user has cancelled meanwhile.
                            if (isShowing()) handler.postDelayed(pollTask, 2000);
                            return;
                        }
                        // A null result shows a network-error toast and schedules no further
                        // check, so polling stops there.
                        PhotoPayDialog.this.showToast("网络异常");
                    }
                }.execute();
            }
        };
        // Posted rather than run directly, so the first check happens when the main looper reaches
        // it.
        handler.post(pollTask);
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        // decodeByteArray returns null if the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
