/*
 * Demo host screen that drives the SDK manager: onCreate obtains the manager and, once the manager
 * reports it is ready through InstanceSuccess, opens login without any user action. After that,
 * the buttons trigger login, a payment, a role-data report or recycle. Views and the layout are
 * found by resource name through MResource instead of R constants. Lifecycle hooks forward page
 * pause and resume to TurboAgent, call ReStartServer on restart, show the float view one second
 * after each resume, and keep an accelerometer ShakeDetector registered from onCreate until
 * onDestroy. Back presses are consumed, and the SDK dialog opens only on a second press within two
 * seconds.
 */
package com.zentemex.sdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kwai.monitor.log.TurboAgent;
import com.zentemex.sdk.domain.LoginErrorMsg;
import com.zentemex.sdk.domain.LogincallBack;
import com.zentemex.sdk.domain.LogoutErrorMsg;
import com.zentemex.sdk.domain.LogoutcallBack;
import com.zentemex.sdk.domain.OnInstanceLinstener;
import com.zentemex.sdk.domain.OnLoginListener;
import com.zentemex.sdk.domain.OnLogoutListener;
import com.zentemex.sdk.domain.OnPaymentListener;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.ShakeDetector;

import org.json.JSONException;
import org.json.JSONObject;

public class WancmsSDKActivity extends Activity implements View.OnClickListener {

    // define fields
    public WancmsSDKManager sdkManager;
    private Button loginButton;
    private Button chargeButton;
    private Button logoutButton;
    private EditText moneyInput;
    private Button roleButton;

    private Handler handler;
    private long lastBackPressTime = 0;
    private ShakeDetector shakeListener;
    private Sensor sensor;
    private SensorManager sensorManager;

    /**
     * Passed to showFloatView on every resume; a successful logout shows a toast with the
     * username, and a logout error gives no feedback.
     */
    private OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void logoutSuccess(LogoutcallBack logoutcallBack) {
            Toast.makeText(WancmsSDKActivity.this.getApplication(), "用户" + logoutcallBack.username +"退出登录", Toast.LENGTH_LONG).show();
        }

        @Override
        public void logoutError(LogoutErrorMsg errorMsg) {

        }
    };

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view's id against one stored button, so a click on any
        // other view falls through every branch.
        if (loginButton != null && loginButton.getId() == v.getId()) {
            // Login is offered only while the service's static isLogin flag is false; a click
            // while that flag is true does nothing.
            if (!WancmsSDKAppService.isLogin) {
                sdkManager.showLogin(this, new OnLoginListener() {
                    @Override
                    public void loginSuccess(LogincallBack loginInfo) {
                        Toast.makeText(WancmsSDKActivity.this.getApplication(), "登录成功" + "\n" + "sign:" + loginInfo.sign + " logintime:" + loginInfo.logintime + " username:" + loginInfo.username + "RealNameTyPE:" + loginInfo.RealNameType, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void loginError(LoginErrorMsg errorMsg) {
                        Toast.makeText(WancmsSDKActivity.this.getApplication(),errorMsg.msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else if (chargeButton != null && chargeButton.getId() == v.getId()) {
            // A blank or whitespace-only amount falls back to "1", for example "  " trims to ""
            // and becomes "1"; any other text is passed on unparsed.
            String value = moneyInput.getText().toString().trim();
            if (TextUtils.isEmpty(value) || "".equals(value)) {
                value = "1";
            }
            sdkManager.showPay(this, "caobawang158", value, "1", "杀人书", "金币", "",new OnPaymentListener() {
                @Override
                public void paymentSuccess(PaymentCallbackInfo result) {
                    Toast.makeText(WancmsSDKActivity.this.getApplication(),"充值金额数"+result.money+" 消息提示："+result.msg,Toast.LENGTH_LONG).show();
                }

                @Override
                public void paymentError(PaymentErrorMsg errorMsg) {
                    Toast.makeText(WancmsSDKActivity.this.getApplication(),"充值失败：code:"+errorMsg.code+"  ErrorMsg:"+errorMsg.msg+"  预充值的金额："+errorMsg.money,Toast.LENGTH_LONG).show();
                }
            });
        } else if (roleButton != null && roleButton.getId() == v.getId()) {
            try {
                // The role report carries an extra JSON object with a single "time" entry; a
                // JSONException from put is only printed, and the report is then skipped.
                JSONObject object = new JSONObject();
                object.put("time", "20170417");
                sdkManager.setRoleDate(this, "caobawang11", "草霸王", "100", "1", "wancms", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (logoutButton != null && logoutButton.getId() == v.getId()) {
            // The logout button calls recycle on the manager rather than a dedicated logout
            // method.
            sdkManager.recycle();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login opens only after the manager signals InstanceSuccess, so the first login prompt
        // appears without the user pressing the login button.
        sdkManager = WancmsSDKManager.getInstance(this, new OnInstanceLinstener() {
            @Override
            public void InstanceSuccess() {
                sdkManager.showLogin(WancmsSDKActivity.this, new OnLoginListener() {
                    @Override
                    public void loginSuccess(LogincallBack loginInfo) {
                        Toast.makeText(WancmsSDKActivity.this.getApplication(), "登录成功" + "\n" + "sign:" + loginInfo.sign + " logintime:" + loginInfo.logintime + " username:" + loginInfo.username + "RealNameTyPE:" + loginInfo.RealNameType, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void loginError(LoginErrorMsg errorMsg) {
                        Toast.makeText(WancmsSDKActivity.this.getApplication(),errorMsg.msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        handler = new Handler();
        //需要将main.xml更换为自己本游戏的xml，或者直接使用wancms_activity_sdk.xml
        setContentView(MResource.getIdByName(getApplication(), "layout", "wancms_activity_sdk"));
        //初始控件
        loginButton = findViewById(MResource.getIdByName(getApplication(), "id", "btn_login"));
        chargeButton = findViewById(MResource.getIdByName(getApplication(), "id", "btn_charger"));
        logoutButton = findViewById(MResource.getIdByName(getApplication(), "id", "btn_logout"));
        moneyInput = findViewById(MResource.getIdByName(getApplication(), "id", "et_money"));
        roleButton = findViewById(MResource.getIdByName(getApplication(), "id", "btn_role"));
        // A view id missing from the layout makes findViewById return null, and these
        // setOnClickListener calls then throw.
        roleButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        sensorManager =(SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is sampled at SENSOR_DELAY_UI; this registration is paired with
        // unregisterListener in onDestroy, not with onPause.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//TYPE_ACCELEROMETER表示加速传感器
        shakeListener =new ShakeDetector();
        sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //捕获返回键方法1
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or any press more than 2000 ms after the stored time, shows a toast
            // and stores the time; for example, a press at 10000 stores 10000, and a press at
            // 11500 differs by 1500, which is not over 2000, so showdialog runs.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Logger.msg("两次返回键退出");
                sdkManager.showdialog();
            }
            // Returning true consumes the back key, so this screen never finishes itself through
            // back; only the SDK dialog is offered.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards page pause to TurboAgent; it pairs with onPageResume in onResume.
        TurboAgent.onPagePause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only an onStop, so the server restart is skipped on first launch.
        sdkManager.ReStartServer();
    }

    @Override
    protected void onResume() {
        // A new local Handler is made on every resume, and it shadows the handler field; every
        // resume schedules one more showFloatView call.
        final Handler handler  = new Handler();
        TurboAgent.onPageResume(this);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs on the main thread 1000 ms after the post, by which time onResume has
                // returned.
                sdkManager.showFloatView(logoutListener);
            }
        }, 1000);
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.i("aaa", "onstop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the shake callbacks that were registered in onCreate; it is the only place they
        // stop.
        sensorManager.unregisterListener(shakeListener);
        super.onDestroy();
    }

}
