/*
 * Holds one account's login fields and turns them into JSON bodies for login, registration, guest
 * login, guest binding and a phone-only request. Each builder mixes these instance fields with
 * static values from WancmsSDKAppService such as appId, extraData, token and deviceInfo, so those
 * statics must be set before a builder that reads them runs. Keys are short and differ between
 * builders: device goes under "c" in buildJson but under "b" in outInfoToJson, so the bodies are
 * not interchangeable. buildJson also has side effects, since it stores the emulator check in
 * isEmulator and consumes the saved logout record.
 */
package com.zentemex.sdk.domain;

import android.content.Context;
import android.util.Log;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.util.EmulatorDetector;
import com.zentemex.sdk.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class WancmsUserInfo implements JsonParseInterface {
    public String username;
    public String password;
    public int isrpwd = 0;
    /**
     * Sent as-is under key "c" by buildJson and buildRegisterJson, and stays 2 unless a caller
     * assigns it.
     */
    public int device = 2;
    public String agent;//渠道

    public String imeil;//设备的id
    public String identifycode;
    public String phone;
    public String logintime;
    public String newpassword;
    public String trumpetusername;//小号
    public String deviceinfo;
    /**
     * Kept as the string "1" or "0"; buildJson overwrites it from EmulatorDetector on every call,
     * so the default only holds until the first login body is built.
     */
    public String isEmulator = "0";
    /**
     * Sent under "root" without being computed here, so it stays "0" unless a caller assigns it.
     */
    public String isroot = "0";

    //获取应用的版本号
    public static String getAppVersionCode(Context context) {
        // If the package lookup throws, the code stays 0 and "0" is returned instead of failing
        // the request; a versionCode of 12 comes back as the string "12".
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode + "";
    }

    @Override
    public JSONObject buildJson(Context context) {
        JSONObject json = new JSONObject();

        try {
            json = new JSONObject();
            json.put("z", username);
            json.put("b", password);
            json.put("c", device);
            json.put("d", WancmsSDKAppService.extraData);
            json.put("e", imeil);
            json.put("f", agent);
            json.put("x", WancmsSDKAppService.appId);
            json.put("h", deviceinfo);
            json.put("i", identifycode);
            json.put("vs", getAppVersionCode(context));
            json.put("sid", WancmsSDKAppService.token);
            json.put("o",WancmsSDKAppService.deviceInfo.dpi);
            json.put("p",WancmsSDKAppService.deviceInfo.devicename);
            json.put("q",WancmsSDKAppService.deviceInfo.net_type);
            json.put("r",WancmsSDKAppService.deviceInfo.ProvidersName);
            json.put("s",WancmsSDKAppService.deviceInfo.deviceinfo);
            json.put("root", isroot);
            isEmulator=EmulatorDetector.isEmulator()?"1":"0";
            json.put("si", isEmulator);
            // The saved logout record is a JSON string holding "username" and "time", which are
            // copied under "t" and "u" when the record is present and non-empty.
            String lastLogout = PreferenceStore.getInstance(context).getString("logout_time");
            if (lastLogout != null && !lastLogout.equals("")) {
                JSONObject lastLogoutJson = new JSONObject(lastLogout);
                json.put("t", lastLogoutJson.get("username"));
                json.put("u", lastLogoutJson.get("time"));
            }
            // Removal runs after the parse, so a record goes out with one login body only; if the
            // record is not valid JSON or lacks either key, the JSONException skips this removal,
            // the record is read again next time, and the body is returned with only the entries
            // put so far.
            PreferenceStore.getInstance(context).remove("logout_time");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * No response fields are read back into this object.
     */
    @Override
    public void parseJson(JSONObject json) {
    }

    /**
     * Same kind of data as buildJson but with no password, verification code, token or version,
     * and with keys shifted: device under "b", extraData under "c", imeil under "d", agent under
     * "e" and appId under "f".
     */
    public JSONObject outInfoToJson() {
        JSONObject json = new JSONObject();

        try {
            json = new JSONObject();
            json.put("z", username);
            json.put("b", device);
            json.put("c", WancmsSDKAppService.extraData);
            json.put("d", imeil);
            json.put("e", agent);
            json.put("f", WancmsSDKAppService.appId);
            json.put("o",WancmsSDKAppService.deviceInfo.dpi);
            json.put("p",WancmsSDKAppService.deviceInfo.devicename);
            json.put("q",WancmsSDKAppService.deviceInfo.net_type);
            json.put("r",WancmsSDKAppService.deviceInfo.ProvidersName);
            json.put("s",WancmsSDKAppService.deviceInfo.deviceinfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject deviceInfoToJson() {
        JSONObject json = new JSONObject();

        try {
            json = new JSONObject();
            json.put("z", WancmsSDKAppService.appId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }



    /**
     * Body with only the phone number, appId and the constant string "4"; no user credentials are
     * included.
     */
    public JSONObject buildIdentifyJson() {
        JSONObject json = new JSONObject();

        try {
            json = new JSONObject();
            json.put("b", phone);
            json.put("z", WancmsSDKAppService.appId);
            json.put("c", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same nine entries as the start of buildJson, without version, token, device details, root,
     * emulator or logout data, and without touching PreferenceStore, so it can be built repeatedly
     * with no side effects.
     */
    public JSONObject buildRegisterJson() {
        JSONObject json = new JSONObject();

        try {
            json = new JSONObject();
            json.put("z", username);
            json.put("b", password);
            json.put("c", device);
            json.put("d", WancmsSDKAppService.extraData);
            json.put("e", imeil);
            json.put("f", agent);
            json.put("x", WancmsSDKAppService.appId);
            json.put("h", deviceinfo);
            json.put("i", identifycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject buildVisitorJson(Context context) {
        JSONObject json = new JSONObject();

        try {
            json = new JSONObject();
            // Prefers the id saved under "imei" in PreferenceStore and falls back to
            // deviceInfo.imeil only when the saved value is the empty string, so a stored id wins
            // over the live one.
            json.put("h", PreferenceStore.getInstance(context).getString("imei").equals("")
                    ? WancmsSDKAppService.deviceInfo.imeil
                    : PreferenceStore.getInstance(context).getString("imei"));
            json.put("c", WancmsSDKAppService.deviceInfo.device);
            json.put("d", WancmsSDKAppService.extraData);
            // Channel and device come from static WancmsSDKAppService values rather than instance
            // fields, so a guest body needs no filled-in user object.
            json.put("f", WancmsSDKAppService.agent);
            json.put("x", WancmsSDKAppService.appId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject buildVisitorBindingJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject();
            // Same id choice as buildVisitorJson but under key "k"; phone, code, username and
            // password use keys that do not match those in buildJson.
            json.put("k", PreferenceStore.getInstance(context).getString("imei").equals("")
                    ? WancmsSDKAppService.deviceInfo.imeil
                    : PreferenceStore.getInstance(context).getString("imei"));
            json.put("i", identifycode);
            json.put("h", phone);
            json.put("u", username);
            json.put("j", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * No short name is provided for this request object.
     */
    @Override
    public String getShortName() {
        return null;
    }
}
