/*
 * Keeps SDK-wide state in public static fields shared with other classes, and polls the server for
 * a payment result when it is started with a "login_success" extra equal to "payResult". The
 * polling runs on a TaskExecutor thread: it sets payPending, waits two seconds, and then every two
 * seconds launches an AsyncTask that calls ApiClient.queryPayResult in the background. When a
 * result comes back with code 1, the main thread sets payStatus to 1, clears payPending so the
 * loop exits, and reports the WaitConfirmationDialog amount and name to TurboAgent and
 * ConvertReportHelper. A static handler shows a non-cancellable StopDialog on message 2.
 */
package com.zentemex.sdk;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.zentemex.sdk.dialog.WaitConfirmationDialog;
import com.zentemex.sdk.domain.DeviceMsg;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.domain.WancmsRoleInfo;
import com.zentemex.sdk.domain.WancmsUserInfo;
import com.zentemex.sdk.ui.StopDialog;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.TaskExecutor;

/**
 * 服务类
 */

public class WancmsSDKAppService extends Service {

    public static int screenOrientation = 1;

    public static String userId = "";

    public static String channel = "";
    public static String humeId;

    public static String notice = "";

    public static String sign = "";

    public static String gameId;

    public static String appKey;
    public static String initKey;

    public static String token;
    public static String session;

    public static String roleName;

    private boolean ready = false;

    /**
     * Read by the demo activity to decide whether a login click opens the login screen.
     */
    public static boolean isLogin;

    public static Bitmap floatRightBitmap;

    public static Bitmap floatBitmap;

    public static Bitmap logoBitmap;

    public static Bitmap floatLeftBitmap;

    public static boolean floatViewEnabled = true;

    public static String floatLeftIconUrl;

    public static String floatIconUrl;

    public static String logoUrl;

    public static String floatRightIconUrl;

    public static WancmsRoleInfo roleInfo;

    public static WancmsUserInfo userInfo;

    public static int couponSwitch;

    public static double totalMoney;

    public static String extraData;

    public static double voucherBalance;
    public static int platformCoinBalance;

    public static String appId;

    public static String agent;

    public static String productDesc;

    public static String productId;

    public static String serverUrl;

    public static int serverPort;

    public static DeviceMsg deviceInfo;//硬件信息

    public static int forceRealName;

    public static int realNameType;

    public static String orderId = "";

    public static String orderNo = "";

    public static int versionCode;

    public static boolean autoLogin;

    public static boolean skipAutoLogin;

    /**
     * In this class it is set to 1 only when a poll returns code 1.
     */
    public static int payStatus;// 支付是否完成，在完成的地方将status的状态改成1

    public static boolean soundEnabled = true;

    public static boolean initialized;

    /**
     * Set in onCreate and cleared in onDestroy, together with the serviceCount count.
     */
    public static boolean running;//服务是否运行

    public static boolean realNameRequired;

    /**
     * The static handler builds its StopDialog with this context, so it must be set before message
     * 2 is sent.
     */
    public static Context appContext;

    /**
     * Volatile because onPostExecute clears it on the main thread while the executor thread's loop
     * reads it.
     */
    public static volatile boolean payPending;

    /**
     * Incremented in onCreate and decremented in onDestroy, so it counts created service instances
     * that have not been destroyed.
     */
    public static int serviceCount;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceCount++;
        running=true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.msg("wancms服务：：：：：onStartCommand");
        String login = "";
        try {
            // When the system recreates a sticky service it passes a null intent; the resulting
            // exception is caught, login stays "", and no polling starts.
            login = intent.getStringExtra("login_success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Comparing from the literal side means a null extra just fails the test.
        if ("payResult".equals(login)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Set inside the task, so payPending turns true only once the worker thread
                    // starts.
                    payPending = true;
                    try {
                        Thread.sleep(2000);//延迟两秒发送查询状态，避免一开始就发送
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // an interrupted sleep does not stop the polling
                    while (payPending) {
                        Log.i("aaapay", "123");
                        new AsyncTask<Void, Void, ResultCode>() {
                            @Override
                            protected ResultCode doInBackground(Void... params) {
                                try {
                                    return ApiClient.getInstance(WancmsSDKAppService.this).queryPayResult();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A failed query returns null, which leaves payPending true, so
                                // the loop asks again.
                                return null;
                            }

                            @Override
                            protected void onPostExecute(ResultCode result) {
                                if (result != null) {
                                    // Any code other than 1 leaves polling running.
                                    if (result.code == 1) {
                                        payStatus = 1;
                                        payPending = false;
                                        TurboAgent.onPay(WaitConfirmationDialog.purchaseAmount);
                                        Logger.msg("money:" + WaitConfirmationDialog.purchaseAmount + "name:" + WaitConfirmationDialog.purchaseName);
                                        // The amount is cast to int, so its fraction is dropped,
                                        // for example 6.9 is reported as 6.
                                        ConvertReportHelper.onEventPurchase("类型", WaitConfirmationDialog.purchaseName,
                                                "123", 1, WaitConfirmationDialog.defaultTag, "¥", true,
                                                (int) WaitConfirmationDialog.purchaseAmount);
                                    }
                                }
                            }
                        }.execute();
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // onStartCommand can receive a null intent.
        return Service.START_STICKY;
    }


    @Override
    public void onDestroy() {
        serviceCount--;
        running=false;
        super.onDestroy();
    }

    /**
     * Created once when the class loads; handleMessage acts only on what == 2 and ignores every
     * other message.
     */
    private static Handler _messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    AlertDialog dialog = new StopDialog(appContext);
                    dialog.setCanceledOnTouchOutside(false);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets an input field in the dialog, if there
                    // is one, bring up the soft keyboard.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    // With both outside touches and back disabled, only the dialog's own controls
                    // can close it.
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
            }
        }
    };
}
