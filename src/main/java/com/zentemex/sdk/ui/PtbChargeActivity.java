/*
 * Lets the signed-in user buy platform coins with a preset or typed amount. onCreate sets up an
 * edge-to-edge window, sets the layout and calls initViews; onResume fetches the coin balance
 * again each time the screen resumes. The price tiles or the custom field set chargeAmount, and
 * the two method buttons set useWechat. The pay button reads both fields and calls
 * chargeWithWechat or chargeWithAlipay, which each ask ApiClient on a background task for an order
 * with a new number from generateOrderNo. The WeChat path opens the returned string in
 * FloatWebActivity; the Alipay path hands it to PayTask on TaskExecutor, and payHandler reports
 * the result on the main thread.
 */
package com.zentemex.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.ABCResult;
import com.zentemex.sdk.domain.PayResult;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.SdkUtil;
import com.zentemex.sdk.util.TaskExecutor;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PtbChargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView price1;
    private TextView price2;
    private TextView price3;
    private TextView price4;
    private TextView price5;
    private TextView price6;
    private Button wechatButton;
    private Button alipayButton;
    private Button payButton;
    private EditText customAmountInput;
    private TextView usernameText;
    private TextView ptbText;
    private ImageView avatarImage;
    private int selectedIndex = 0;
    /**
     * True after the custom field is tapped and false after any preset tile is clicked; the pay
     * button reads it to decide whether to parse the typed amount or keep chargeAmount as it is.
     */
    private boolean customSelected = false;
    /**
     * Starts at 10, the same amount as the first tile, so paying with no tile chosen charges 10.
     */
    private double chargeAmount = 10;
    /**
     * True by default, so payment goes the WeChat way until the Alipay button is tapped.
     */
    private boolean useWechat = true;

    /**
     * The handler is created on the main thread, so results posted from payWithAlipay's worker
     * thread reach it there and the toasts can be shown. It only handles what 1000 and ignores
     * other messages.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    // An empty result text is replaced with a generic failure message, so the
                    // toast is never blank.
                    if ("".equals(resultInfo)) {
                        resultInfo = "支付失败";
                    }
                    String resultStatus = payResult.getResultStatus();
                    // Only the status "9000" gives the success toast; any other status shows the
                    // result text instead.
                    if (resultStatus.equals("9000")) {
                        Toast toast = Toast.makeText(PtbChargeActivity.this, "支付成功！", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(PtbChargeActivity.this, resultInfo, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the payment flow returns, so it runs on TaskExecutor rather than the main
     * thread, and its result map is passed back to payHandler with what 1000. The catch covers
     * only building and submitting the runnable, not errors thrown later inside run().
     */
    private void payWithAlipay(final String orderInfo) {
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PtbChargeActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    result.toString();
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            TaskExecutor.getInstance().execute(payRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(this, "支付失败" + e, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Joins "yx", the current time in milliseconds and a four-digit number. nextInt(9999) gives 0
     * to 9998, % 9000 folds that to 0 to 8999, and + 1000 gives 1000 to 9999; for example a time
     * of 123 and a draw of 9500 give 500 + 1000 = 1500, so "yx1231500".
     */
    private String generateOrderNo() {
        long timestamp = System.currentTimeMillis();
        Random random = new Random();
        int randomNum = random.nextInt(9999) % 9000 + 1000;
        return "yx" + timestamp + randomNum;
    }

    private void initViews() {
        // Resource ids are looked up by name through MResource at run time, so a renamed layout id
        // is not caught at compile time.
        avatarImage = findViewById(MResource.getIdByName(this, "id", "iv_count"));
        String headImage = getIntent().getStringExtra("headimage");
        SdkUtil.loadImage(headImage, avatarImage, 1);

        wechatButton = findViewById(MResource.getIdByName(this, "id", "btn_wechat"));
        // Each method button moves the highlight drawable onto itself, clears it from the other
        // button and records the choice in useWechat.
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatButton.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ptb_charge_normal_bg"));
                alipayButton.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ttw_edit_two_bg"));
                useWechat = true;
            }
        });

        // Same as the WeChat handler, with the two drawables swapped and useWechat set to false.
        alipayButton = findViewById(MResource.getIdByName(this, "id", "btn_zfb"));
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatButton.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ttw_edit_two_bg"));
                alipayButton.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ptb_charge_normal_bg"));
                useWechat = false;
            }
        });

        usernameText = findViewById(MResource.getIdByName(this, "id", "tv_count_content"));
        // userInfo is read with no null check, so a user must be logged in before this screen
        // opens.
        usernameText.setText(WancmsSDKAppService.userInfo.username);

        // Left empty here; loadPtbBalance fills it when the balance request returns.
        ptbText = findViewById(MResource.getIdByName(this, "id", "tv_ptb_content"));

        payButton = findViewById(MResource.getIdByName(this, "id", "btn_pay"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom entry overrides the preset amount. The typed value is divided by 10, so
                // "100" charges 10.0. An empty entry asks for an amount.
                if (customSelected) {
                    // Double.valueOf throws NumberFormatException for text it cannot parse, and
                    // this handler does not catch it.
                    String input = customAmountInput.getText().toString();
                    if (input.isEmpty()) {
                        Toast.makeText(PtbChargeActivity.this, "请输入平台币数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    chargeAmount = Double.valueOf(input) / 10.0;
                }
                // Both routes read chargeAmount on their background thread, after this handler has
                // set it.
                if (useWechat) {
                    chargeWithWechat();
                } else {
                    chargeWithAlipay();
                }
            }
        });

        customAmountInput = findViewById(MResource.getIdByName(this, "id", "et_custom"));
        // Tapping the custom field removes the highlight from all six tiles, focuses the field and
        // opens the soft keyboard. It then sets customSelected so the pay button uses the typed
        // amount.
        customAmountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price1.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ttw_edit_two_bg"));
                price2.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ttw_edit_two_bg"));
                price3.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ttw_edit_two_bg"));
                price4.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ttw_edit_two_bg"));
                price5.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ttw_edit_two_bg"));
                price6.setBackgroundResource(MResource.getIdByName(PtbChargeActivity.this, "drawable", "ttw_edit_two_bg"));
                customAmountInput.setFocusable(true);
                customAmountInput.requestFocus();
                customAmountInput.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customAmountInput, 0);
                customSelected = true;
            }
        });

        // The tiles are looked up after the custom field's listener is attached, but that listener
        // only reads them when it fires, so this order is harmless.
        price1 = findViewById(MResource.getIdByName(this, "id", "tv_price1"));
        price2 = findViewById(MResource.getIdByName(this, "id", "tv_price2"));
        price3 = findViewById(MResource.getIdByName(this, "id", "tv_price3"));
        price4 = findViewById(MResource.getIdByName(this, "id", "tv_price4"));
        price5 = findViewById(MResource.getIdByName(this, "id", "tv_price5"));
        price6 = findViewById(MResource.getIdByName(this, "id", "tv_price6"));

        // The activity's own onClick(View) handles all six tiles and maps each one to its fixed
        // amount.
        price1.setOnClickListener(this);
        price2.setOnClickListener(this);
        price3.setOnClickListener(this);
        price4.setOnClickListener(this);
        price5.setOnClickListener(this);
        price6.setOnClickListener(this);
    }

    /**
     * Asks the server for the user's coin balance on a background task. On success it stores the
     * balance in WancmsSDKAppService.platformCoinBalance and shows it. The request body is a JSON
     * object with the app id under "z" and the username under "b".
     */
    private void loadPtbBalance() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject json = new JSONObject();
                try {
                    json.put("z", WancmsSDKAppService.appId);
                    json.put("b", WancmsSDKAppService.userInfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ApiClient.getInstance(PtbChargeActivity.this).getPlatformCoinBalance(json.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                // A null result leaves both the stored balance and the label unchanged.
                if (result != null) {
                    // With code 1 the data string is parsed as an int; text that is not a whole
                    // number, such as "12.5", is caught and the old label stays.
                    if (result.code == 1) {
                        try {
                            WancmsSDKAppService.platformCoinBalance = Integer.parseInt(result.data);
                            ptbText.setText(WancmsSDKAppService.platformCoinBalance + "");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With code -2 the stored balance is set to 0, but the label is not updated
                    // and keeps what it showed before.
                    if (result.code == -2) {
                        WancmsSDKAppService.platformCoinBalance = 0;
                    }
                }
            }
        }.execute();
    }

    /**
     * Requests a WeChat charge for chargeAmount with a new order number. When getA() of the result
     * is "1", it opens FloatWebActivity with the getC() string as the "url" extra and "isrefer"
     * set to true. A null result shows nothing.
     */
    private void chargeWithWechat() {
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... params) {
                return ApiClient.getInstance(PtbChargeActivity.this).wechatCharge(chargeAmount, generateOrderNo());
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if (result != null && result.getA().equals("1")) {
                    Intent intent = new Intent(PtbChargeActivity.this, FloatWebActivity.class);
                    intent.putExtra("title", "微信平台币充值");
                    intent.putExtra("isrefer", true);
                    intent.putExtra("url", result.getC());
                    startActivity(intent);
                }
            }
        }.execute();
    }

    /**
     * Same request as chargeWithWechat but through alipayCharge; when getA() is "1" the getC()
     * string goes to payWithAlipay as the order info for PayTask.
     */
    public void chargeWithAlipay() {
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... params) {
                return ApiClient.getInstance(PtbChargeActivity.this).alipayCharge(chargeAmount, generateOrderNo());
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if (result != null && result.getA().equals("1")) {
                    payWithAlipay(result.getC());
                }
            }
        }.execute();
    }

    /**
     * Every tile click first clears customSelected and the highlight on all six tiles; then the
     * tile whose id matches v is highlighted and its amount is stored. In tile order the amounts
     * are 10, 30, 50, 100, 500 and 1000. Text already typed in the custom field stays on screen
     * but is ignored until the field is tapped again.
     */
    @Override
    public void onClick(View v) {
        customSelected = false;
        price1.setBackgroundResource(MResource.getIdByName(this, "drawable", "ttw_edit_two_bg"));
        price2.setBackgroundResource(MResource.getIdByName(this, "drawable", "ttw_edit_two_bg"));
        price3.setBackgroundResource(MResource.getIdByName(this, "drawable", "ttw_edit_two_bg"));
        price4.setBackgroundResource(MResource.getIdByName(this, "drawable", "ttw_edit_two_bg"));
        price5.setBackgroundResource(MResource.getIdByName(this, "drawable", "ttw_edit_two_bg"));
        price6.setBackgroundResource(MResource.getIdByName(this, "drawable", "ttw_edit_two_bg"));

        if (v.getId() == price1.getId()) {
            price1.setBackgroundResource(MResource.getIdByName(this, "drawable", "ptb_charge_normal_bg"));
            chargeAmount = 10;
        }
        if (v.getId() == price2.getId()) {
            price2.setBackgroundResource(MResource.getIdByName(this, "drawable", "ptb_charge_normal_bg"));
            chargeAmount = 30;
        }
        if (v.getId() == price3.getId()) {
            price3.setBackgroundResource(MResource.getIdByName(this, "drawable", "ptb_charge_normal_bg"));
            chargeAmount = 50;
        }
        if (v.getId() == price4.getId()) {
            price4.setBackgroundResource(MResource.getIdByName(this, "drawable", "ptb_charge_normal_bg"));
            chargeAmount = 100;
        }
        if (v.getId() == price5.getId()) {
            price5.setBackgroundResource(MResource.getIdByName(this, "drawable", "ptb_charge_normal_bg"));
            chargeAmount = 500;
        }
        if (v.getId() == price6.getId()) {
            price6.setBackgroundResource(MResource.getIdByName(this, "drawable", "ptb_charge_normal_bg"));
            chargeAmount = 1000;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the translucent flags and using layout-behind-bars flags with transparent
        // colours draws the content edge to edge. ADJUST_PAN moves the window instead of resizing
        // it when the keyboard opens for the custom field.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must come before initViews, because every findViewById there searches this content view.
        setContentView(MResource.getIdByName(this, "layout", "ptb_charge_activity"));

        findViewById(MResource.getIdByName(this, "id", "tv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }

    /**
     * Runs after onCreate and again on every return to this screen, for example when
     * FloatWebActivity closes, so the balance is fetched again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPtbBalance();
    }
}
