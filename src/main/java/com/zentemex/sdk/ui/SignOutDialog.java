/*
 * Offers three choices when leaving the game, and sends taps on its views to onClick by comparing
 * view ids. The guide button opens the app box with actionId 3, the gid taken from
 * WancmsSDKAppService.extraData and flag true. The exit button ends the process, and the cancel
 * icon only dismisses. onCreate inflates "dialog_sign_out" before initViews, because findViewById
 * only finds views once the content is set.
 */
package com.zentemex.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.SdkUtil;

public class SignOutDialog extends AlertDialog implements View.OnClickListener{
    private Context context;
    private TextView gonglueButton;
    private TextView gameOutButton;
    private ImageView cancelButton;
    private ImageView signImageView;
    public SignOutDialog(Context context) {
        super(context);
        this.context = context;
    }
    public void initViews(){
        gonglueButton = findViewById(MResource.getIdByName(context,"id","sign_out_gonglue"));
        gameOutButton = findViewById(MResource.getIdByName(context,"id","sign_out_gameout"));
        cancelButton = findViewById(MResource.getIdByName(context,"id","sign_out_cancle"));
        signImageView = findViewById(MResource.getIdByName(context,"id","sign_out_img"));
        // Prefers the cached logo bitmap. Otherwise it loads from WancmsSDKAppService.logoUrl as
        // given, and shows nothing if both are null.
        if (WancmsSDKAppService.logoBitmap!=null){
            signImageView.setImageBitmap(WancmsSDKAppService.logoBitmap);
        }else {
            if (WancmsSDKAppService.logoUrl!=null){
                SdkUtil.loadImage( WancmsSDKAppService.logoUrl,signImageView,0);
            }
        }
        // The logo image is given this listener, but onClick has no branch for its id, so tapping
        // it does nothing.
        signImageView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        gameOutButton.setOnClickListener(this);
        gonglueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (gonglueButton.getId()==v.getId()){
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 3);
            bundle.putString("gid", WancmsSDKAppService.extraData);
            bundle.putBoolean("flag", true);
            SdkUtil.launchAppBox(getContext(), bundle);
        }
        if (gameOutButton.getId()==v.getId()){
            // The SDK manager is recycled before System.exit(0) so its cleanup runs first.
            // System.exit does not return, so the cancel check after it is never reached.
            WancmsSDKManager.getInstance(context, null).recycle();
            System.exit(0);
        }
        if (cancelButton.getId()==v.getId()){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","dialog_sign_out"), null);
        setContentView(view);
        initViews();
    }
}
