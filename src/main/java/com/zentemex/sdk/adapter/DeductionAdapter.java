/*
 * Binds a list of DeductionInfo coupons to list rows for an AdapterView. getCount follows the size
 * of the list passed to the constructor. getView fills one row per position and looks up layout
 * and view ids by name through MResource at run time. Rows whose av field equals "1" are marked
 * selected and labelled usable; any other value, including null, gives the unusable label.
 */
package com.zentemex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentemex.sdk.domain.DeductionInfo;
import com.zentemex.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class DeductionAdapter extends BaseAdapter {
	
	private List<DeductionInfo> list = new ArrayList<DeductionInfo>();
	/**
	 * Held by reference, so the adapter reads the caller's list as it is at each call.
	 */
	private List<DeductionInfo> deductions;
	
	private Context context;
	public DeductionAdapter(Context context, List<DeductionInfo> deductions) {
		this.deductions = deductions;
		this.context = context;
	}

	@Override
	public int getCount() {
		return deductions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index as the item; the DeductionInfo itself has to be read from the
		// list by that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		// The holder is built only when a row is inflated; recycled rows carry it in their tag, so
		// the by-name id lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					MResource.getIdByName(context, "layout",
							"wancms_deduction_layout"), null);
			holder = new ViewHolder();
			holder.gameName = convertView
					.findViewById(MResource.getIdByName(context, "id",
							"deduction_gamename"));
			holder.money = convertView.findViewById(MResource
					.getIdByName(context, "id", "deduction_money"));
			
			holder.conditions = convertView.findViewById(MResource
					.getIdByName(context, "id", "deduction_conditions"));
			
			holder.time = convertView.findViewById(MResource
					.getIdByName(context, "id", "deduction_time"));
			
			holder.use = convertView.findViewById(MResource
					.getIdByName(context, "id", "deduction_use"));
			holder.leftLayout = convertView.findViewById(MResource.getIdByName(context, "id", "wancms_deduction_left"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.gameName.setText("游戏名称："+deductions.get(position).getGamename());
		holder.money.setText(deductions.get(position).getCoupon_money());
		holder.conditions.setText("使用条件：满"+deductions.get(position).getPay_money()+"元可用");
		holder.time.setText("有效期："+deductions.get(position).getAv_time());
		// With the literal first, a null av falls to the unusable branch instead of throwing. Both
		// branches set the text and the selection because a recycled row still shows the previous
		// item's state.
		if ("1".equals(deductions.get(position).getAv())) {
			holder.leftLayout.setSelected(true);
			holder.use.setText("可用");
		}else {
			holder.use.setText("不可用");
			holder.leftLayout.setSelected(false);
		}
		return convertView;
	}

	class ViewHolder {
		private LinearLayout leftLayout;
		private TextView gameName, money, conditions, time,use;
	}

}
