/*
 * Builds the account-and-password login panel, finding each view by resource name through
 * MResource and wiring its listeners in the constructor. Submit hands the typed username and
 * password to LoginActivity.LoginCallback only when the agreement icon is checked and both fields
 * are non-empty. A background task fills the username with the last saved user. A dropdown lists
 * saved accounts from UserLoginManager, letting the user pick one to fill both fields or delete it
 * from the database. The host gets the panel through getRootView and can prefill it with
 * fillAccount.
 */
package com.zentemex.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.database.UserLoginManager;
import com.zentemex.sdk.domain.WancmsUserInfo;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.util.DensityUtil;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrdinaryLoginView {

    private Activity activity;
    private View rootView;

    /**
     * Built lazily the first time saved accounts exist and reused afterwards, so its item click
     * and dismiss listeners are attached only once.
     */
    private PopupWindow accountPopup;

    private TextView forgotPwdView;
    private TextView userAgreementView;
    private TextView submitView;

    private ImageView agreeIcon;
    private ImageView togglePwdIcon;
    private ImageView selectIcon;

    private AccountListAdapter accountAdapter;
    private boolean passwordVisible = false;
    /**
     * Starts false, so submit refuses until the agreement icon is tapped; each tap flips it and
     * swaps the icon.
     */
    private boolean agreed = false;
    /**
     * Computed once in the constructor and only used for logging.
     */
    private boolean portrait;

    private EditText passwordEdit;
    private EditText usernameEdit;

    private WancmsUserInfo selectedUser;
    /**
     * Backing list for AccountListAdapter, which reads this field on every call, so reassigning it
     * changes what the popup shows.
     */
    private List<WancmsUserInfo> userList;

    public OrdinaryLoginView(final Activity activity, final LoginActivity.LoginCallback callback){
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(MResource.getIdByName(activity, "layout", "login_ordinary"),null);
        forgotPwdView = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_pwdishow"));
        forgotPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("忘记密码", UConstants.URL_Forgetpwd);
            }
        });
        agreeIcon = rootView.findViewById(MResource.getIdByName(activity, "id","iv_agree"));
        agreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                    agreeIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_corner_square"));
                } else {
                    agreed = true;
                    agreeIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_crossout"));
                }
            }
        });
        userAgreementView = rootView.findViewById(MResource.getIdByName(activity, "id","tv_user_aggrement"));
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FloatWebActivity.class);
                intent.putExtra("title", "用户隐私协议");
                intent.putExtra("url", UConstants.URL_USER_AGREMENT);
                activity.startActivity(intent);
            }
        });
        togglePwdIcon = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_pwdishow1"));
        // The click listener reads passwordEdit only when tapped, so it works although that field
        // is assigned a few lines later.
        togglePwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible){
                    passwordVisible = false;
                    togglePwdIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_close"));
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    togglePwdIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_open"));
                    passwordVisible = true;
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // After the input type changes, the cursor is placed at the end of the text so
                // typing continues after the existing characters.
                Editable etPwdeditable = passwordEdit.getText();
                Selection.setSelection(etPwdeditable, etPwdeditable.length());
            }
        });
        passwordEdit = rootView.findViewById(MResource.getIdByName(activity,"id","et_password"));
        usernameEdit = rootView.findViewById(MResource.getIdByName(activity,"id","et_username"));
        portrait = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        selectIcon = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_userselect"));
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account dropdown, or closes it if it is already showing, and sets the
                // arrow icon to sign_down_1; the popup's dismiss listener restores sign_down.
                showAccountPopup(v);
                selectIcon.setImageResource(MResource.getIdByName(activity, "drawable", "sign_down_1"));
            }
        });
        submitView = rootView.findViewById(MResource.getIdByName(activity, "id", "sumbit"));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order agreement, password, username, and only the first
                // failure is toasted; with both fields empty the user sees the password prompt.
                // Values reach the callback untrimmed.
                if (!agreed) {
                    Toast.makeText(activity, "请先同意用户隐私协议", Toast.LENGTH_SHORT).show();
                } else {
                    if (passwordEdit.getText().toString().equals("")) {
                        Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (usernameEdit.getText().toString().equals("")) {
                        Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
                    } else {
                        callback.onCredentials(usernameEdit.getText().toString(),
                                passwordEdit.getText().toString());
                    }
                }
            }
        });
        // Runs last so usernameEdit has already been found when the task's result arrives.
        loadLastAccount();
    }

    /**
     * Reads the last saved user on a background thread; any exception is logged and yields null.
     * onPostExecute runs on the UI thread and sets only the username, and only when it is
     * non-empty.
     */
    private void loadLastAccount(){
        new AsyncTask<Void, Void, WancmsUserInfo>() {
            @Override
            protected WancmsUserInfo doInBackground(Void... params) {
                try {
                    WancmsUserInfo lastUser = UserLoginManager.getInstance(activity).getLastUser();
                    return lastUser;
                } catch (Exception e) {
                    Logger.msg("获取Sqilite错误:" + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
            protected void onPostExecute(WancmsUserInfo lastUser) {
                if (lastUser != null && !TextUtils.isEmpty(lastUser.username)) {
                    Logger.msg("showquick()执行了吗");
                    usernameEdit.setText(lastUser.username);
                }
                super.onPostExecute(lastUser);
            }

        }.execute();
    }

    // 显示记住账号的列表项
    private void showAccountPopup(View v) {
        // 正在显示时点击则关闭
        if (accountPopup != null && accountPopup.isShowing()) {
            // A tap while the dropdown shows acts as a toggle and closes it.
            accountPopup.dismiss();
            return;
        }
        // 获取数据库中所有账号，因为涉及到删除动作，故而每次都重新获取一遍
        if (userList != null) {
            userList.clear();
        }
        userList = UserLoginManager.getInstance(activity).getAllUsers();
        // With no saved accounts nothing is shown and no popup is created.
        if (userList !=null&& userList.size()!= 0) {
            if (accountAdapter == null) {
                accountAdapter = new AccountListAdapter();
            }
            Logger.msg("isPortrait:"+portrait);
            // Width in pixels: for a 500 px password field the popup is 570 px wide.
            int width = passwordEdit.getWidth() + 70;// edittext长度加上图标长度
            // Later opens skip building and only notify the adapter, which then reads the freshly
            // queried userList.
            if (accountPopup == null) {
                View popupView = activity.getLayoutInflater().inflate(
                        MResource.getIdByName(activity, "layout",
                                "wancms_pw_list"), null);
                ListView userAccountListView = popupView
                        .findViewById(MResource.getIdByName(activity,
                                "id", "lv_pw"));
                userAccountListView.setCacheColorHint(Color.TRANSPARENT);
                userAccountListView.setAdapter(accountAdapter);
                userAccountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Selecting a saved account fills both the username and its stored
                        // password.
                        accountPopup.dismiss();
                        selectedUser = userList.get(position);
                        usernameEdit.setText(selectedUser.username);
                        passwordEdit.setText(selectedUser.password);
                        usernameEdit.setEnabled(true);
                    }

                });
                // Focusable, with the transparent background set below, so a touch outside
                // dismisses the popup.
                accountPopup = new PopupWindow(popupView, width,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 恢复箭头图标
                        selectIcon.setImageResource(MResource.getIdByName(activity,
                                "drawable", "sign_down"));
                    }
                });
                accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                accountPopup.setContentView(popupView);
            } else {
                accountAdapter.notifyDataSetChanged();
            }
            // The x offset moves the popup left so its right edge lands 42 dp right of the
            // anchor's left edge; with a width of 570 and 42 dp equal to 126 px, the offset is
            // -444.
            accountPopup.showAsDropDown(v, -width + DensityUtil.dpToPx(activity,42), 0);
        }
    }

    /**
     * Lets the host set both fields, replacing whatever the user typed.
     */
    public void fillAccount(String username,String password){
        usernameEdit.setText(username);
        passwordEdit.setText(password);
    }

    public View getRootView(){
        return rootView;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, unlike the agreement link, which starts the same activity
     * without flags.
     */
    public void openWebPage(String title, String url) {
        Intent intent = new Intent(activity, FloatWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private class AccountListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Rows are reused when convertView is given; the delete listener is set again on every
            // bind so it captures the current position.
            if (convertView == null) {
                convertView = View.inflate(activity,
                        MResource.getIdByName(activity, "layout",
                                "wancms_pw_list_item"), null);
            }
            TextView tv_username = convertView
                    .findViewById(MResource.getIdByName(activity,
                            "id", "tv_username"));
            TextView tv_lastlogintime=convertView.findViewById(MResource.getIdByName(activity,
                    "id", "time"));
            // A new formatter is made for each row, using the device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            // logintime is treated as seconds and scaled to milliseconds; a value of 90 becomes a
            // Date 90000 ms after the epoch.
            Long date=Long.valueOf((userList.get(position).logintime));
            tv_lastlogintime.setText("最后登录:  " +formatter.format(new Date(date*1000L)));
            ImageView ib_delete = convertView.findViewById(MResource.getIdByName(activity, "id", "ib_delete"));
            ib_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the account being deleted is the one in the username field (compared
                    // after trimming), both fields are cleared. The row is then removed from the
                    // database by username and from userList at the captured position. Later rows
                    // shift down, so notifyDataSetChanged re-binds them with their new positions.
                    if (usernameEdit.getText().toString().trim()
                            .equals(userList.get(position).username)) {
                        usernameEdit.setText("");
                        passwordEdit.setText("");
                    }
                    // 删除数据库中的数据
                    UserLoginManager.getInstance(activity).deleteUser(userList.get(position).username);
                    // 删除指定用户
                    userList.remove(position);
                    // 如果所有用户都已被删除，直接关闭这个界面
                    if (userList.size() == 0) {
                        // Deleting the last account closes the dropdown, which also restores the
                        // arrow icon.
                        accountPopup.dismiss();
                    }
                    // 刷新列表
                    if (accountAdapter != null) {
                        accountAdapter.notifyDataSetChanged();
                    }

                }
            });
            tv_username.setText(userList.get(position).username);
            return convertView;
        }
    }
}
