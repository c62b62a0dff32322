/*
 * Builds the payment screen. It inflates the layout, refreshes the coin and voucher balances,
 * loads the channel list in the background and shows each channel as a row with a chosen-row
 * marker. Picking a row or a coupon re-prices the order from money, couponMoney and discount.
 * Channel 1 is priced in coins, channel 2 by the coupon alone, and the rest by coupon then
 * discount. The pay button reads the static channels list and selectedIndex and copies the order
 * onto the activity's intent. It then hands off by channel id to a zero-amount activity, a channel
 * class, or the QR request in submitPayment.
 */
package com.zentemex.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.dialog.PhotoPayDialog;
import com.zentemex.sdk.dialog.WaitConfirmationDialog;
import com.zentemex.sdk.domain.ChannelMessage;
import com.zentemex.sdk.domain.DeductionInfo;
import com.zentemex.sdk.domain.OnChargerListener;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.domain.SetOnSelectDeduction;
import com.zentemex.sdk.ui.AlipayPayFragment;
import com.zentemex.sdk.ui.DeductionDialogFragment;
import com.zentemex.sdk.ui.JzWebPayFragment;
import com.zentemex.sdk.ui.RechargeDialog;
import com.zentemex.sdk.ui.VoucherChargeFragment;
import com.zentemex.sdk.ui.WeChatPayDialog;
import com.zentemex.sdk.ui.WechatPayFragment;
import com.zentemex.sdk.ui.ZeroPayActivity;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.PreferenceStore;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class ChargeView extends ChargeViewBase implements SetOnSelectDeduction
{
    /**
     * Static, so every ChargeView shares whichever list was loaded last. It is null until the
     * first load finishes, and whenever getChannelList returns null.
     */
    public static List<ChannelMessage> channels;
    private Adapter adapter;
    private ListView channelList;
    private Context context;
    private DeductionInfo deductionInfo;
    /**
     * Price multiplier from the intent. 1 means full price, and 0.8 means paying 80%, which the
     * label shows as (8.0折).
     */
    private double discount= 1;
    private ImageView finishButton;
    private DecimalFormat format;
    private boolean isPortrait;
    /**
     * List price in yuan from the money extra, or 1.0 when that extra is missing.
     */
    private double money;
    private TextView oldPriceText;
    /**
     * Amount to charge, in yuan for most channels and in coins for channel 1. Whichever pricing
     * method ran last sets it.
     */
    private double payMoney = 0.0;
    public static boolean isPaying=false;
    private Button payButton;
    private String productName;
    private TextView productNameText;
    private String productDesc;
    private String callbackUrl;
    private TextView payMoneyText;
    private String attach;
    /**
     * Id of the chosen coupon, sent with every payment. It stays "0" until getDeduction stores a
     * real one.
     */
    private String couponId = "0";
    /**
     * Yuan value of the chosen coupon. It is not cleared when another channel row is picked, so
     * the new channel is priced with the same coupon.
     */
    private double couponMoney = 0;
    private FragmentActivity activity;
    private RelativeLayout deductionLayout;
    private TextView discountText;
    private String roleId;
    private String placeholder = " ";
    /**
     * Row of the chosen channel. It starts at 0, which matches the row getView first marks as
     * chosen.
     */
    private int selectedIndex = 0;
    private String serverId;
    private TextView deductionView;

    private InputMethodManager inputMethodManager;
    private TextView fanli;

    public ChargeView(FragmentActivity activity, OnChargerListener chargerListener) {
        // Always two decimals and at least one integer digit, so 7.5 is shown as 7.50.
        this.format  = new DecimalFormat("#0.00");
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // isPortrait picks the soft-input rule in onItemClick.
        this.isPortrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = this.layoutInflater.inflate(MResource.getIdByName(this.context, "layout", "ttw_charge"), null);
        this.channelList = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "lv_pay"));
        this.deductionLayout = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "charge_rl_deduction"));
        // The deduction row is shown only when WancmsSDKAppService.couponSwitch is 1.
        this.deductionLayout.setVisibility(WancmsSDKAppService.couponSwitch != 1 ? View.GONE : View.VISIBLE);
        // The coin and voucher balances that the rows show are requested first. AsyncTask runs
        // tasks one after another, so both are stored before the channel list draws its rows.
        RechargeDialog balanceDialog = new RechargeDialog();
        // These two instances exist only to refresh the balances. The instances that take payments
        // are created fresh inside the pay button's switch.
        balanceDialog.init(activity);
        balanceDialog.refreshBalance();
        VoucherChargeFragment voucherFragment = new VoucherChargeFragment();
        voucherFragment.readIntent(activity);
        voucherFragment.refreshVoucher();
        // Fills channels asynchronously. The first price on screen is computed in its
        // onPostExecute, not in this constructor.
        loadChannels(activity);
        this.fanli = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "charge_text_fanli"));
        this.fanli.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Toast.makeText(activity, "\u8bf7\u8054\u7cfb\u5ba2\u670d", Toast.LENGTH_SHORT).show();
            }
        });
        this.oldPriceText = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "price"));
        TextPaint textPaint = this.oldPriceText.getPaint();
        // setFlags replaces the paint's existing flags rather than adding to them.
        textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        this.productNameText = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "PropName"));
        this.payMoneyText = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "values"));
        this.discountText = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "discount"));
        this.finishButton = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "clear"));
        this.payButton = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "btn_pay"));
        this.deductionView = this.rootView.findViewById(MResource.getIdByName(this.context, "id", "tv_deduction"));
        this.payButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            	// Before the channel list has loaded there is no method to pay with yet.
            	if (channels == null) return;
            	// payStatus and the two WaitConfirmationDialog fields are static, so the order's
            	// amount and description outlive this view.
            	WancmsSDKAppService.payStatus = 0;
            	WaitConfirmationDialog.purchaseAmount = payMoney;
            
            	
            	// For channel 1, payMoney is in coins, which is ten times the yuan amount. So 60
            	// coins are reported as 6.
            	if(channels.get(selectedIndex).channelId == 1) {
            		 WaitConfirmationDialog.purchaseAmount = payMoney/10;
            	}
            	WaitConfirmationDialog.purchaseName = productDesc;
                // Turned off so a repeated tap cannot start a second payment for the same order.
                payButton.setClickable(false);
                // The extras go onto the activity's own intent object rather than a new one, so
                // anything that later calls activity.getIntent() sees these values.
                Intent intent = activity.getIntent();
                intent.putExtra("roleid", roleId);
                intent.putExtra("serverid", serverId);
                intent.putExtra("money", money);
                intent.putExtra("paymoney", payMoney);
                intent.putExtra("cid", couponId);
                intent.putExtra("id", channels.get(selectedIndex).channelId);
                // A price below 0.001 goes to ZeroPayActivity with request code 400 instead of to
                // any channel. A negative price, when the coupon is worth more than the list
                // price, also lands here. Example: money 5 with a 5 yuan coupon on a normal
                // channel gives 0.00.
                if (payMoney - 0.0 < 0.001)
                {
                    Intent zeroPayIntent = new Intent(context, ZeroPayActivity.class);
                    zeroPayIntent.putExtra("discount", discount);
                    zeroPayIntent.putExtra("roleid", roleId);
                    zeroPayIntent.putExtra("money", money);
                    zeroPayIntent.putExtra("serverid", serverId);
                    zeroPayIntent.putExtra("productname", productName);
                    zeroPayIntent.putExtra("productdesc", productDesc);
                    zeroPayIntent.putExtra("fcallbackurl", "");
                    zeroPayIntent.putExtra("attach", attach);
                    zeroPayIntent.putExtra("price", payMoney);
                    zeroPayIntent.putExtra("paymoney", payMoney);
                    zeroPayIntent.putExtra("cid", couponId);
                    zeroPayIntent.putExtra("id", channels.get(selectedIndex).channelId);
                    activity.startActivityForResult(zeroPayIntent, 400);
                   
                    return;
                }
                // Hands off by channel id. An id with no case here leaves the method without
                // starting a payment.
                switch (channels.get(selectedIndex).channelId) {
                default:
                    return;
                case 1:
              		// setPayInfo passes the coupon id and the coin amount before init and pay run.
              		RechargeDialog rechargeDialog  = new RechargeDialog();
					rechargeDialog.setPayInfo(couponId, payMoney);
              		rechargeDialog.init(activity);
              		rechargeDialog.pay();
                    break;
                case 2:{
                    VoucherChargeFragment voucherChargeFragment = new VoucherChargeFragment();
                    voucherChargeFragment.readIntent(activity);
                    voucherChargeFragment.submitPayment();
                }
                break;
                case 3:
                	AlipayPayFragment alipayPayFragment = new AlipayPayFragment();
					alipayPayFragment.launchAlipay(activity);
					break;
                case 11:{
                    JzWebPayFragment jzWebPayFragment = new JzWebPayFragment();
                    jzWebPayFragment.readIntent(activity);
                    jzWebPayFragment.startWebPay();
                }
                break;
                case 22:	WeChatPayDialog weChatPayDialog = new WeChatPayDialog();
                weChatPayDialog.init(activity);
                weChatPayDialog.startWeChatPay();
                break;
                case 30: {
                    // Cases 30 and 32 run the same WechatPayFragment steps and differ only in the
                    // type extra written here, which is set before readIntent is called.
                    intent.putExtra("type", "wx");
                    WechatPayFragment wechatPayFragment  = new WechatPayFragment();
                    wechatPayFragment.readIntent(activity);
                    wechatPayFragment.startWebPay();
                }
                break;
                case 32: {
                    intent.putExtra("type", "zfb");
                    WechatPayFragment wechatPayFragment  = new WechatPayFragment();
                    wechatPayFragment.readIntent(activity);
                    wechatPayFragment.startWebPay();
                   }
                break;
                case 41:

                    // Cases 41 and 42 ask the server for a QR code. The device id sent is the
                    // stored imei preference, or deviceInfo.imeil when that preference is an empty
                    // string. A fresh order id is made on each tap.
                    submitPayment(41,"zfb", payMoney,WancmsSDKAppService.userInfo.username,WancmsSDKAppService.userInfo.trumpetusername,roleId,serverId,discount,money,
                            WancmsSDKAppService.extraData,generateOrderId(),PreferenceStore.getInstance(context).getString("imei").equals("")?WancmsSDKAppService.deviceInfo.imeil:PreferenceStore.getInstance(context).getString("imei")
                            ,WancmsSDKAppService.appId,WancmsSDKAppService.agent,productName,productDesc,callbackUrl, attach, couponId);
                    break;
                case 42:
                    submitPayment(42,"wx", payMoney,WancmsSDKAppService.userInfo.username,WancmsSDKAppService.userInfo.trumpetusername,roleId,serverId,discount,money,
                            WancmsSDKAppService.extraData,generateOrderId(),PreferenceStore.getInstance(context).getString("imei").equals("")?WancmsSDKAppService.deviceInfo.imeil:PreferenceStore.getInstance(context).getString("imei")
                            ,WancmsSDKAppService.appId,WancmsSDKAppService.agent,productName,productDesc,callbackUrl, attach, couponId);
                    break;


                }

            }
        });
        this.finishButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                activity.finish();
            }
        });
        this.deductionLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Opens the coupon picker with the list price. The chosen coupon comes back
                // through getDeduction on this view.
                DeductionDialogFragment deductionDialogFragment = new DeductionDialogFragment();
                deductionDialogFragment.setDeductionCallback(ChargeView.this,money);
                deductionDialogFragment.show(activity.getSupportFragmentManager(), DeductionDialogFragment.class.getName());
            

            }
        });
        this.channelList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Moves the chosen-row icon from the previously chosen row to the tapped row, then
            // re-prices for the tapped row's channel.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                ((ImageView)adapterView.getChildAt(selectedIndex).findViewById(MResource.getIdByName(adapterView.getContext(), "id", "select"))).setImageResource(MResource.getIdByName(adapterView.getContext(), "drawable", "wancms_crossout1"));
                ((ImageView)view.findViewById(MResource.getIdByName(adapterView.getContext(),"id", "select"))).setImageResource(MResource.getIdByName(adapterView.getContext(), "drawable", "wancms_crossout2"));
                // Must change before the refresh calls, because refreshPriceNormal looks up the
                // channel through selectedIndex.
                selectedIndex = position;
                if (channels.get(position).channelId == 2){
                    refreshChannelTwo();
                }else  if(channels.get(position).channelId == 1){
                    refreshPlatformCoin();
                }else{
                    refreshPriceNormal();
                }

                // getItemId returns the position, so itemId is the same as position here.
                if (id < 0)
                    return;
                int itemId = (int) id;

                if (isPortrait)
                {
                    // In portrait, row 5 gets ADJUST_NOTHING and every other row gets ADJUST_RESIZE.
                    activity.getWindow().setSoftInputMode(itemId != 5 ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    return;
                }

                // In landscape, only rows 0 and 5 change the mode. Other rows leave it as
                // it was.
                if ((itemId != 5) && (itemId != 0))
                    return;
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        });
        // Runs last because it writes into productNameText and oldPriceText, which are found
        // above. Prices are set later, once loadChannels has a list.
        loadIntentData();
    }

    /**
     * Subtracts using the decimal strings of both doubles, so binary error does not enter, then
     * rounds half up to cents. Example: 1.0 minus 0.9 gives 0.1, where plain double subtraction
     * gives 0.09999999999999998.
     */
    public static double subtractAmount(double amount, double discount) {
        BigDecimal currentBigDecimal = new BigDecimal(Double.toString(amount));
        BigDecimal discountBigDecimal = new BigDecimal(Double.toString(discount));
        return currentBigDecimal.subtract(discountBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

   /**
    * Starts from the exact binary value of n and rounds half up to two places, so 12.3456 becomes
    * 12.35. The channel rows use it to show balances.
    */
   public static Double roundToCents(double n) {
        BigDecimal b = new BigDecimal(n).setScale(2, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    /**
     * Runs ApiClient.submitZeroPayment on a background thread and handles the reply on the main
     * thread. At both call sites the coupon parameter receives the discount multiplier and money
     * receives the list price.
     */
    private void submitPayment(final int id, final String payType, final double price, final String username, final String trumpetUsername, final String roleId,
                               final String serverId, final Double coupon,final Double money, final String extraData,final String orderId,final String imei,
                               final String sdkAppId,final String sdkAgent,final String productName,final String productDesc,final String callbackUrl,final String attach,final String couponId) {
        new AsyncTask<Void,Void,ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                return ApiClient.getInstance(context).submitZeroPayment(id,payType, price,username,trumpetUsername,roleId,serverId,coupon,money, extraData, orderId,
                        imei,sdkAppId,sdkAgent,productName,productDesc,callbackUrl,attach,couponId);
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {

                // Only code 1 opens the QR dialog. Any other code shows the server's message, and
                // no reply shows 网络异常.
                if (resultCode != null && resultCode.code==1){
                    Logger.msg(payType);
                    Logger.msg(payType.equals("zfb")?"支付宝扫码":"微信扫码");
                    Dialog dlg = new PhotoPayDialog(activity,resultCode.data,orderId,payMoney,payType.equals("zfb")?"支付宝扫码":"微信扫码");
                    // Back and taps outside the dialog cannot close it.
                    dlg.setCancelable(false);
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show();


                } else {
                    Toast.makeText(activity, resultCode == null ? "网络异常" : resultCode.msg, Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();
    }

    private void loadChannels(final FragmentActivity activity)
    {
        new AsyncTask<Void, Void, List<ChannelMessage>>()
        {
            protected List<ChannelMessage> doInBackground(Void[] params)
            {
                return ApiClient.getInstance(activity).getChannelList(WancmsSDKAppService.appId);
            }

            protected void onPostExecute(List<ChannelMessage> channelMessages)
            {
                super.onPostExecute(channelMessages);
                // A new Adapter is set even when the reply is null. Its getCount then reports 0,
                // so no rows are drawn.
                channels = channelMessages;
                adapter = new Adapter();
                channelList.setAdapter(adapter);
                fitListHeight(channelList);
                // No reply leaves the list empty and the price as it was.
                if (channels == null)
                    return;
                // On the first load selectedIndex is still 0, so the first channel in the reply
                // sets the starting price.
                if (channels.get(selectedIndex).channelId == 2){
                    refreshChannelTwo();
                }else  if(channels.get(selectedIndex).channelId == 1){
                    refreshPlatformCoin();
                }else{
                    refreshPriceNormal();
                }
            }
        }
        .execute();
    }

    /**
     * Sets the list's height to the sum of its rows so that every row shows without the list
     * scrolling itself. Each row is built and measured with no constraint. Example: three 120px
     * rows and a 2px divider give 3*120 + 2*2 = 364.
     */
    public static void fitListHeight(ListView listView){
        try{
            // Only this class's Adapter passes the cast. Any exception, including a failed cast,
            // is swallowed and the height is left as it was.
            Adapter listAdapter = (Adapter) listView.getAdapter();
            if(listAdapter == null)
                return;
            int totalHeight = 0;
            for(int i = 0,len = listAdapter.getCount();i < len;i ++){
                View listItem = listAdapter.getView(i,null,listView);
                listItem.measure(0,0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() *
                    (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }catch (Exception e){

        }

    }



    /**
     * The id is the current time in milliseconds followed by a number from 1000 to 9999.
     * nextInt(9999) yields 0 to 9998, % 9000 maps that into 0 to 8999, and + 1000 shifts the
     * result up.
     */
    private String generateOrderId() {
        long n = System.currentTimeMillis();
        Random random = new Random();
        int num = random.nextInt(9999) % 9000 + 1000;
        return "" + System.currentTimeMillis() + num;
    }



    public View getRootView()
    {
        return this.rootView;
    }

    /**
     * Reads the order from the launching intent. A missing money extra becomes 1.0 and a missing
     * discount becomes 1, which means no discount.
     */
    public void loadIntentData()
    {
        Intent intent = this.activity.getIntent();
        this.roleId = intent.getStringExtra("roleid");
        this.serverId = intent.getStringExtra("serverid");
        this.money = intent.getDoubleExtra("money", 1.0D);
        this.productName = intent.getStringExtra("productname");
        this.productDesc = intent.getStringExtra("productdesc");
        this.callbackUrl = intent.getStringExtra("fcallbackurl");
        this.attach = intent.getStringExtra("attach");
        this.discount = intent.getDoubleExtra("discount", 1);
        this.productNameText.setText(this.productName);
        this.oldPriceText.setText(this.money + "元");
    }

    /**
     * Prices channel 2 with the coupon only: no discount is applied and the discount label is
     * cleared. Example: money 30 and a 5 yuan coupon give 25.0元.
     */
    public void refreshChannelTwo()
    {
        this.productNameText.setText(this.productName);
        this.oldPriceText.setText(this.money + "元");
        this.payMoney = subtractAmount(money , couponMoney);
        this.payMoneyText.setText(this.payMoney + "元");
        this.discountText.setText("");
        TextView textView;
        if (this.couponMoney > 0.0D) {
            textView = this.deductionView;
            textView.setText(couponMoney + "元抵扣券");
        } else {
            textView = this.deductionView;
            textView.setText( "请选择抵扣券");
        }

    }

    /**
     * Other channels pay (money - couponMoney) * discount, rounded up to the next cent. Example:
     * 9.99 with no coupon and discount 0.85 gives 8.4915, which is shown as 8.50元.
     */
    public void refreshPriceNormal()
    {

            this.productNameText.setText(this.productName);
            this.oldPriceText.setText(this.money + "元");
            BigDecimal bigDecimal  = new BigDecimal(this.money + "");
            BigDecimal bigDecimal2 = new BigDecimal(this.couponMoney+"");
            int id = channels.get(selectedIndex).channelId;
            if(id == 2){
                // For channel 2 the discount is skipped. The difference is rounded half up to
                // three places and then up to two.
                bigDecimal = ((bigDecimal.subtract(bigDecimal2)).setScale(3,BigDecimal.ROUND_HALF_UP)).setScale(2,BigDecimal.ROUND_UP);
            }else{
                bigDecimal = (bigDecimal.subtract(bigDecimal2)).multiply(new BigDecimal(discount+""));
                bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_UP);
            }

            this.payMoney = bigDecimal.doubleValue() ;
            this.payMoneyText.setText( this.format.format(this.payMoney)+ "元");
            // The label appears only when the price is actually discounted and the channel is not
            // 2. Example: discount 0.7 shows (7.0折).
            if ((this.discount * 10.0D != 10.0D) && (channels.get(this.selectedIndex).channelId != 2)) {
                this.discountText.setText("(" + this.discount * 10.0D + "折)");
            } else {
                this.discountText.setText("");
            }

            if (this.couponMoney > 0.0D) {
                deductionView.setText(couponMoney + "元抵扣券");
            } else {
                deductionView.setText( "请选择抵扣券");
            }
    }

    /**
     * Prices channel 1 in coins as (money - couponMoney) * discount * 10, rounded up to a whole
     * coin. Example: money 6, a 1 yuan coupon and discount 0.85 give 42.5, charged as 43.0平台币,
     * while the struck price shows 60.0平台币.
     */
    public void refreshPlatformCoin(){

            this.productNameText.setText(this.productName);
            this.oldPriceText.setText(this.money *10 + "平台币");
            this.payMoney = new BigDecimal(subtractAmount(this.money , this.couponMoney) + "").multiply(new BigDecimal(this.discount + "")).multiply(BigDecimal.TEN).setScale(0, BigDecimal.ROUND_CEILING).doubleValue();
            this.payMoneyText.setText( this.payMoney + "平台币");
            if (this.discount * 10.0D == 10.0D) {
                this.discountText.setText("");
            } else {
                this.discountText.setText("(" + this.discount * 10.0D + "折)");

            }
            if (this.couponMoney > 0.0D) {

                deductionView.setText(couponMoney + "元抵扣券");
            } else {

                deductionView.setText( "请选择抵扣券");
            }

    }

    /**
     * 抵扣券选中时候的逻辑
     * @param deductionInfo
     */
    @Override
    public void getDeduction(DeductionInfo deductionInfo) {
        // Called back by the coupon picker. Every branch stores the coupon's value in couponMoney
        // before any price uses it. A coupon_money that is not a number makes Double.parseDouble
        // throw NumberFormatException.
        this.deductionInfo = deductionInfo;
        // Channel 1 repeats refreshPlatformCoin's coin formula using the new coupon.
        if (channels.get(selectedIndex).channelId == 1){
            couponMoney = Double.parseDouble(deductionInfo.getCoupon_money());
            this.productNameText.setText(this.productName);
            this.oldPriceText.setText(this.money *10 + "平台币");

            this.payMoney = new BigDecimal(subtractAmount(this.money , this.couponMoney) + "").multiply(new BigDecimal(this.discount + "")).multiply(BigDecimal.TEN).setScale(0, BigDecimal.ROUND_CEILING).doubleValue();

            this.payMoneyText.setText( this.payMoney + "平台币");
            this.deductionView.setText( deductionInfo.getCoupon_money()+ "元抵扣券");
            if (this.discount * 10.0D == 10.0D) {
                this.discountText.setText("");
            } else {
                this.discountText.setText("(" + this.discount * 10.0D + "折)");
            }

            couponId = deductionInfo.getId();
        }else  if (channels.get(selectedIndex).channelId == 2){
            couponMoney = Double.parseDouble(deductionInfo.getCoupon_money());
            this.productNameText.setText(this.productName);
            this.oldPriceText.setText(this.money+ "元");
            this.payMoney = subtractAmount( this.money,this.couponMoney );
            this.payMoneyText.setText( this.payMoney+ "元");
            this.deductionView.setText( this.couponMoney + "元抵扣券");
            this.couponId = this.deductionInfo.getId();
            this.discountText.setText("");
            couponId = deductionInfo.getId();
        }else{
            // Other channels store the coupon first and then let refreshPriceNormal recompute.
            // Setting couponMoney must come before that call.
            deductionView.setText( deductionInfo.getCoupon_money()+ "元抵扣券");
            this.couponId = deductionInfo.getId();
            this.couponMoney = Double.parseDouble(deductionInfo.getCoupon_money());
            refreshPriceNormal();
        }
    }

    /**
     * Supplies the onClick that ChargeViewBase requires by implementing View.OnClickListener.
     */
    @Override
    public void onClick(View view)
    {
        // Only tv_moblieCard gets ADJUST_NOTHING. Every other clicked view gets ADJUST_RESIZE.
        if (view.getId()!= MResource.getIdByName(this.context, "id", "tv_moblieCard"))
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        else
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Holds a row's four child views on the row's tag, so findViewById runs only when a row is
     * first inflated.
     */
    static class ViewHolder
    {
        TextView gold_bean;
        TextView body;
        ImageView image;
        ImageView select;
    }

    private class Adapter extends BaseAdapter
    {
        private Adapter()
        {
        }

        public int getCount()
        {
            // Returns 0 before channels load, so setting the adapter early draws no rows.
            return ChargeView.channels != null ? ChargeView.channels.size() : 0;
        }

        public Object getItem(int position)
        {
            return ChargeView.channels.get(position);
        }

        public long getItemId(int position)
        {
            // The position doubles as the id, and onItemClick relies on this when it treats
            // id as a row number.
            return position;
        }

        /**
         * Fills a row by channel id. Ids 1 and 2 also show the balance kept in
         * WancmsSDKAppService, rounded to cents. An id with no case keeps whatever text and icon
         * the row already had.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = ChargeView.this.layoutInflater.inflate(MResource.getIdByName(ChargeView.this.context, "layout", "ttw_charge_list"), null);
                ViewHolder holder = new ViewHolder();
                holder.body = convertView.findViewById(MResource.getIdByName(ChargeView.this.context, "id", "tv_paymethod"));
                holder.image = convertView.findViewById(MResource.getIdByName(ChargeView.this.context, "id", "iv_payicon"));
                holder.gold_bean = convertView.findViewById(MResource.getIdByName(ChargeView.this.context, "id", "tv_balance"));
                holder.select = convertView.findViewById(MResource.getIdByName(ChargeView.this.context, "id", "select"));
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder)convertView.getTag();
            switch (channels.get(position).channelId)
            {
                default:
                    break;
                case 1:
                    holder.body.setText(channels.get(position).channelDes);
                    holder.gold_bean.setText( "(余额:"+roundToCents(WancmsSDKAppService.platformCoinBalance)+")");
                    holder.image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_ptb_normal"));
                    break;
                case 2:
                    holder.body.setText(channels.get(position).channelDes);
                    holder.gold_bean.setText( "(余额:"+roundToCents(WancmsSDKAppService.voucherBalance)+")");
                    holder.image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_djqnormol_btn"));
                    break;

                case 3:
                    holder.body.setText(channels.get(position).channelDes);
                    holder.image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
                case 11:
                    holder.body.setText(channels.get(position).channelDes);
                    holder.image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;
                case 12:
                    holder.body.setText(channels.get(position).channelDes);
                    holder.image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_wechat_icon_normal"));
                    break;
                case 15:
                    holder.body.setText(channels.get(position).channelDes);
                    holder.image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;
                case 16:
                case 22:
                case 30:
                case 42:
                    holder.body.setText(channels.get(position).channelDes);
                    holder.image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_wechat_icon_normal"));
                    break;
                case 32:
                case 41:
                    holder.body.setText(channels.get(position).channelDes);
                    holder.image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;

            }
            // Row 0 gets the chosen icon because selectedIndex starts at 0. onItemClick moves the
            // icon after that.
            if (position == 0)
                holder.select.setImageResource(MResource.getIdByName(ChargeView.this.context, "drawable", "wancms_crossout2"));
            return convertView;
        }
    }
}
