/*
 * Shows a loading dialog, with a style found by name, whose frame animation runs only while the
 * dialog is visible: the show listener starts it and the dismiss listener stops it.
 */
package com.zentemex.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.zentemex.sdk.util.MResource;

public class LoadingDialog extends AlertDialog {

    private AnimationDrawable animation;
    private ImageView image;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, MResource.getIdByName(context,"style","customDialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "load_dialog"));
        image = findViewById(MResource.getIdByName(getContext(), "id", "image"));
        image.setBackgroundResource(MResource.getIdByName(this.getContext(), "drawable", "anim_loading"));
        // The background is read back and cast, so the anim_loading drawable must be an
        // AnimationDrawable or this cast throws.
        animation = (AnimationDrawable) image.getBackground();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animation.stop();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                animation.start();
            }
        });
    }
}
