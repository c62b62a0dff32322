/*
 * Lists the trumpet accounts of the logged-in user for the current game and logs in with the one
 * tapped. onCreate creates an empty dataList, initViews binds it to TrumpetAdapter, and
 * loadAccounts fills it from getTrumpetList. addNickname sends a new name and replaces the list
 * with the server's reply. A row tap stores the row's username in userInfo.trumpetusername and
 * calls loginWithAccount, which on success passes the row's login data to the static
 * loginListener. The finish text and a failed check both set skipAutoLogin and reopen the SDK
 * login screen.
 */
package com.zentemex.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.domain.LogincallBack;
import com.zentemex.sdk.domain.OnLoginListener;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.domain.TrumpetResult;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrumpetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView fanliText;
    private Button addButton;
    private TextView usernameText;
    private TextView finishText;
    private TextView activityText;
    /**
     * Static so it can be set through setLoginListener before the activity exists. It is read when
     * a row login succeeds and when the finish text is tapped, so callers set it before start().
     */
    private static OnLoginListener loginListener;
    /**
     * The adapter holds this same list object, so the code changes it in place and calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    private List<TrumpetResult.DataBean> dataList;
    private TrumpetAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, TrumpetActivity.class);
        context.startActivity(intent);
    }

    public static void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    private void initViews() {
        usernameText = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_username"));
        usernameText.setText(WancmsSDKAppService.userInfo.username);
        fanliText = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_fanli_text"));
        activityText = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_activity_text"));
        addButton = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_add"));
        finishText = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_finish"));
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared skipAutoLogin flag, then asks the SDK manager to show its login
                // over WancmsSDKManager.activity with this screen's loginListener, and closes this
                // screen.
                WancmsSDKAppService.skipAutoLogin = true;
                WancmsSDKManager sdkManager = WancmsSDKManager.getInstance(null, null);
                WancmsSDKManager.getInstance(null, null);
                sdkManager.showLogin(WancmsSDKManager.activity, loginListener);
                finish();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, then refused if empty or 8 or more characters long, so only
                // lengths 1 to 7 pass. For example "abcdefgh" has length 8 and is refused. Only a
                // name that passes reaches addNickname.
                final EditText input = new EditText(TrumpetActivity.this);
                AlertDialog dialog = new AlertDialog.Builder(TrumpetActivity.this)
                        .setTitle("添加小号").setView(input)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String nickname = input.getText().toString().trim();
                                if (nickname.equals("")) {
                                    Toast.makeText(getApplication(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                                } else if (nickname.length() >= 8) {
                                    Toast.makeText(getApplication(), "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
                                } else {
                                    addNickname(nickname);
                                }
                            }
                        }).create();
                dialog.show();
            }
        });
        listView = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_listview"));
        adapter = new TrumpetAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Both texts only show the same toast and send no request.
        fanliText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TrumpetActivity.this, "请联系客服", Toast.LENGTH_SHORT).show();
            }
        });
        activityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TrumpetActivity.this, "请联系客服", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows each entry's nickname in a single TextView. getItem returns the position itself rather
     * than the entry, so the activity reads dataList directly, as onItemClick does.
     */
    class TrumpetAdapter extends BaseAdapter {
        public List<TrumpetResult.DataBean> items;
        private Context context;

        public TrumpetAdapter(Context context, List<TrumpetResult.DataBean> data) {
            this.items = data;
            this.context = context;
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows inflate the layout and look up the name view; a recycled convertView
            // already carries its ViewHolder as its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(MResource.getIdByName(getApplication(), "layout", "ttw_trumpet_list"), null);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(MResource.getIdByName(getApplication(), "id", "lv_trumpet_username"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(items.get(position).getNickname());
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }
    }

    /**
     * Calls checkLogin on a background task and reads the int field "a" of the JSON reply. If "a"
     * is 1 or more, the login succeeds with the tapped row's data. Otherwise it shows field "b"
     * and goes back to the SDK login.
     */
    public void loginWithAccount(final int position) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return ApiClient.getInstance(TrumpetActivity.this).checkLogin();
            }

            @Override
            protected void onPostExecute(String result) {
                // A null reply, or one that is not valid JSON, ends here with nothing shown and
                // the screen left open.
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.getInt("a");
                        if (code >= 1) {
                            LogincallBack callBack = new LogincallBack();
                            // Sets the shared login flag and tells WancmsSDKAppService through the
                            // "login_success" extra before reporting to the listener.
                            WancmsSDKAppService.isLogin = true;
                            Intent intent = new Intent(TrumpetActivity.this, WancmsSDKAppService.class);
                            intent.putExtra("login_success", "login_success");
                            startService(intent);
                            // The time, sign and username in the callback come from the tapped
                            // row, not from the checkLogin reply.
                            callBack.logintime = Long.parseLong(dataList.get(position).getLogin_time());
                            callBack.sign = dataList.get(position).getSign();
                            callBack.username = dataList.get(position).getUsername();
                            callBack.RealNameType = WancmsSDKAppService.realNameType;
                            loginListener.loginSuccess(callBack);
                            finish();
                        } else {
                            Toast.makeText(TrumpetActivity.this, json.getString("b"), Toast.LENGTH_SHORT).show();
                            // Clears the username that onItemClick stored before this request.
                            WancmsSDKAppService.userInfo.trumpetusername = "";
                            finish();
                            // The screen is finished before the login is reopened, and the new
                            // login uses the manager's loginlist listener rather than this
                            // screen's loginListener.
                            WancmsSDKAppService.skipAutoLogin = true;
                            WancmsSDKManager sdkManager = WancmsSDKManager.getInstance(TrumpetActivity.this, null);
                            sdkManager.showLogin(TrumpetActivity.this, WancmsSDKManager.getInstance(TrumpetActivity.this, null).loginlist);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Sends the same fields as loadAccounts (username, app id, agent, game id) with the new
     * nickname added under "x". With code "1" the list is cleared and refilled from
     * resultCode.trumpets, so the server's reply becomes the whole list. Any other code shows the
     * server message, and a null code does nothing.
     */
    public void addNickname(final String nickname) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject json = new JSONObject();
                try {
                    json.put("z", WancmsSDKAppService.userInfo.username);
                    json.put("c", WancmsSDKAppService.appId);
                    json.put("e", WancmsSDKAppService.agent);
                    json.put("f", WancmsSDKAppService.gameId);
                    json.put("x", nickname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ApiClient.getInstance(TrumpetActivity.this).addTrumpet(json.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode.datas.getCode() != null) {
                    if (resultCode.datas.getCode().equals("1")) {
                        Toast.makeText(getApplication(), "添加成功", Toast.LENGTH_SHORT).show();
                        dataList.clear();
                        dataList.addAll(resultCode.trumpets);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplication(), resultCode.datas.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    /**
     * Appends to dataList rather than replacing it; it runs only from onCreate, so the list starts
     * empty. With any code other than "1" the list stays empty.
     */
    public void loadAccounts() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject json = new JSONObject();
                try {
                    json.put("z", WancmsSDKAppService.userInfo.username);
                    json.put("c", WancmsSDKAppService.appId);
                    json.put("e", WancmsSDKAppService.agent);
                    json.put("f", WancmsSDKAppService.gameId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ApiClient.getInstance(TrumpetActivity.this).getTrumpetList(json.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                Logger.msg("mDatas---------" + resultCode.datas.getCode());
                if (resultCode.datas.getCode() != null && resultCode.datas.getCode().equals("1")) {
                    dataList.addAll(resultCode.trumpets);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // dataList must exist before initViews gives it to the adapter, and loadAccounts runs last
        // so its result finds the adapter already attached.
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "wancms_activity_trumpet"));
        dataList = new ArrayList<>();
        initViews();
        loadAccounts();
    }

    /**
     * Stores the tapped row's username before the check runs; loginWithAccount clears it again if
     * the check fails.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WancmsSDKAppService.userInfo.trumpetusername = dataList.get(position).getUsername();
        loginWithAccount(position);
    }
}
