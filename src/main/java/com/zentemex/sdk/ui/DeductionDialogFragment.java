/*
 * Shows a dialog at the bottom of the screen that lists deductions for an order amount and hands
 * the chosen one back to a caller. The caller calls setDeductionCallback first to supply the
 * listener and amount. onCreateDialog then builds the window, binds views by resource name through
 * MResource, and sets up the adapter, which starts a background request for the list. A tap on an
 * entry whose av value is "1" passes it to the listener and closes the dialog.
 */
package com.zentemex.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.adapter.DeductionAdapter;
import com.zentemex.sdk.domain.DeductionInfo;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.domain.SetOnSelectDeduction;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.SdkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeductionDialogFragment extends DialogFragment implements
		AdapterView.OnItemClickListener {
	private Context context;
	private RelativeLayout useLayout, disabledLayout;
	private TextView useText, disabledText, deductionBox;
	private View userView, disabledView;
	private ListView listView;
	private ImageView closeButton;
	private DeductionAdapter adapter;
	/**
	 * Sent as the order amount in the request; stays 0.0 unless setDeductionCallback supplies one
	 * before the dialog is created.
	 */
	private Double amount = 0.0;
	private Dialog dialog;
	/**
	 * Backing list shared with the adapter; loaded entries are appended to it, so the adapter must
	 * be notified after each change.
	 */
	private List<DeductionInfo> deductions = new ArrayList<DeductionInfo>();
	private SetOnSelectDeduction selectListener;

	/**
	 * The adapter is attached before loading starts, so onPostExecute has an adapter to notify.
	 */
	private void setupAdapter() {
		adapter = new DeductionAdapter(context, deductions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadDeductions();
	}

	private void bindViews() {
		closeButton = dialog.findViewById(MResource.getIdByName(
				context, "id", "deduction_close"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		disabledLayout = dialog.findViewById(MResource
				.getIdByName(context, "id",
						"fragment_deduction_rl_disabled"));
		useLayout = dialog.findViewById(MResource
				.getIdByName(context, "id", "fragment_deduction_rl_use"));
		disabledView = dialog.findViewById(MResource.getIdByName(context, "id",
				"fragment_deduction_view_disabled"));
		userView = dialog.findViewById(MResource.getIdByName(context, "id",
				"fragment_deduction_view_user"));
		disabledText = dialog.findViewById(MResource.getIdByName(
				context, "id", "fragment_deduction_tv_disabled"));
		useText = dialog.findViewById(MResource.getIdByName(context,
				"id", "fragment_deduction_tv_use"));
		deductionBox = dialog.findViewById(MResource.getIdByName(
				context, "id", "deduction_box"));
		listView = dialog.findViewById(MResource.getIdByName(
				context, "id", "fragment_deduction_listview"));
		// Opens the app box through SdkUtil with action id 9; it does not select a deduction.
		deductionBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putInt("actionId", 9);
				SdkUtil.launchAppBox(context, bundle);
			}
		});

	}

	public void loadDeductions() {
		new AsyncTask<Void, Void, ResultCode>() {
			protected ResultCode doInBackground(Void... params) {
				JSONObject object = new JSONObject();
				try {
					object.put("z", WancmsSDKAppService.userInfo.username);
					object.put("e", WancmsSDKAppService.extraData);
					object.put("f", WancmsSDKAppService.agent);
					object.put("b", WancmsSDKAppService.appId);
					object.put("mm", amount);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				ApiClient api = ApiClient.getInstance(context);
				return api.fetchDeductions(object.toString());
			};

			protected void onPostExecute(ResultCode result) {
				super.onPostExecute(result);
				List<DeductionInfo> loaded = result.deductions;
				// A null or empty list leaves the current entries and the adapter untouched. A
				// non-empty one is appended to any entries already present rather than replacing
				// them.
				if (loaded != null && loaded.size() > 0) {
					deductions.addAll(result.deductions);
					adapter.notifyDataSetChanged();
				}
			};
		}.execute();
	}

	public void setDeductionCallback(SetOnSelectDeduction callback,
			Double amount) {
		this.selectListener = callback;
		this.amount = amount;
	}

	/**
	 * Context is set first because the MResource lookups here and in bindViews use it. bindViews
	 * must precede setupAdapter, which needs listView.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.context = getActivity();
		dialog = new Dialog(getActivity(),
				MResource.getIdByName(context, "style", "style_dialog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(MResource.getIdByName(context, "layout",
				"wancms_fragment_deduction"));
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.format = PixelFormat.RGBA_8888;
		// Anchors the dialog to the bottom edge at full width with its height fitted to the
		// content. Clearing the decor view padding lets it reach the screen sides.
		lp.gravity = Gravity.BOTTOM;
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;// 宽度
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setAttributes(lp);
		bindViews();
		setupAdapter();

		return dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only entries whose getAv returns "1" can be picked; a tap on any other entry keeps the
		// dialog open. selectListener must already be set through setDeductionCallback.
		if (deductions.get(position).getAv().equals("1")) {
			selectListener.getDeduction(deductions.get(position));
			dismiss();
		}

	}
}
