/*
 * Reads the order from the host activity's intent and starts JZWebPayActivity under request code
 * 200. startWebPay forwards the type and callback URL taken from the intent. The confirm button
 * path first checks the network, then sends payid "29" and an empty callback URL instead.
 * readIntent must run first, because it sets the activity and context that both paths use.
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

public class WechatPayFragment extends BaseChargeFragment implements
		View.OnClickListener {

	private double price;
	private String productName,serverId,roleId,productDesc,type,callbackUrl,attach;
	private Activity activity;

	// 折扣
	private double discount =1;
	
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	public void startWebPay() {
		Intent intent = new Intent(activity, JZWebPayActivity.class);
		intent.putExtra("username", WancmsSDKAppService.userInfo.username);
		intent.putExtra("productname", productName);
		intent.putExtra("price", price);
		intent.putExtra("discount", discount);
		intent.putExtra("cost_price", money);
		intent.putExtra("serverid", serverId);
		// Passes on the host intent's id extra, or 1 when it is absent.
		intent.putExtra("id", activity.getIntent().getIntExtra("id", 1));
		intent.putExtra("roleid", roleId);
		intent.putExtra("productdesc", productDesc);
		intent.putExtra("fcallbackurl", callbackUrl);
		intent.putExtra("attach", attach);
		intent.putExtra("type", type);
		intent.putExtra("cid", cid);
		activity.startActivityForResult(intent, 200);
	}

	public void readIntent(Activity activity) {
		this.activity = activity;
		this.context = activity;
		Intent intent = activity.getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		money = intent.getDoubleExtra("money", 0.0);
		payMoney = intent.getDoubleExtra("paymoney", 1.0);
		discount = intent.getDoubleExtra("discount", 1.0);
		cid = intent.getStringExtra("cid");
		// price is the amount sent to charge and copies paymoney, whose fallback is 1.0; money
		// travels separately as cost_price.
		price =payMoney;
		productName =intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		type =intent.getStringExtra("type");
		attach =intent.getStringExtra("attach");
		

	}

	@Override
	public void onClick(View v) {
		// When the two views have different ids the first test adds nothing, so the confirm id
		// alone picks the click. Both views must be non-null.
		if (v.getId() != amountView.getId() && v.getId() == confirmButton.getId()) {
			Logger.msg("确定微信支付");

			// Without a connection it toasts the net_error string resource and starts nothing.
			if(!NetworkImpl.isNetWorkConneted(activity)){
				Toast.makeText(activity, context.getString(MResource.getIdByName(context, "string", "net_error")), Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(context, JZWebPayActivity.class);
			intent.putExtra("username", WancmsSDKAppService.userInfo.username);
			intent.putExtra("productname", productName);
			intent.putExtra("price", price);
			intent.putExtra("discount", discount);
			intent.putExtra("cost_price", money);
			intent.putExtra("payid", "29");
			intent.putExtra("serverid", serverId);
			intent.putExtra("roleid", roleId);
			intent.putExtra("productdesc", productDesc);
			intent.putExtra("fcallbackurl", "");
			intent.putExtra("attach", attach);
			intent.putExtra("cid", cid);
			// Called on the fragment rather than the host activity, so the fragment must be
			// attached and the result is routed back through the fragment.
			startActivityForResult(intent, 200);
			
		}

	}

}
