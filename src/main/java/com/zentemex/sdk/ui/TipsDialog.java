/*
 * Asks for a yes-or-no choice and reports only the yes answer to the PageMessenger.DialogCallback.
 * The "sure" view calls onConfirm and then dismisses, while the "cancle" view only dismisses.
 * onCreate sets the "tips_dialog" layout before initViews, so both views can be found by their
 * resource names.
 */
package com.zentemex.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentemex.sdk.coupon.PageMessenger;
import com.zentemex.sdk.util.MResource;

public class TipsDialog extends AlertDialog {
    private TextView cancelButton;
    private TextView sureButton;
    private PageMessenger.DialogCallback callback;

    public TipsDialog(Context context, PageMessenger.DialogCallback callback) {
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        this.callback = callback;

    }

    private void initViews() {
        cancelButton = findViewById(MResource.getIdByName(getContext(), "id", "cancle"));
        sureButton = findViewById(MResource.getIdByName(getContext(), "id", "sure"));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs while the dialog is still showing, and dismiss follows once it
                // returns.
                callback.onConfirm();
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getIdByName(getContext(), "layout", "tips_dialog"));

        getWindow().getAttributes();

        initViews();
    }


}
