/*
 * Starts the adapter's application-level setup as soon as the app process creates its Application.
 */
package com.quicksdk.apiadapter.mangtunew;

import android.app.Application;

public class ChannelApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ActivityAdapter.getInstance().onApplicationInit(this);
	}
}
