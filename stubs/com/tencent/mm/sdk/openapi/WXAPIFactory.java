package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. The IWXAPI it makes reads a response from the
 * intent's extras (as BaseResp.toBundle wrote it, which is how this stand-in has WeChat deliver
 * it) and hands it to the handler: a sign-in answer as SendAuth.Resp, any other type as BaseResp.
 */
public class WXAPIFactory {

	private static final String TAG = "WXAPIFactory";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		Log.i(TAG, "createWXAPI appId=" + appId + " checkSignature=" + checkSignature);
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
					Log.i(TAG, "handleIntent: no response in the intent");
					return false;
				}
				int type = extras.getInt(BaseResp.KEY_TYPE);
				BaseResp resp = type == SendAuth.Resp.TYPE ? new SendAuth.Resp() : new BaseResp(type);
				resp.fromBundle(extras);
				Log.i(TAG, "handleIntent appId=" + appId + " type=" + type + " errCode=" + resp.errCode);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
