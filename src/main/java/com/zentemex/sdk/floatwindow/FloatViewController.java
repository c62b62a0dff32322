/*
 * Shows a draggable floating icon over the app as its own window, docks it at the left or right
 * edge when released, and on tap swaps it for the page shown by PageMessenger. The window manager,
 * layout params and root layout are static, so the instance and the static hide, show and restore
 * calls all act on the one window created by the first successful getInstance call. Icons come
 * from WancmsSDKAppService: a cached bitmap when one exists, otherwise the URL is loaded, with
 * separate left and right icons used while docked. A tap detaches the icon window, and the page's
 * HamePageMessage callback attaches it again.
 */
package com.zentemex.sdk.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.coupon.PageMessenger;
import com.zentemex.sdk.domain.HamePageMessage;
import com.zentemex.sdk.domain.OnLogoutListener;
import com.zentemex.sdk.util.DensityUtil;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.SdkUtil;

public class FloatViewController {

    /**
     * Root of the floating window; null until createFloatView runs, which is why hide, show and
     * restore check it first.
     */
    private static RelativeLayout floatLayout;
    private static WindowManager windowManager;
    /**
     * Shared by dragging, docking and re-attaching, so the icon comes back where it was last
     * placed.
     */
    private static WindowManager.LayoutParams layoutParams;
    private static FloatViewController instance;
    private Context context;
    private ImageView floatImage;

    public static OnLogoutListener logoutListener;
    private LayoutInflater inflater;


    /**
     * If construction throws, the error is printed and null is returned; instance stays null, so
     * the next call tries again.
     */
    public static synchronized FloatViewController getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new FloatViewController(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
    private FloatViewController(Context context) {
        init(context);
    }

    /**
     * Only changes visibility; the window stays attached, and nothing happens before the first
     * getInstance.
     */
    public static void hide() {
        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
        }
    }

    public static void show() {
        if (floatLayout != null) {
            floatLayout.setVisibility(View.VISIBLE);
        }
    }

    private void createFloatView() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Log.e("FloatView", "mWindowManager--->" + windowManager);
        // 设置window type
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        layoutParams.x = 0;
        layoutParams.y = 0;
        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 获取浮动窗口视图所在布局
        floatLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(context, "layout", "wancms_float_layout"), null);
        LinearLayout floatLayout2 = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "fragment_server"), null);
        // The layout must be attached and assigned before bindListeners, which looks up iv_float
        // inside it and measures it.
        windowManager.addView(floatLayout, layoutParams);
        bindListeners();
    }

    protected void init(Context context) {
        this.context = context;
        createFloatView();
    }
    /**
     * Recomputed on each touch event as "LEFT", "RIGHT" or "other" and read on ACTION_UP to choose
     * the docking side.
     */
    private String edgeSide = "other";
    private int stateCode = 0;
    boolean enabled = true;

    /**
     * Hides the icon, then, if a PageMessenger page is open, closes it and attaches the icon
     * window again; the re-added layout is still GONE, so show() is needed to make it visible.
     */
    public static void restore() {
        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
        }
        if (PageMessenger.current != null) {
            PageMessenger.current.dismiss();
            windowManager.addView(floatLayout, layoutParams);
        }
    }

    private void bindListeners() {
        floatImage = floatLayout.findViewById(MResource.getIdByName(context, "id", "iv_float"));
        // With no float icon URL the image from the layout stays in place.
        if (WancmsSDKAppService.floatIconUrl!=null && !WancmsSDKAppService.floatIconUrl.equals("")){
            SdkUtil.loadImageToTarget(WancmsSDKAppService.floatIconUrl,floatImage,0,2);
        }
        // Measuring with UNSPECIFIED fills in the measured width and height that the touch handler
        // uses to center the icon under the finger, before any layout pass has run.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        floatImage.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.alpha = 10.0f;
                // Each event moves the window so the icon's center follows the finger, 25 px
                // higher; with rawX 500, rawY 800 and a 100 by 100 icon, x becomes 450 and y
                // becomes 725.
                layoutParams.x = (int) event.getRawX() - floatImage.getMeasuredWidth() / 2;
                layoutParams.y = (int) event.getRawY() - floatImage.getMeasuredHeight() / 2 - 25;

                windowManager.updateViewLayout(floatLayout, layoutParams);
                double dx = DensityUtil.getScreenWidth(context) - event.getRawX();
                double dy = DensityUtil.getScreenHeight(context) - event.getRawY();
                Logger.msg("dx=" + event.getRawX());
                Logger.msg("dy=" + dy);
                edgeSide = "other";
                // The edge bands are a sixth of the screen width: on a 1080 px wide screen, rawX
                // above 900 gives RIGHT and rawX below 180 gives LEFT; the LEFT test runs last, so
                // it wins if both match.
                if (dx < DensityUtil.getScreenWidth(context) / 6) {
                    edgeSide = "RIGHT";
                }
                if (event.getRawX() < DensityUtil.getScreenWidth(context) / 6) {
                    edgeSide = "LEFT";
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing puts back the normal icon, replacing any left or right docked
                        // icon shown after the last release.
                        if (WancmsSDKAppService.floatIconUrl != null && !WancmsSDKAppService.floatIconUrl.equals("")) {
                            if (WancmsSDKAppService.floatBitmap==null){
                                SdkUtil.loadImageToTarget(WancmsSDKAppService.floatIconUrl,floatImage,0,2);
                            }else {
                                floatImage.setImageBitmap(WancmsSDKAppService.floatBitmap);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;

                    case MotionEvent.ACTION_UP:
                        if (WancmsSDKAppService.floatIconUrl!=null && !WancmsSDKAppService.floatIconUrl.equals("")){
                            if (WancmsSDKAppService.floatBitmap==null){
                                SdkUtil.loadImageToTarget(WancmsSDKAppService.floatIconUrl,floatImage,0,2);
                            }else {
                                floatImage.setImageBitmap(WancmsSDKAppService.floatBitmap);
                            }
                        }
                        // Setting x to -25 pushes part of the icon past the left edge, and the
                        // left-docked icon replaces the normal one.
                        if (edgeSide.equals("LEFT")) {
                            layoutParams.x = -25;
                            layoutParams.y = (int) event.getRawY() - floatImage.getMeasuredHeight() / 2 - 25;
                            windowManager.updateViewLayout(floatLayout, layoutParams);
                            if (WancmsSDKAppService.floatLeftIconUrl != null && !WancmsSDKAppService.floatLeftIconUrl.equals("")){
                                if (WancmsSDKAppService.floatLeftBitmap==null){
                                    SdkUtil.loadImageToTarget(WancmsSDKAppService.floatLeftIconUrl,floatImage,0,3);
                                }else {
                                    floatImage.setImageBitmap(WancmsSDKAppService.floatLeftBitmap);
                                }
                            }
                        }else if (edgeSide.equals("RIGHT")){
                            // x is set to the full screen width to dock the window on the right,
                            // and the right-docked icon is shown.
                            layoutParams.x = DensityUtil.getScreenWidth(context);
                            layoutParams.y = (int) event.getRawY() - floatImage.getMeasuredHeight() / 2 - 25;

                            windowManager.updateViewLayout(floatLayout, layoutParams);
                            if (WancmsSDKAppService.floatRightIconUrl!=null && !WancmsSDKAppService.floatRightIconUrl.equals("")){
                                if (WancmsSDKAppService.floatRightBitmap==null){
                                    SdkUtil.loadImageToTarget(WancmsSDKAppService.floatRightIconUrl,floatImage,0,4);
                                }else {
                                    floatImage.setImageBitmap(WancmsSDKAppService.floatRightBitmap);
                                }
                            }
                        }

                        break;
                }
                // Returning false leaves the event to the view's own handling, so a tap still
                // reaches clickListener and a held press reaches the long-click listener.
                return false;
            }
        });

        floatImage.setOnClickListener(clickListener);

        // Consuming the long press keeps a press held while dragging from also firing the click on
        // release.
        floatImage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Opens the PageMessenger page first and then detaches the icon window; the callback attaches
     * the same layout with the saved layoutParams, so the icon returns at its last position once
     * the page reports back.
     */
    public void removeFloatView() {
        // A ball on the right half opens the menu on the right, with the second anim pair.
        PageMessenger.useAlternateAnim = layoutParams.x > DensityUtil.getScreenWidth(context) / 2;
        PageMessenger.show(context , new HamePageMessage() {

            @Override
            public void sendMessage(boolean b) {
                windowManager.addView(floatLayout, layoutParams);
            }
        });
        windowManager.removeView(floatLayout);
    }

    /**
     * A tap on the icon opens the page and resets the icon to the normal image, so an icon that
     * was docked shows undocked when it returns.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             if (v.getId() == floatImage.getId()){
                removeFloatView();
                if (WancmsSDKAppService.floatIconUrl!=null && !WancmsSDKAppService.floatIconUrl.equals("")){
                    if (WancmsSDKAppService.floatBitmap==null){
                        SdkUtil.loadImageToTarget(WancmsSDKAppService.floatIconUrl,floatImage,0,2);
                        // Returning here skips setImageBitmap when there is no cached bitmap,
                        // leaving the image to the URL load.
                        return;
                    }
                    floatImage.setImageBitmap(WancmsSDKAppService.floatBitmap);
                }
            }
        }
    };
}
