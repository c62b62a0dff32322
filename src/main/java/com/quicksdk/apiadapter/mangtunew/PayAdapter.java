/*
 * Starts a channel payment for an order and reports the outcome to the host framework's pay
 * notifier. pay stores the order ID and OrderInfo in the singleton, records the role through
 * CheckGameRoleInfo, and then asks the channel SDK manager to show its pay UI. The payment
 * listener calls paySuccessed or payFailed, and both read the stored fields. Results are therefore
 * reported against whichever order was stored last. The getters for goods description, order ID
 * and callback URL also work from that stored order.
 */
package com.quicksdk.apiadapter.mangtunew;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.domain.OnPaymentListener;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

    private String tag = ActivityAdapter.TAG;
    private OrderInfo orderInfo;
    private String orderID;

    @Override
    public void pay(Activity activity, String orderID, String payParams, OrderInfo orderInfo, GameRoleInfo gameRole) {

        Log.d(tag, "pay");

        // Returns before the fields are updated. The failure is therefore reported with whatever
        // orderInfo an earlier pay left stored, or with an empty CP order ID if there is none.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null" + " error, return");
            payFailed("没有订单信息");
            return;
        }

        this.orderID = orderID;
        this.orderInfo = orderInfo;

        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRole);
            //商品购买
            WancmsSDKManager.getInstance(activity, ActivityAdapter.onInstanceLinstener).showPay(
                    activity,
                    gameRole.getGameRoleID(),//角色id
                    String.valueOf(orderInfo.getAmount()),//支付金额
                    gameRole.getServerID(),//区服id
                    orderInfo.getGoodsName(),//商品标题
                    orderInfo.getGoodsDesc(),//商品描述
                    orderID//订单号
                    , new OnPaymentListener() {
                        @Override
                        public void paymentSuccess(PaymentCallbackInfo info) {
                            //支付成功
                            paySuccessed();
                        }

                        @Override
                        public void paymentError(PaymentErrorMsg errorMsg) {
                            //支付失败
                            payFailed("code->" + errorMsg.code + " msg->" + errorMsg.msg);
                        }
                    });
        } catch (Exception e) {
            // Any exception raised while starting the pay UI is reported to the collector and then
            // sent to payFailed(Throwable). A null gameRole is one example.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }


    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRole) {
    }

    @Override
    public String getPayParams() {
        return null;
    }

    public String getGoodsDes() {
        // Prefixes the count only when it is not 1. A count of 3 for "Gem" gives "3Gem", and a
        // count of 1 gives "Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
                + orderInfo.getGoodsName();
    }

    public String getOrderId() {
        // Falls back to the CP order ID when the channel order ID is null or empty.
        if (TextUtils.isEmpty(orderID)) {
            return orderInfo.getCpOrderID();
        }
        return orderID;
    }

    public String getCallbackURL() {
        AppConfig.getInstance().getChannelType();
        AppConfig.getInstance().getProductCode();
        return AppConfig.getInstance().getConfigValue("callbackUrl");
    }

    public void paySuccessed() {
        Log.d(tag, "pay success");

        // Success passes the channel order ID, the CP order ID and the extras, all taken from the
        // fields stored by pay.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onSuccess(orderID, orderInfo.getCpOrderID(),
                            orderInfo.getExtrasParams());
        }
    }

    public void payFailed(Throwable e) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(e);

        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
        }
    }

    public void payFailed(String failedReason) {

        Log.e(tag, "pay failed: " + failedReason);

        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance()
                    .getPayNotifier()
                    .onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
                            failedReason == null ? "" : failedReason,
                            "");
        }
    }

    public void payCanceled() {

        Log.d(tag, "pay canceled");

        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onCancel(orderInfo.getCpOrderID());
        }
    }

		private static class AdapterHolder {
			private static PayAdapter adapter = new PayAdapter();
		}

		public static PayAdapter getInstance() {
			return AdapterHolder.adapter;
		}
}
