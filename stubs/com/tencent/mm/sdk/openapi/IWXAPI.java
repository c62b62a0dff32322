package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's IWXAPI: the app's handle to WeChat. Only handleIntent is used: it
 * hands the handler the response the intent carries and tells whether there was one.
 */
public interface IWXAPI {

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
