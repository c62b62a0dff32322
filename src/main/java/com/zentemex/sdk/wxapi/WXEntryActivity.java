/*
 * Handles the WeChat SDK's authorization callback and turns the returned code into user data
 * through two chained HTTP GETs. On success, a worker thread fetches the token and posts the reply
 * to tokenHandler, which stores openid, expiry and unionid in BaseApplication and starts a second
 * thread for the user-info request. userInfoHandler then stores the nickname and avatar URL and
 * finishes. Denial, cancel or any other error sets wxLoginStatus to 401 and finishes with a toast.
 * The static URLs and the two handlers are shared between worker threads and the main thread, so
 * each handler is created before its thread starts.
 */
package com.zentemex.sdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zentemex.sdk.domain.WeiXinInfo;
import com.zentemex.sdk.util.BaseApplication;
import com.zentemex.sdk.util.HttpUtil;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.UConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private Context context = WXEntryActivity.this;;
	private Thread tokenThread;
	private Thread userThread = null;
	private static String userInfoUrl;
	private static String codeUrl;
	private IWXAPI api;
	private Handler userInfoHandler;
	private static final String TAG = "WXEntryActivity";
	public Runnable tokenRequest = new Runnable() {
		@Override
		public void run() {
			executeHttpGet();
		}
	};

	public Runnable userInfoRequest = new Runnable() {// 如果为了先登录界面获取到了AccessToken，在启动一个线程来获取用户信息
		@Override
		public void run() {
			executeUserInfoGet();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, UConstants.WX_APP_ID, false);
		// Passes the launching intent to the SDK, which calls back onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in line with the intent being handled when this instance is
		// reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are not handled; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp != null) {
			// The raw response is saved for every result code, errors included, before the switch.
			BaseApplication.wxBaseResp = resp;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				BaseApplication.wxLoginStatus = 401;
				finishWithToast("发送被拒绝");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				BaseApplication.wxLoginStatus = 401;
				finishWithToast("发送取消");
				break;
			case BaseResp.ErrCode.ERR_OK:
				// Only the ERR_OK branch casts to SendAuth.Resp, because only a successful auth
				// response carries the code.
				String code = ((SendAuth.Resp) resp).code;
				Logger.msg("第三方登录获取code="+code);
				buildCodeUrl(code);

				// The handler has to exist before the thread starts, because executeHttpGet posts
				// to tokenHandler. Creating it here, on the thread that runs onResp, binds it to
				// that thread's looper.
				initHandler();
				tokenThread = new Thread(tokenRequest);
				tokenThread.start();

				break;
			default:
				BaseApplication.wxLoginStatus = 401;
				finishWithToast("发送返回");
				break;
			}
		}
	}

	private void finishWithToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Fills the APPID, SECRET and CODE placeholders, each URL-encoded, and stores the result in
	 * the static codeUrl that executeHttpGet reads; for example, a code of "a b" is inserted as
	 * "a+b".
	 */
	public static String buildCodeUrl(String code) {
		codeUrl = UConstants.GET_CODE_REQUEST.replace("APPID", urlEncode(UConstants.WX_APP_ID));
		codeUrl = codeUrl.replace("SECRET", urlEncode(UConstants.WX_APP_SECRET));
		codeUrl = codeUrl.replace("CODE", urlEncode(code));
		return codeUrl;
	}

	private JSONObject token;
	private Handler tokenHandler;

	/**
	 * Runs on tokenThread and always posts either the reply or an empty message. In the empty
	 * message the "token" key is missing, so the handler reads it as "".
	 */
	private void executeHttpGet() {
		try {
			// 执行Get方法并获取返回信息
			String reply = HttpUtil.getInstance().get(codeUrl);
			// 通过Bundle方式将信息从事务线程传递到主Handler
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("token", reply);
			msg.setData(bundle);
			tokenHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			tokenHandler.sendEmptyMessage(0);
		}

	}

	private void executeUserInfoGet() {
		try {
			// 执行Get方法并获取返回信息
			String reply = HttpUtil.getInstance().get(userInfoUrl);
			// 通过Bundle方式将信息从事务线程传递到主Handler
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("user", reply);
			msg.setData(bundle);
			userInfoHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			userInfoHandler.sendEmptyMessage(0);
		}

	}

	private void initUserInfoHandler() {
		userInfoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With no "user" data, as on the failure path, the empty string makes the
				// JSONObject constructor throw, so the profile fields are skipped; finish runs
				// either way.
				String reply = msg.getData().getString("user", "");
				BaseApplication.loginPlatform = "weixin";
				try {
					JSONObject userJson = new JSONObject(reply);
					BaseApplication.wxNickname = userJson.getString("nickname");
					BaseApplication.wxHeadImgUrl = userJson.getString("headimgurl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
			}
		};

	}

	private void initHandler() {

		tokenHandler = new Handler() {
			@Override
			public void handleMessage(Message afterMsg) {
				super.handleMessage(afterMsg);
				String reply = afterMsg.getData().getString("token", "");
				try {
					token = new JSONObject(reply);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A missing or JSON-null access_token marks the login as failed with 401 and stops
				// before the user-info request.
				if (token == null || token.isNull("access_token")) {
					BaseApplication.wxLoginStatus = 401;
					finish();
					return;
				}

				WeiXinInfo info = new WeiXinInfo();
				// All six reads share one try, so the first missing key stops the rest, and those
				// fields keep their defaults. For example, a reply without unionid still fills the
				// other five.
				try {
					info.access_token = token.getString("access_token");
					info.openid = token.getString("openid");
					info.expires_in = token.getInt("expires_in");
					info.refresh_token = token.getString("refresh_token");
					info.scope = token.getString("scope");
					info.unionid = token.getString("unionid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.msg("weixininfo=" + info.toString());
				BaseApplication.wxOpenId = info.openid;
				BaseApplication.wxExpiresIn = info.expires_in;
				BaseApplication.wxUnionId = info.unionid;
				Logger.msg("微信第三方登录openID="+info.openid);
				userInfoUrl = buildUserInfoUrl(info.access_token, info.openid);
				// 启动线程执行HttpGet操作
				initUserInfoHandler();
				userThread = new Thread(userInfoRequest);
				userThread.start();
			}
		};

	}

	public static String buildUserInfoUrl(String accessToken, String openId) {
		String url = UConstants.GET_USER_INFO.replace("ACCESS_TOKEN", urlEncode(accessToken));
		url = url.replace("OPENID", urlEncode(openId));
		return url;
	}

	/**
	 * Encodes in form style with UTF-8; if encoding throws, the input is returned unchanged.
	 */
	public static String urlEncode(String url) {
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

}
