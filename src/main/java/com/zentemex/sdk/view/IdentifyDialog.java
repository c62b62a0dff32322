/*
 * Shows a dialog that collects a name and an identity number and hands them to an
 * IdentifyListener. onCreate inflates the layout, finds each view by resource name through
 * MResource, then wires close, cancel and confirm. Cancel and confirm share one handler class that
 * tells them apart by comparing view ids. Close instead clears the shared username and dismisses
 * without telling the listener. setListener must be called before cancel or confirm is tapped,
 * since the handler calls the listener directly.
 */
package com.zentemex.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.util.MResource;

/**
 * 实名认证对话框
 *
 */

public class IdentifyDialog extends AlertDialog {

	private EditText usernameEdit;
	private EditText identifyEdit;
	private Button cancelButton;
	private Button confirmButton;
	private IdentifyListener listener;
	private Context context;
	private int mode = 1;

	public void setListener(IdentifyListener listener) {
		this.listener = listener;
	}

	public IdentifyDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout",
						"wancms_indentify"), null);
		setContentView(view);
		usernameEdit = view
				.findViewById(MResource.getIdByName(context, "id",
						"et_username"));
		view.findViewById(MResource.getIdByName(getContext(), "id",
				"close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WancmsSDKAppService.userInfo.username = "";
				dismiss();
			}
		});
		identifyEdit = view
				.findViewById(MResource.getIdByName(context, "id",
						"et_identify"));
		// 取消
		cancelButton = view.findViewById(MResource.getIdByName(
				context, "id", "btn_cancel"));
		cancelButton.setOnClickListener(new ButtonClickListener());
		// loginCount为1时隐藏取消按钮
		if (WancmsSDKAppService.forceRealName == 1) {
			cancelButton.setVisibility(View.GONE);
		}
		// 确认
		confirmButton = view.findViewById(MResource.getIdByName(
				context, "id", "btn_in"));
		confirmButton.setOnClickListener(new ButtonClickListener());
		// 横屏时设置左右边距并铺满宽度
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Raw pixel padding of 200 on each side while the width is MATCH_PARENT, so in
			// landscape the dialog spans the screen width minus 400 pixels.
			getWindow().getDecorView().setPadding(200, 0, 200, 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(lp);
		}
	}

	public interface IdentifyListener {
		public void onCancel();

		public void onConfirm(String name, String identity);
	}

	// 按钮点击事件
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// 确认
			if (id == MResource.getIdByName(context, "id",
					"btn_in")) {
				// Both texts are passed untrimmed and may be empty; any validation is left to the
				// listener.
				listener.onConfirm(usernameEdit.getText().toString(),
						identifyEdit.getText().toString());
			}
			// 取消
			if (id == MResource.getIdByName(context, "id",
					"btn_cancel")) {
				listener.onCancel();
			}
		}
	}

}
