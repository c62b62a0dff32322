/*
 * Lets the signed-in user request account cancellation by entering their password again. onCreate
 * wires a submit button, a disclaimer link opened in FloatWebActivity, a back button, and an image
 * that toggles the agreed flag. Submit checks agreed first, then a non-empty password, and only
 * then calls submitCancellation, which sends the password through ApiClient on an AsyncTask. A
 * JSON reply with code 1 sets result 200, closes the screen and shows a pending-review toast;
 * other codes show the server's msg.
 */
package com.zentemex.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class CancellationActivity extends BaseActivity {
    private EditText editText;
    private TextView usernameText;
    private ImageView imageView;

    /**
     * Starts true, so the disclaimer counts as accepted until the user taps the image to toggle it
     * off.
     */
    private boolean agreed = true;

    private void submitCancellation(final String text) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread. A null response makes onPostExecute do nothing, so the
                // user sees no message.
                return ApiClient.getInstance(CancellationActivity.this).cancelAccount(text);
            }

            @Override
            public void onPostExecute(String response) {
                super.onPostExecute(response);
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // getInt throws JSONException when "code" is missing, which the catch
                        // below swallows.
                        if (object.getInt("code") == 1) {
                            // setResult comes before finish so the caller sees 200 only after a
                            // successful submission.
                            setResult(200);
                            finish();
                            Toast.makeText(CancellationActivity.this, "已提交请等待审核", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CancellationActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // 返回内容无法解析时不做提示
                    }
                }

            }
        }.execute();
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_cancellation"));
       // editText is assigned further down, but a click can only arrive after onCreate returns, so
       // it is set by then.
       findViewById(MResource.getIdByName(this,"id","sumbit")).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               if(!agreed){
                   Toast.makeText(CancellationActivity.this,"请先同意免责声明",Toast.LENGTH_SHORT).show();
                   return;
               }
               // Only an exactly empty string is rejected; a password made only of spaces is still
               // submitted.
               if(editText.getText().toString().equals("")){
                   Toast.makeText(CancellationActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
               }else{
                   submitCancellation(editText.getText().toString());
               }
           }
       });
        usernameText = findViewById(MResource.getIdByName(this, "id", "username"));
        // WancmsSDKAppService.userInfo must already be set, since its username is read here
        // without a null check.
        usernameText.setText("输入"+ WancmsSDKAppService.userInfo.username+"的账号密码。");
        editText = findViewById(MResource.getIdByName(this, "id", "psw"));
        findViewById(MResource.getIdByName(this, "id", "web_jump")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CancellationActivity.this, FloatWebActivity.class);
                intent.putExtra("title","免责声明");
                intent.putExtra("url", UConstants.URL_USER_CANCELLATION);
                startActivity(intent);
            }
        });
        findViewById(MResource.getIdByName(this,"id","back_image")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Finishes without setResult, so the caller gets the default cancelled result.
                    finish();
            }
        });
        imageView = findViewById(MResource.getIdByName(this,"id","iv_agree"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips agreed and swaps the image to match, so the drawable shown tracks
                // the flag the submit check reads.
                if(agreed){
                    agreed = false;
                    imageView.setImageResource(MResource.getIdByName(CancellationActivity.this,"drawable","wancms_corner_square"));
                }else{
                    agreed = true;
                    imageView.setImageResource(MResource.getIdByName(CancellationActivity.this,"drawable","wancms_crossout"));
                }
            }
        });
    }
}
