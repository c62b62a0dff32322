/*
 * Payment-wait dialog. Once shown, it starts a rocket animation and a background thread that waits
 * 500 ms and then calls showResult every three seconds. A payStatus of 1 posts a UI update that
 * stops the animation, reveals the arrival text and turns polling off. Dismissing the dialog also
 * turns polling off and clears WancmsSDKAppService.payPending. A cancel link is made visible two
 * seconds after creation, and the rebate text only shows a contact-support toast.
 */
package com.zentemex.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.util.MResource;

/**
 * Waiting dialog that watches WancmsSDKAppService.payStatus from a background thread. It shows the
 * arrival text once the state reaches 1.
 */
public class WaitConfirmationDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Built without a looper argument, so it binds to the thread that initializes this class;
     * showResult posts its view changes through it.
     */
    private static Handler uiHandler = new Handler();
    /**
     * PhotoPayDialog reads these three statics for its purchase report. purchaseAmount is truncated
     * there, so 9.9 is reported as 9.
     */
    public static double purchaseAmount = 0.0;
    public static String defaultTag = "def";
    public static String purchaseName;

    private TextView arrivalText;
    private TextView rebateText;
    private TextView cancelText;
    private ImageView rocketImage;

    private AnimationDrawable rocketAnimation;

    private Runnable pollRunnable;
    /**
     * Loop condition for the polling thread; both the posted result update and the dismiss
     * listener clear it.
     */
    private boolean polling = true;

    public WaitConfirmationDialog(Context context) {
        super(context, MResource.getIdByName(context, "style", "MyDialogPriva"));
    }

    /**
     * Called from the polling thread. View changes are posted to uiHandler, and only a payStatus of
     * 1 changes anything.
     */
    public void showResult() {
        if (WancmsSDKAppService.payStatus == 1) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The view changes and the flag change run together on the handler's thread;
                    // the polling loop exits at its next check of the flag.
                    rocketAnimation.stop();
                    rocketImage.setVisibility(View.INVISIBLE);
                    arrivalText.setVisibility(View.VISIBLE);
                    polling = false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // dismiss triggers the dismiss listener below, which ends polling.
        if (v.getId() == cancelText.getId()) {
            dismiss();
        }
        if (v.getId() == rebateText.getId()) {
            Toast.makeText(getContext(), "请联系客服", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "activity_wait_confirmation"));

        rocketImage = findViewById(MResource.getIdByName(getContext(), "id", "wait_rocketImage"));
        rocketImage.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "rocket_thrust"));
        // The background set on the line above must be an AnimationDrawable; the cast throws
        // otherwise.
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
        arrivalText = findViewById(MResource.getIdByName(getContext(), "id", "wait_daozhang_text"));
        rebateText = findViewById(MResource.getIdByName(getContext(), "id", "wait_fanli_text"));
        cancelText = findViewById(MResource.getIdByName(getContext(), "id", "wait_cancle_text"));

        arrivalText.setOnClickListener(this);
        rebateText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Makes the cancel link visible 2000 ms after the dialog is created.
        cancelText.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelText.setVisibility(View.VISIBLE);
            }
        }, 2000);

        pollRunnable = new Runnable() {
            public void run() {
                try {
                    // Checks the payment state every three seconds while polling is on
                    Thread.sleep(500);
                    while (polling) {
                        showResult();
                        Thread.sleep(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    while (polling) {
                        showResult();
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        };

        // Tapping the rocket starts its animation again.
        rocketImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocketAnimation.start();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                polling = false;
                // Cleared whether or not the payment arrived.
                WancmsSDKAppService.payPending = false;
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Each time the dialog is shown, a new polling thread starts; it runs until
                // polling becomes false.
                rocketAnimation.start();
                new Thread(pollRunnable).start();
            }
        });

    }

}
