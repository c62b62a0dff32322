/*
 * Dialog that asks for a new nickname and sends it with the current one to ApiClient in an
 * AsyncTask. On success it passes the new text to the NicknameListener and closes. A blank or
 * whitespace-only entry is refused before any request is made. A failed or null result leaves the
 * dialog open with no message.
 */
package com.zentemex.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.coupon.ProfileListeners;
import com.zentemex.sdk.domain.ABCResult;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.MResource;

/**
 * 修改昵称对话框，修改成功后通过回调刷新数据
 */
public class ChangeNicknameDialog extends AlertDialog {

    private ProfileListeners.NicknameListener listener;

    /**
     * Current nickname, sent as the second argument of changeNickname next to the new one.
     */
    private String nickname;

    public ChangeNicknameDialog(Context context, ProfileListeners.NicknameListener listener, String nickname) {
        // Theme is the customDialog style, resolved by name at run time through MResource.
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        this.listener = listener;
        this.nickname = nickname;
    }

    private EditText nickEdit;

    private TextView confirmView;

    private void changeNickname() {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... voids) {
                // Sends the text as typed. Trimming is used only for the empty check, so leading
                // or trailing spaces are sent as well.
                return ApiClient.getInstance(getContext()).changeNickname(nickEdit.getText().toString(), nickname);
            }

            @Override
            protected void onPostExecute(ABCResult s) {
                super.onPostExecute(s);
                if (s != null) {
                    if (s.getA().equals("1")) {
                        // listener is called without a null check, so it must be supplied. The
                        // field is read again here, after the request has finished.
                        listener.onNicknameChanged(nickEdit.getText().toString());
                        Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        ChangeNicknameDialog.this.dismiss();
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "trumpet_name_dialog"));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Same 30 px side padding as the other dialogs; lp is set back unchanged.
        this.getWindow().getDecorView().setPadding(30, 0, 30, 0);
        this.getWindow().setAttributes(lp);
        nickEdit = findViewById(MResource.getIdByName(getContext(), "id", "et_nick"));
        confirmView = findViewById(MResource.getIdByName(getContext(), "id", "btn_in"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nickEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                changeNickname();
            }
        });
        findViewById(MResource.getIdByName(getContext(), "id", "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeNicknameDialog.this.dismiss();
            }
        });

    }
}
