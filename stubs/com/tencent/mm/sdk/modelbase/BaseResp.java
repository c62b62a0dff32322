package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's BaseResp: the answer WeChat returns to the app (its type and error
 * code). A response travels to the app's entry activity as Intent extras: toBundle writes it,
 * IWXAPI.handleIntent reads it back with fromBundle.
 */
public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	/** Extra key of the response type; an intent without it carries no response. */
	public static final String KEY_TYPE = "_wxresp_type";
	private static final String KEY_ERR_CODE = "_wxresp_errcode";

	public int errCode;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putInt(KEY_ERR_CODE, errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERR_CODE);
	}
}
