/*
 * Shows an announcement as a dialog fragment whose text, optional picture and optional link come
 * from the fragment arguments "content", "pic" and "url". onCreateView picks a landscape or
 * portrait layout from the screen shape and stretches the window to the full screen width. It then
 * calls initViews to bind the arguments and initKeyListener to block Back. The dialog cannot be
 * cancelled by touch, Back or cancel, and the close button does not dismiss it. That button only
 * calls the CloseCallback given to setCallback, so closing is left to the caller.
 */
package com.zentemex.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.SdkUtil;

public class AnnouncementDialog extends DialogFragment {

    private Context context;
    private String content;
    private TextView contentTextView;
    private ImageView closeButton;
    private View contentView;
    private CloseCallback callback;
    private ImageView picImageView;

    /**
     * Looks views up by resource name through MResource in contentView and context. Both are set
     * in onCreateView before this runs, so it must not be called earlier. The "" + concatenation
     * turns a missing "content" into the literal text "null".
     */
    private void initViews() {
        contentTextView = contentView.findViewById(MResource.getIdByName(context, "id", "dialog_tv_text"));
        contentTextView.setText("" + content);
        closeButton = contentView.findViewById(MResource.getIdByName(context, "id", "wancms_dialog_close"));
        closeButton.setOnClickListener(new CloseClickListener());

        picImageView = contentView.findViewById(MResource.getIdByName(context, "id", "iv"));

        // A null or empty "pic" hides the image. Otherwise SdkUtil.loadImage fills it from that
        // address.
        picImageView.setVisibility(TextUtils.isEmpty(getArguments().getString("pic")) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(getArguments().getString("pic"))) {
            picImageView.setVisibility(View.GONE);
        } else {
            SdkUtil.loadImage(getArguments().getString("pic"), picImageView, 2);
        }

        // A null or empty "url" hides the jump_kefu view. Otherwise tapping it opens the address
        // with ACTION_VIEW, reading the argument again at tap time.
        if (TextUtils.isEmpty(getArguments().getString("url"))){
            contentView.findViewById(MResource.getIdByName(context, "id", "jump_kefu")).setVisibility(View.GONE);
        }else {
            contentView.findViewById(MResource.getIdByName(context, "id", "jump_kefu")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getArguments().getString("url"))));
                }
            });
        }
    }

    /**
     * Returning true for KEYCODE_BACK consumes the key so Back never reaches the dialog. Every
     * other key returns false and is handled normally. Nothing is installed when getDialog() is
     * null.
     */
    private void initKeyListener() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setCallback(CloseCallback callback) {
        this.callback = callback;
    }

    /**
     * Called when the close button is tapped. The fragment does nothing else on that tap, so
     * dismissing is up to the implementer.
     */
    public interface CloseCallback {
        void onClose();
    }

    private class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            callback.onClose();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set first, since every MResource lookup below and in initViews uses it.
        context = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A width greater than height selects "wancms_announcement_lan". For example, 1920x1080
        // gets the landscape layout, while 1080x1920 and a square screen get
        // "wancms_announcement".
        contentView = inflater.inflate(MResource.getIdByName(context, "layout", displayMetrics.widthPixels > displayMetrics.heightPixels ? "wancms_announcement_lan" : "wancms_announcement"), container, false);
        Log.e("wsdk", displayMetrics.widthPixels + "");
        Log.e("wsdk", displayMetrics.heightPixels + "");
        // Only the width changes, to the full screen width in pixels. The height keeps its current
        // attribute value.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_TITLE, MResource.getIdByName(context, "style", "MyDialog"));
        Dialog dialog = getDialog();
        // Together with the Back listener, these keep the dialog on screen until the CloseCallback
        // acts.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        initViews();
        initKeyListener();
        return contentView;

    }

    @Override
    public void onStart() {
        // Applies the full-width layout again at start, after the dialog window is shown.
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }
}
