/*
 * Handles the WeChat SDK's callbacks for payment. When BaseApplication.payType is "WeChatPay" and
 * the response type is 5, it stores the response in BaseApplication.wxBaseResp and closes. Any
 * other response leaves the activity open, and requests are ignored.
 */
package com.zentemex.sdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentemex.sdk.util.BaseApplication;
import com.zentemex.sdk.util.UConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";
	private Context context = WXPayEntryActivity.this;;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, UConstants.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent keeps getIntent matching the intent being handled when an existing instance is
		// reused.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(BaseApplication.payType != null && BaseApplication.payType.equals("WeChatPay")){
			if(resp != null && resp.getType() ==5){//如果是微信支付返回的消息
				BaseApplication.wxBaseResp = resp;
				finish();//保存一下状态后关闭该页面
			}
		}
	}

}
