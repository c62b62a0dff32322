package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's SendAuth: WeChat's answer to a sign-in request, whose code the app
 * exchanges for an access token.
 */
public class SendAuth {

	public static class Resp extends BaseResp {

		public static final int TYPE = 1;
		private static final String KEY_CODE = "_wxresp_auth_code";

		public String code;

		public Resp() {
			super(TYPE);
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(KEY_CODE, code);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString(KEY_CODE);
		}
	}
}
