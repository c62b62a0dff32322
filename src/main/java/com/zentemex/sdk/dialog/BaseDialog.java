/*
 * Base dialog that gives subclasses a window with no title, a transparent background and light
 * dimming. It also has helpers that resolve layout and view ids by name through MResource.
 * Subclasses call setContentLayout with a layout name, then findView with id names, since findView
 * searches the content set there.
 */
package com.zentemex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zentemex.sdk.util.MResource;

/**
 * 自定义Dialog基类*
 */

public class BaseDialog extends Dialog {

    boolean cancelableOnTouchOutside = true;

    private int gravity = Gravity.CENTER;
    private int width = LayoutParams.WRAP_CONTENT;
    private int height = LayoutParams.WRAP_CONTENT;
    private View contentView;

    protected final Context context;
    protected boolean isPortrait = true;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Orientation is read once here, so isPortrait does not follow a later rotation.
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // requestWindowFeature has to run before any content is set, which is why it sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(shape);
        // At 0.2 the screen behind stays mostly visible; 0 gives no dimming and 1 gives full
        // black.
        setDimAmount(0.2f);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }
    /**
     * 通过id名称获取控件*/
    public <V extends View> V findView(String viewId) {
        return findViewById(MResource.getIdByName(getContext(), "id", viewId));
    }
    /**
     * 设置背景透明度*/
    public BaseDialog setDimAmount(float f) {
        getWindow().getAttributes().dimAmount = f;
        return this;
    }
    /**
     * 显示短暂Toast消息*/
    public void showToast(CharSequence text) {
         Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * 设置布局内容*/
    public BaseDialog setContentLayout(String key) {
        // With attachToRoot true, inflate returns the throwaway FrameLayout, so the XML root's
        // layout params apply and the frame becomes the window content.
        this.contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", key), new FrameLayout(context), true);
        getWindow().setContentView(contentView);
        return this;
    }
}
