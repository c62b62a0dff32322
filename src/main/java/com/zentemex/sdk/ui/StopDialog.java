/*
 * Shows a fixed notice: the constructor applies the "customDialog" style by name, and onCreate
 * inflates "stop_dialog" as the content. No listeners are set, so closing it relies on the default
 * AlertDialog cancel behavior unless the caller dismisses it.
 */
package com.zentemex.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zentemex.sdk.util.MResource;

public class StopDialog extends AlertDialog {
    private Context context;
    private View contentView;

    public StopDialog(Context context) {
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(MResource.getIdByName(context, "layout", "stop_dialog"), null);
        setContentView(contentView);
    }
}
