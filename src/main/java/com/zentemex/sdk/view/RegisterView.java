/*
 * Builds the quick-registration form from layout and id resources looked up by name at runtime. It
 * wires a show/hide password toggle, an agreement checkbox, an agreement link that opens
 * FloatWebActivity, and a submit button. Submit runs QuickRegisterTask only after its checks pass,
 * and on success the task hands the server's credentials to the LoginCallback. The host takes the
 * inflated form from getView and can prefill the fields with fillCredentials.
 */
package com.zentemex.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.view.LoadingDialog;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

public class RegisterView {
	private View rootView;
	private ImageView passwordToggle;
	private EditText passwordInput;
	private EditText usernameInput;
	private TextView submitButton;
	private ImageView agreeCheck;
	private TextView agreementText;
	private Activity activity;
	private LoginActivity.LoginCallback listener;

	/**
	 * Both flags start false, so the password begins masked and submission stays blocked until the
	 * agreement image is tapped once.
	 */
	private boolean passwordVisible = false;
	private boolean agreed = false;

	public RegisterView(final Activity activity, LoginActivity.LoginCallback listener) {
		this.activity = activity;
		this.listener = listener;
		LayoutInflater inflater = activity.getLayoutInflater();
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "login_quick_register"), null);
		passwordToggle = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_pwdishow"));
		// The listener reads passwordInput, which is only assigned further down; this works
		// because a click can only arrive after the constructor has finished.
		passwordToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (passwordVisible) {
					passwordVisible = false;
					passwordToggle.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_close"));
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					passwordToggle.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_open"));
					passwordVisible = true;
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				// Changing the input type moves the cursor, so the selection is put back at the
				// end of the text; the cast relies on the EditText text being Spannable.
				CharSequence text = passwordInput.getText();
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		});

		passwordInput = rootView.findViewById(MResource.getIdByName(activity, "id", "et_password"));
		usernameInput = rootView.findViewById(MResource.getIdByName(activity, "id", "et_username"));
		submitButton = rootView.findViewById(MResource.getIdByName(activity, "id", "sumbit"));

		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order, so with no agreement and both fields empty only
				// the agreement toast appears; only an empty string is rejected, so a single space
				// passes.
				if (!agreed) {
					Toast.makeText(activity, "请先同意用户隐私协议", Toast.LENGTH_SHORT).show();
				} else if (passwordInput.getText().toString().equals("")) {
					Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (usernameInput.getText().toString().equals("")) {
					Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
				} else {
					new QuickRegisterTask().execute();
				}
			}
		});

		agreeCheck = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_agree"));
		// Each tap flips agreed and swaps the drawable to match, so two taps return to the
		// unchecked state.
		agreeCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (agreed) {
					agreed = false;
					agreeCheck.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_corner_square"));
				} else {
					agreed = true;
					agreeCheck.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_crossout"));
				}
			}
		});

		agreementText = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_user_aggrement"));
		agreementText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, FloatWebActivity.class);
				intent.putExtra("title", "用户隐私协议");
				intent.putExtra("url", UConstants.URL_USER_AGREMENT);
				activity.startActivity(intent);
			}
		});
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Runs the register call on a background thread and delivers its ResultCode to onPostExecute
	 * on the main thread, where the toasts and the callback run.
	 */
	private class QuickRegisterTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		protected ResultCode doInBackground(Void... params) {
			return ApiClient.getInstance(activity).register(usernameInput.getText().toString(), passwordInput.getText().toString());
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			try {
				// Any exception from dismissing the shared loading dialog is printed and ignored,
				// so result handling below still runs.
				com.zentemex.sdk.util.DialogUtil.dismissLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != null) {
				// Only code 1 counts as success; any other code shows the server message, or a
				// fixed text when msg is null.
				if (result.code == 1) {
					TurboAgent.onRegister();

					ConvertReportHelper.onEventRegister("quickregister", true);
					// The callback receives the username and password from the server result, not
					// the typed values.
					listener.onCredentials(result.username, result.password);
				} else {
					Toast.makeText(activity, result.msg == null ? "参数错误" : result.msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				// This branch runs when the call returned no result, so msg takes the fixed
				// server-error text.
				String msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sets both fields directly and leaves the agreed flag as it is, so submitting still needs the
	 * checkbox.
	 */
	public void fillCredentials(String username, String password) {
		usernameInput.setText(username);
		passwordInput.setText(password);
	}
}
