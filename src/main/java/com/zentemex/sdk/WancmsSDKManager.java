/*
 * Acts as the game-facing entry point of the SDK, held as one shared instance that stores its
 * context, activity and listeners in static fields. Creating the instance reads the channel and
 * quick-login setting, starts server initialisation on a background executor, and either shows the
 * privacy dialog or reports success after a delay. Login and payment must wait until
 * initialisation has been marked finished, and payment also needs a logged-in session. Session
 * state such as the login flag and user info lives in static fields of WancmsSDKAppService, which
 * the role upload, float view, payment and recycle paths read and change.
 */
package com.zentemex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.ads.convert.hume.readapk.HumeSDK;
import com.zentemex.sdk.database.UserLoginManager;
import com.zentemex.sdk.dialog.PrivacyDialog;
import com.zentemex.sdk.dialog.WaitConfirmationDialog;
import com.zentemex.sdk.domain.LoginErrorMsg;
import com.zentemex.sdk.domain.OnInstanceLinstener;
import com.zentemex.sdk.domain.OnLoginListener;
import com.zentemex.sdk.domain.OnLogoutListener;
import com.zentemex.sdk.domain.OnPaymentListener;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.floatwindow.FloatViewController;
import com.zentemex.sdk.ui.ChargeActivity;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.ui.SignOutDialog;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.CrashHandler;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.NetworkImpl;
import com.zentemex.sdk.util.PreferenceStore;
import com.zentemex.sdk.util.SdkUtil;
import com.zentemex.sdk.util.TaskExecutor;
import com.zentemex.sdk.util.UConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WancmsSDKManager {
	private static  long lastTime = 0;
	private static boolean isInsFinish = false;
	private static WancmsSDKManager instance;
	private static OnInstanceLinstener instanceListener;
	private static Context appContext;
	/**
	 * Set from the context passed to the first getInstance call, which therefore must be an
	 * Activity or the cast in the constructor throws.
	 */
	public static Activity activity;
	public OnLoginListener loginlist;
	private Intent payIntent;
	/**
	 * Multiplier passed to the charge screen, reset to 1 whenever no usable discount is returned.
	 */
	private double discount = 1;//折扣

	private WancmsSDKManager(Context appContext) {
		WancmsSDKManager.activity = (Activity) appContext;
		init();
		// The privacy flow runs only once per process, even if construction ran again after the
		// instance was cleared.
		if (firstStart) {
			showPrivacyDialog(activity, instanceListener);
			firstStart = false;
		}
	}

	/**
	 * Only the first call stores the context and listener; later calls return the existing
	 * instance and ignore both arguments.
	 */
	public static WancmsSDKManager getInstance(Context context, OnInstanceLinstener listener) {
		if(instance == null){
			instanceListener = listener;
			appContext = context;
			instance = new WancmsSDKManager(appContext);
			WancmsSDKAppService.appContext = context;
		}
		return instance;
	}

	private void init() {
		CrashHandler.getInstance().init(WancmsSDKManager.appContext,"");
		// Logs the channel before and after readChannelMeta, which can replace the value read from
		// HumeSDK.
		WancmsSDKAppService.channel = HumeSDK.getChannel(appContext);
		Log.e("sdk","巨量获取的渠道:" + WancmsSDKAppService.channel);
		SdkUtil.readChannelMeta(appContext);
		Log.e("sdk","最后渠道:" + WancmsSDKAppService.channel);
		Log.e("sdk","最后的巨量ID:" + WancmsSDKAppService.humeId);
			SharedPreferences sharedPreferences = WancmsSDKManager.activity.getSharedPreferences("user_setting",Context.MODE_PRIVATE);
			// Quick login defaults to on when the "isquicklogin" preference was never written.
			WancmsSDKAppService.autoLogin = sharedPreferences.getBoolean("isquicklogin",true);
		// Server initialisation runs off the calling thread; the path taken depends only on
		// whether an init key is set.
		if(!TextUtils.isEmpty(WancmsSDKAppService.initKey)){
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ApiClient.getInstance(appContext).initWithKey();
				}
			});
		}else{
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ApiClient.getInstance(appContext).initWithoutKey();
				}
			});
		}
	}
	/**
	 * Declared here but read in the constructor; as a static field it is already true before the
	 * first instance is built.
	 */
	private static boolean firstStart = true;
	/**
	 * The request code, permissions and results are ignored; the flag makes InstanceSuccess fire
	 * at most once however many times this is called.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (WancmsSDKManager.instanceListener != null && !isInsFinish) {
			isInsFinish = true;
			Log.e("日志","隐私弹框处的回调");
			WancmsSDKManager.instanceListener.InstanceSuccess();
		}
	}
private void showPrivacyDialog(Activity activity, OnInstanceLinstener listener){
	Logger.msg("隐私调用");
	SharedPreferences sharedPreferences = activity.getSharedPreferences("user_setting",Context.MODE_PRIVATE);
	// The dialog is shown unless the "isprivacy" preference was stored as false, so a fresh
	// install always sees it.
	boolean isPrivacy = sharedPreferences.getBoolean("isprivacy",true);
	if (isPrivacy){
		// The dialog receives the listener and cannot be dismissed by back or outside touches, so
		// the user must act on it.
		final AlertDialog privacyDialog = new PrivacyDialog(activity,listener);
		privacyDialog.show();
		privacyDialog.setCancelable(false);
		privacyDialog.setCanceledOnTouchOutside(false);
	}else{
		// Marking initialisation finished here lets showLogin proceed even before the delayed
		// callback below has run.
		isInsFinish = true;
		Log.e("日志","SDK设置初始化成功");

		// Posted through a Handler on the calling thread's looper, so the listener is told of
		// success about one second later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Log.e("日志","非隐私弹框处的回调");
				listener.InstanceSuccess();
				Log.e("日志","非隐私弹框处的回调调用完毕");
			}
		}, 1000);

	}
}
	public void ReStartServer() {
	}
	public void recycle() {//关闭
	Logger.msg("回收资源");
		WancmsSDKAppService.session = null;
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final Date date = new Date(System.currentTimeMillis());
		// Formatted as, for example, "2024-01-31 18:05:09" and stored with the username as the
		// logout record.
		String time = simpleDateFormat.format(date);
		String username = "";
		// Takes the current user's name when logged in, otherwise the last stored user's name,
		// with an empty string when neither gives one.
		if(WancmsSDKAppService.isLogin){
			username = WancmsSDKAppService.userInfo.username;
			if(username == null){
				username = "";
			}
		}else{
			if(UserLoginManager.getInstance(appContext).getLastUser() != null){
				username = UserLoginManager.getInstance(appContext).getLastUser().username;
			}

		}
        if(username != null){
			// An empty username skips saving the logout record but does not skip the upload below.
			if(!username.equals("")){
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("username",username);
					jsonObject.put("time",time);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PreferenceStore.getInstance(appContext).putString("logout_time",jsonObject.toString());
			}
			if(WancmsSDKAppService.userInfo != null){
				// Uploads logout info in the background, then clears the login flag, restores the
				// float view and stops the service on the main thread.
				new AsyncTask<Void,Void,Void>(){
					@Override
					protected Void doInBackground(Void... voids) {
						JSONObject jsonObject = WancmsSDKAppService.userInfo.outInfoToJson();
						ApiClient.getInstance(appContext).uploadLogoutInfo(jsonObject.toString());
						return null;
					}

					@Override
					protected void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						WancmsSDKAppService.isLogin = false;
						FloatViewController.restore();
						Intent intent = new Intent(appContext,WancmsSDKAppService.class);
						appContext.stopService(intent);
					}
				}.execute();
        }}

	}



	public void setRoleDate(final Context context,final String roleid,final String rolename,final String gbid,final String serverid,final String servername,final JSONObject jsonObject) {
		//1、首先判断是否登录，未登录直接提示用户
		//2、上传角色信息
		if (WancmsSDKAppService.isLogin) {
			//上传用户角色信息
			new AsyncTask<Void,Void,JSONObject>(){

				@Override
				protected JSONObject doInBackground(Void... voids) {
					return ApiClient.getInstance(context).uploadRoleInfo(roleid,rolename,gbid,serverid,servername,jsonObject);
				}

				@Override
				protected void onPostExecute(JSONObject response) {
					// A null response means the upload call produced nothing; it is only logged
					// and the game is not told.
					if (response == null) {
						Logger.msg("角色上报接口炸了!!!");
						return;
					}
					Logger.msg("设置角色信息返回onPostExecute:::" + response.toString());
					try {
						// Only code 1 counts as success; any other code is silently ignored.
						if (response.getInt("code") == 1) {
							Logger.msg("角色信息设置成功!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.execute();
		} else {
			Toast.makeText(context,"请先登录!",Toast.LENGTH_SHORT).show();
		}

	}

	public void showFloatView(OnLogoutListener logoutListener) {
		// The float view appears only when the user is logged in, the service is running and the
		// float view is enabled.
		if(WancmsSDKAppService.isLogin && WancmsSDKAppService.running && WancmsSDKAppService.floatViewEnabled){
			Logger.msg("浮点启动");
			FloatViewController.logoutListener = logoutListener;
			FloatViewController.getInstance(activity);
			FloatViewController.show();
		}

	}

	public void showLogin(final Context context,OnLoginListener loginListener) {
		// Until initialisation is marked finished, the listener gets error -10 and no login screen
		// opens.
		if(!isInsFinish){
			loginListener.loginError(new LoginErrorMsg(-10,"请先初始化或等待初始化结束"));
			return;
		}
        LoginActivity.loginListener = loginListener;
		loginlist = loginListener;
		// Without a network the login screen still opens, but with quick login forced off;
		// otherwise the stored quick-login setting is passed.
		if (!NetworkImpl.isNetWorkConneted(context)) {
			Toast.makeText(appContext,"网络连接错误，请检查查网络连接!",Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context,LoginActivity.class);
			intent.putExtra("isShowQuikLogin",false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context,LoginActivity.class);
			intent.putExtra("isShowQuikLogin",WancmsSDKAppService.autoLogin);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}


	public void showPay(final Context context,String roleid,String moneys,final String serverid, String productname, String productdesc, String Extendinfo,OnPaymentListener paymentListener) {

		if (!NetworkImpl.isNetWorkConneted(context)) {
			Toast.makeText(appContext,"网络连接错误，请检查查网络连接!",Toast.LENGTH_SHORT).show();
		} else {
			if (!WancmsSDKAppService.isLogin) {
				Toast.makeText(appContext,"请先登录!",Toast.LENGTH_SHORT).show();
			} else {
				// Only digits and dots pass the check, so "6" becomes 6.0 while "6元" or "-1" show
				// a toast and nothing else happens.
				if (moneys == null || "".equals(moneys) || !moneys.matches("[0-9.]+")) {
					Toast.makeText(appContext,"请输入金额,金额为数字",Toast.LENGTH_SHORT).show();
				} else {
					Logger.msg(moneys);
					double money = Double.parseDouble(moneys);
					new AsyncTask<Void,Void,ResultCode>(){

						@Override
						protected ResultCode doInBackground(Void... voids) {
							return ApiClient.getInstance(context).getDiscount();
						}

						@Override
						protected void onPostExecute(ResultCode code) {
							if(code == null){
							    discount = 1;
							}
							if (code != null && code.code == 1) {
								Logger.msg("获取折扣信息返回onPostExecute:::" + code.discount);
							}
							// The server's discount applies only when a result came back and
							// UConstants.ISDISCOUNT is set; for example a returned 0.8 becomes the
							// discount, otherwise it is 1.
							if (code != null && UConstants.ISDISCOUNT) {
								discount = code.discount;
							} else {
								discount = 1;
							}

							payIntent = new Intent(context,ChargeActivity.class);
                            // The payment listener is handed over through a static field before
                            // the charge activity starts, so the newest call replaces any earlier
                            // listener.
                            ChargeActivity.paymentListener = paymentListener;
							payIntent.putExtra("discount",discount);
							payIntent.putExtra("roleid",roleid);
							payIntent.putExtra("money",money);
							payIntent.putExtra("serverid",serverid);
							payIntent.putExtra("productname",productname);
							payIntent.putExtra("productdesc",productdesc);
							payIntent.putExtra("fcallbackurl","");
							payIntent.putExtra("attach",Extendinfo);
							payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(payIntent);
		 				}
					}.execute();
				}
			}
		}
	}

	public void showPayDialog() {
		// Uses the activity stored at creation and cannot be cancelled by back or outside touches,
		// so the dialog itself must close it.
		AlertDialog paydialog = new WaitConfirmationDialog(activity);
		paydialog.show();
		paydialog.setCancelable(false);
		paydialog.setCanceledOnTouchOutside(false);
	}
	public void showdialog(){
		// Built on the application context stored at creation rather than on the current activity;
		// only outside touches are blocked from closing it.
		AlertDialog dialog = new SignOutDialog(appContext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
