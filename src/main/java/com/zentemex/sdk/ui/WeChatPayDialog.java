/*
 * Hands a payment to WXH5PayActivity. init copies the order fields from the host activity's
 * intent. startWeChatPay and the confirm tap in onClick then check the network and launch that
 * activity with the fields, the fixed payid "15" and request code 200. startWeChatPay launches
 * through the stored activity, so its result goes to the host activity's onActivityResult. onClick
 * launches through the fragment, so its result comes back to onActivityResult here, which finishes
 * the host activity.
 */
package com.zentemex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.NetworkImpl;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WeChatPayDialog extends BaseChargeFragment implements View.OnClickListener {


    private String roleId;
    private String serverId;
    private double discount = 1.0d;
    private Activity activity;
    private double payAmount;
    private String productName;
    private String productDesc;
    private String attach;
    private String callbackUrl;

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public void startWeChatPay() {
        Logger.msg("确定微信支付");
        // With no network it shows the "net_error" string and launches nothing.
        if (!NetworkImpl.isNetWorkConneted(activity)) {
            Toast.makeText(activity, context.getString(MResource.getIdByName(context, "string", "net_error")), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, WXH5PayActivity.class);
        intent.putExtra("username", WancmsSDKAppService.userInfo.username);
        intent.putExtra("productname", productName);
        // The price is payMoney and the cost_price is money, both passed unscaled, unlike the
        // scaling in RechargeDialog.
        intent.putExtra("price", payMoney);
        intent.putExtra("discount", discount);
        intent.putExtra("cost_price", money);
        intent.putExtra("payid", "15");
        intent.putExtra("serverid", serverId);
        intent.putExtra("cid",cid);
        intent.putExtra("roleid", roleId);
        intent.putExtra("productdesc", productDesc);
        intent.putExtra("fcallbackurl", "");
        intent.putExtra("attach", attach);

        activity.startActivityForResult(intent, 200);

    }

    public void init(Activity activity) {
        this.activity = activity;
        context = activity;
        Intent intent = activity.getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        money = intent.getDoubleExtra("money", 0);
        discount = intent.getDoubleExtra("discount", 1.0d);
        // The total is rounded to two decimals with "#.00" and US symbols, so the decimal
        // separator is always a dot that Double.valueOf can parse. For example, money 0.5 with
        // discount 0.6 gives 0.3, which formats as ".30" and parses back to 0.3.
        payAmount = money * discount;
        payMoney = intent.getDoubleExtra("paymoney", 1.0d);
        payAmount = Double.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(payAmount));
        cid = intent.getStringExtra("cid");
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches use request code 200, so any result for them, including a cancel, finishes
        // the host activity. A resultCode of 300 finishes it for any request.
        if (requestCode ==200||resultCode==300){
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button launches the payment. A tap on the amount field, or any other
        // view, falls through with no effect.
        if (v.getId() != amountView.getId() && v.getId() == confirmButton.getId()) {
            Logger.msg("确定微信支付");
            if (!NetworkImpl.isNetWorkConneted(activity)) {
                Toast.makeText(activity, context.getString(MResource.getIdByName(context, "string", "net_error")), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(context, WXH5PayActivity.class);
            intent.putExtra("username", WancmsSDKAppService.userInfo.username);
            intent.putExtra("productname", productName);
            intent.putExtra("cid", cid);
            intent.putExtra("discount", discount);
            intent.putExtra("cost_price", money);
            intent.putExtra("payid", "15");
            intent.putExtra("price", payMoney);
            intent.putExtra("serverid", serverId);
            intent.putExtra("roleid", roleId);
            intent.putExtra("productdesc", productDesc);
            intent.putExtra("fcallbackurl", "");
            intent.putExtra("attach", attach);

            startActivityForResult(intent,200);
        }

    }

}
