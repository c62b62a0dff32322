/*
 * Asks the user to update. The "sure" view opens the url given to the constructor with ACTION_VIEW
 * in a new task, started from the stored FragmentActivity. The listener never dismisses the
 * dialog, so it stays up after the browser or store is launched. onCreate sets "wancms_up_version"
 * before initViews looks up the button.
 */
package com.zentemex.sdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zentemex.sdk.util.MResource;

public class UpdateVersionDialog extends AlertDialog {
    private FragmentActivity activity;

    private TextView sureButton;
    private String url;

    public UpdateVersionDialog(FragmentActivity activity, String url) {
        super(activity, MResource.getIdByName(activity, "style", "customDialog"));
        this.url = url;
        this.activity = activity;
    }

    private void initViews() {

        sureButton = findViewById(MResource.getIdByName(getContext(), "id", "sure"));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getIdByName(getContext(), "layout", "wancms_up_version"));

        getWindow().getAttributes();

        initViews();
    }


}
