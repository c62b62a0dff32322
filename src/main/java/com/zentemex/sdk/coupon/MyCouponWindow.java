/*
 * Inflates the "my coupons" panel and records the panel the open menu shows at that moment, so
 * that the back button can put it back through PageMessenger.showView. The list starts empty.
 * loadCoupons fetches the user's coupons on an AsyncTask, then on the main thread either appends
 * them to coupons and refreshes the adapter, or shows the empty text. MyCouponAdapter reads the
 * same coupons list.
 */
package com.zentemex.sdk.coupon;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentemex.sdk.domain.CouponMyListResult;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the "my coupons" panel, shown in the menu in place of the coupon list. Its back button
 * shows again the panel that was showing when it was created.
 */
public class MyCouponWindow implements View.OnClickListener {
    private Context context;
    private LinearLayout rootView;
    private View previousView;
    private ListView couponList;

    private MyCouponAdapter adapter;
    private List<CouponMyListResult.ListsBean> coupons = new ArrayList<>();

    MyCouponWindow(Context context) {
        this.context = context;
        // Needs an open menu, because shownView reads PageMessenger.current's first child; calling
        // create with no menu open throws.
        previousView = PageMessenger.shownView();
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "window_my_coupon"), null);
        rootView.findViewById(MResource.getIdByName(context, "id", "my_coupon_back")).setOnClickListener(this);
        couponList = rootView.findViewById(MResource.getIdByName(context, "id", "my_coupon_list"));
        adapter = new MyCouponAdapter();
        couponList.setAdapter(adapter);
        // The request starts here, so create returns the panel with an empty list before any data
        // arrives.
        loadCoupons();
    }

    public static LinearLayout create(Context context) {
        return new MyCouponWindow(context).rootView;
    }

    private void loadCoupons() {
        new AsyncTask<Void, Void, CouponMyListResult>() {
            @Override
            protected CouponMyListResult doInBackground(Void... params) {
                // Runs off the main thread; a null result is handled by the empty-state branch in
                // onPostExecute.
                return ApiClient.getInstance(context).getMyCouponList();
            }

            @Override
            protected void onPostExecute(CouponMyListResult result) {
                super.onPostExecute(result);
                // A null or empty response shows the empty text and hides the list.
                if (result == null || result.getLists() == null || result.getLists().size() <= 0) {
                    rootView.findViewById(MResource.getIdByName(context, "id", "my_coupon_null")).setVisibility(View.VISIBLE);
                    couponList.setVisibility(View.GONE);
                    return;
                }
                // The list is appended to only once per window, since each window loads only once;
                // notifyDataSetChanged makes the ListView read getCount again.
                coupons.addAll(result.getLists());
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view wired to this listener. If the menu has already closed,
        // showView does nothing.
        PageMessenger.showView(previousView);
    }

    class MyCouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A recycled row is reused when the ListView passes one in; every field is set below,
            // so reused rows keep no stale text.
            if (v == null) {
                v = ViewGroup.inflate(context, MResource.getIdByName(context, "layout", "my_coupon_item"), null);
            }
            CouponMyListResult.ListsBean coupon = coupons.get(position);
            ((TextView) v.findViewById(MResource.getIdByName(context, "id", "my_coupon_money"))).setText(coupon.getCoupon_money());
            ((TextView) v.findViewById(MResource.getIdByName(context, "id", "my_coupon_need"))).setText("满" + coupon.getPay_money() + "元可用");
            ((TextView) v.findViewById(MResource.getIdByName(context, "id", "my_coupon_name"))).setText(coupon.getCoupon_name());
            ((TextView) v.findViewById(MResource.getIdByName(context, "id", "my_coupon_endtime"))).setText("有效期至:" + coupon.getEnd_time());
            return v;
        }
    }
}
