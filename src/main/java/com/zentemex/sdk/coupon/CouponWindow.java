/*
 * Builds a coupon panel from the window_coupon layout, fetches the coupon list in the background
 * and fills a ListView through an inner adapter backed by the shared coupons list. Tapping a row
 * redeems that coupon and, on success, removes it from the list. The close button animates the
 * panel out and then notifies the HamePageMessage, and the my-coupon button opens MyCouponWindow
 * through PageMessenger. The inflated root is kept in a static field that create returns, and
 * every constructor step looks its views up inside that root, so it has to be inflated first.
 */
package com.zentemex.sdk.coupon;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.domain.ABCResult;
import com.zentemex.sdk.domain.CouponListResult;
import com.zentemex.sdk.domain.HamePageMessage;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class CouponWindow implements View.OnClickListener {
    /**
     * Holds the window built by the latest create call; each call replaces it.
     */
    private static CouponWindow instance;
    /**
     * Static root of the most recent window. create clears it and the constructor reassigns it, so
     * callers always get the root of the newest window.
     */
    private static LinearLayout rootView;
    private Context context;
    private ImageView closeButton;

    private Animation inAnimation;
    private Animation outAnimation;
    private LayoutInflater inflater;
    private LinearLayout sumLayout;

    private TextView myCouponButton;
    private ListView couponList;

    /**
     * Built without a looper argument, so it posts to the thread that constructed this window; it
     * is used only for the delayed close message.
     */
    private Handler handler = new Handler();

    private CouponAdapter adapter;
    /**
     * Shared by the adapter, the item-click handler and both background tasks; it grows when the
     * list loads and shrinks when a coupon is used.
     */
    private List<CouponListResult.CBean.DataBean> coupons = new ArrayList<>();
    private HamePageMessage message;

    /**
     * The order matters: the root is inflated before any findViewById, and the animations are
     * loaded before showSumLayout hands inAnimation to the panel. initViews then starts the list
     * request.
     */
    CouponWindow(Context context, HamePageMessage message) {
        this.message = message;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "window_coupon"), null);
        initAnimations();
        showSumLayout();
        closeButton = rootView.findViewById(MResource.getIdByName(context, "id", "close"));
        closeButton.setOnClickListener(this);
        initViews();
    }

    /**
     * Both branches build a new window; when a root already exists, the statics are cleared first.
     * Either way the returned view is the root the constructor has just inflated, not an earlier
     * one.
     */
    public static LinearLayout create(Context context, HamePageMessage message) {
        if (rootView == null) {
            instance = new CouponWindow(context, message);
        } else {
            instance = null;
            rootView = null;
            instance = new CouponWindow(context, message);
            return rootView;
        }
        return rootView;
    }

    /**
     * position is the list index at click time. On success the coupon that was there is removed, even
     * if an earlier tap's success has moved it by then.
     */
    private void useCoupon(final String id, final int position) {
        final CouponListResult.CBean.DataBean coupon = coupons.get(position);
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... params) {
                // Runs on a worker thread; a null result is treated as a timeout below.
                return ApiClient.getInstance(context).useCoupon(id);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an A value of "1" counts as success, and any other value leaves the list
                // untouched. B is shown as a toast in both cases.
                if (result.getA().equals("1")) {
                    coupons.remove(coupon);
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
            }
        }.execute();

    }

    private void loadCoupons() {

        new AsyncTask<Void, Void, CouponListResult>() {
            @Override
            protected CouponListResult doInBackground(Void... params) {
                return ApiClient.getInstance(context).getCouponList();
            }

            @Override
            protected void onPostExecute(CouponListResult result) {
                super.onPostExecute(result);
                // A null result, C or data, or an empty data list, all count as no coupons: the
                // placeholder image is shown, the list is hidden and the adapter is left
                // unchanged.
                if (result == null || result.getC() == null || result.getC().getData() == null || result.getC().getData().size() <= 0) {
                    rootView.findViewById(MResource.getIdByName(context, "id", "image_null")).setVisibility(View.VISIBLE);

                    couponList.setVisibility(View.GONE);
                    return;
                }
                // Appends to whatever the list already holds rather than replacing it;
                // notifyDataSetChanged then redraws the rows.
                coupons.addAll(result.getC().getData());
                adapter.notifyDataSetChanged();

            }
        }.execute();


    }

    private void initAnimations() {
        // PageMessenger.useAlternateAnim selects the "2" variants of both the in and the out
        // animation.
        if (!PageMessenger.useAlternateAnim) {
            inAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_in"));
            outAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_out"));
        } else {
            inAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_in2"));
            outAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_out2"));
        }
        // Fill-after keeps the panel at the last animation frame instead of snapping back when the
        // animation ends.
        inAnimation.setFillEnabled(true);
        inAnimation.setFillAfter(true);
        outAnimation.setFillEnabled(true);
        outAnimation.setFillAfter(true);
    }

    public void initViews() {
        myCouponButton = rootView.findViewById(MResource.getIdByName(context, "id", "my_coupon"));

        myCouponButton.setOnClickListener(this);

        couponList = rootView.findViewById(MResource.getIdByName(context, "id", "coupon_list"));
        adapter = new CouponAdapter();
        couponList.setAdapter(adapter);
        // The position indexes coupons directly. The cid becomes a string by concatenation with an
        // empty string before the redeem request.
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                useCoupon(coupons.get(position).getCid() + "", position);
            }
        });

        // Runs last, so the adapter is already attached when the result calls
        // notifyDataSetChanged.
        loadCoupons();
    }

    public void showSumLayout() {
        /**
         * 主体
         */
        sumLayout = rootView.findViewById(MResource.getIdByName(context, "id", "sum_lin"));
        // inAnimation must already be loaded here, which is why the constructor calls
        // initAnimations before this method.
        sumLayout.setAnimation(inAnimation);
        sumLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeButton.getId()) {
            // Disabling the button keeps a second tap from scheduling another close message while
            // the animation runs.
            closeButton.setClickable(false);
            sumLayout.setAnimation(outAnimation);
            sumLayout.setVisibility(View.INVISIBLE);
            // The close message goes out 500 ms after the out animation starts, not at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    message.sendMessage(false);
                }
            }, 500);
        }
        if (v.getId() == myCouponButton.getId()) {
            // Opens MyCouponWindow through PageMessenger; this window's own views are not changed.
            PageMessenger.showView(MyCouponWindow.create(context));
        }
    }


    class CouponAdapter extends BaseAdapter {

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
            // Uses the position as the id, so an item's id shifts when an earlier coupon is
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Reuses a recycled row when the ListView passes one and inflates coupon_item only
            // otherwise. The text views are looked up again on every call.
            if (v == null) {
                v = ViewGroup.inflate(context, MResource.getIdByName(context, "layout", "coupon_item"), null);
            }
            TextView coupon_number = v.findViewById(MResource.getIdByName(context, "id", "coupon_number"));
            TextView need_number = v.findViewById(MResource.getIdByName(context, "id", "need_number"));
            TextView discount_name = v.findViewById(MResource.getIdByName(context, "id", "discount_name"));
            TextView game_name = v.findViewById(MResource.getIdByName(context, "id", "game_name"));
            TextView endtime = v.findViewById(MResource.getIdByName(context, "id", "endtime"));
            coupon_number.setText(coupons.get(position).getCoupon_money());
            // Wraps the pay threshold in a fixed prefix and suffix: a pay money of 100 shows as
            // 满100元可用.
            need_number.setText("满" + coupons.get(position).getPay_money() + "元可用");
            discount_name.setText(coupons.get(position).getName());
            game_name.setText(coupons.get(position).getGamename());
            endtime.setText("有效期至:" + coupons.get(position).getEnd_time());


            return v;
        }
    }
}
