package com.zentemex.sdk.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.dialog.BindPhoneDialog;
import com.zentemex.sdk.dialog.ChangeNicknameDialog;
import com.zentemex.sdk.dialog.ChangePasswordDialog;
import com.zentemex.sdk.domain.HamePageMessage;
import com.zentemex.sdk.domain.LogoutcallBack;
import com.zentemex.sdk.floatwindow.FloatViewController;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.ui.CancellationActivity;
import com.zentemex.sdk.ui.PhoneBindingActivity;
import com.zentemex.sdk.ui.PtbChargeActivity;
import com.zentemex.sdk.ui.TipsDialog;
import com.zentemex.sdk.util.BaseApplication;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

/**
 * The float menu. It is a panel added over the game through the WindowManager, as the float ball
 * is. current is the open menu, and null once it has closed.
 */
public class PageMessenger {
    public static PageMessenger current;
    /**
     * Set by the float ball when it sits on the right half of the screen: the panels then open on
     * the right and slide with homepage_in2/homepage_out2.
     */
    public static boolean useAlternateAnim;

    public interface DialogCallback {
        void onConfirm();
    }

    // The menu items in order; open(index) says what each one opens.
    private static final String[] ITEMS = {"用户中心", "礼包", "公告", "客服", "消息", "论坛", "代金券", "平台币充值",
            "手机绑定", "修改密码", "修改小号昵称", "游客绑定手机", "注销账号", "退出登录"};

    private Context context;
    private HamePageMessage message;
    private WindowManager windowManager;
    private FrameLayout rootView;
    private View menuView;
    private TextView usernameText;

    private PageMessenger(Context context, HamePageMessage message) {
        this.context = context;
        this.message = message;
        rootView = new FrameLayout(context);
        menuView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_float_menu"), rootView, false);
        usernameText = menuView.findViewById(MResource.getIdByName(context, "id", "menu_username"));
        usernameText.setText(WancmsSDKAppService.userInfo.username);
        menuView.findViewById(MResource.getIdByName(context, "id", "menu_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        LinearLayout items = menuView.findViewById(MResource.getIdByName(context, "id", "menu_items"));
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_float_menu_item"), items, false);
            item.setText(ITEMS[i]);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(index);
                }
            });
            items.addView(item);
        }
        menuView.setAnimation(AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", useAlternateAnim ? "homepage_in2" : "homepage_in")));
        rootView.addView(menuView);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = (useAlternateAnim ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(rootView, params);
    }

    /**
     * Opens the menu. When the user closes it, message.sendMessage is called once.
     */
    public static void show(Context context, HamePageMessage message) {
        current = new PageMessenger(context, message);
    }

    /**
     * Shows view (the coupon list, my coupons, or the menu again) in the open menu's place.
     */
    public static void showView(View view) {
        if (current != null) {
            current.rootView.removeAllViews();
            current.rootView.addView(view);
        }
    }

    /**
     * The panel the open menu shows now. MyCouponWindow goes back to it when it closes.
     */
    static View shownView() {
        return current.rootView.getChildAt(0);
    }

    /**
     * Removes the menu without calling the message: FloatViewController.restore puts the ball back
     * itself.
     */
    public void dismiss() {
        if (current != this) {
            return;
        }
        current = null;
        windowManager.removeView(rootView);
    }

    private void close() {
        dismiss();
        message.sendMessage(true);
    }

    private void open(int index) {
        switch (index) {
            case 0:
                openWeb(UConstants.URL_Float_USER, ITEMS[index]);
                break;
            case 1:
                openWeb(UConstants.URL_Float_Gift, ITEMS[index]);
                break;
            case 2:
                openWeb(UConstants.URL_Float_GONGGAO, ITEMS[index]);
                break;
            case 3:
                openWeb(UConstants.URL_Float_Kefu, ITEMS[index]);
                break;
            case 4:
                openWeb(UConstants.URL_Float_NESSAGE, ITEMS[index]);
                break;
            case 5:
                openWeb(UConstants.URL_Float_BBS, ITEMS[index]);
                break;
            case 6:
                // The coupon panel's close button comes back to the menu list.
                showView(CouponWindow.create(context, new HamePageMessage() {
                    @Override
                    public void sendMessage(boolean flag) {
                        showView(menuView);
                    }
                }));
                break;
            case 7:
                context.startActivity(new Intent(context, PtbChargeActivity.class).putExtra("headimage", BaseApplication.wxHeadImgUrl));
                break;
            case 8:
                // Unbind mode once the account has a phone.
                String phone = WancmsSDKAppService.userInfo.phone;
                showWithKeyboard(new BindPhoneDialog(context, TextUtils.isEmpty(phone) ? 0 : 1, phone));
                break;
            case 9:
                showWithKeyboard(new ChangePasswordDialog(context));
                break;
            case 10:
                showWithKeyboard(new ChangeNicknameDialog(context, new ProfileListeners.NicknameListener() {
                    @Override
                    public void onNicknameChanged(String newNickname) {
                        usernameText.setText(WancmsSDKAppService.userInfo.username + "  小号:" + newNickname);
                    }
                }, WancmsSDKAppService.userInfo.trumpetusername));
                break;
            case 11:
                context.startActivity(new Intent(context, PhoneBindingActivity.class));
                break;
            case 12:
                CancellationResult fragment = new CancellationResult();
                ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "cancellation").commitNow();
                fragment.startActivityForResult(new Intent(context, CancellationActivity.class), 200);
                break;
            case 13:
                new TipsDialog(context, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        logout(context);
                    }
                }).show();
                break;
        }
    }

    private void openWeb(String url, String title) {
        context.startActivity(new Intent(context, FloatWebActivity.class).putExtra("url", url).putExtra("title", title));
    }

    /**
     * show() runs the AlertDialog's onCreate, which sets FLAG_ALT_FOCUSABLE_IM because the dialog
     * has no text view of its own yet; clearing it afterwards lets the fields take the keyboard.
     */
    private void showWithKeyboard(AlertDialog dialog) {
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * recycle() ends with FloatViewController.restore(), which closes an open menu and puts the
     * ball back hidden. The game's logout listener is told with the user name.
     */
    static void logout(Context context) {
        LogoutcallBack callBack = new LogoutcallBack();
        callBack.username = WancmsSDKAppService.userInfo.username;
        WancmsSDKManager.getInstance(context, null).recycle();
        if (FloatViewController.logoutListener != null) {
            FloatViewController.logoutListener.logoutSuccess(callBack);
        }
    }

    /**
     * Receives CancellationActivity's result for the menu: 200 means the cancellation was
     * submitted, and the user is logged out.
     */
    public static class CancellationResult extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commit();
            if (requestCode == 200 && resultCode == 200) {
                logout(activity);
            }
        }
    }
}
