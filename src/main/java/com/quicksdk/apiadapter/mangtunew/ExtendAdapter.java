/*
 * Exposes one extended function, code 105, which reports real-name status for the current user.
 * All three call entry points send that code to getVerifiedInfo and ignore every other code. Only
 * callFunctionWithParamsCallBack passes a callback along. getVerifiedInfo builds a fixed result
 * around the current UID and hands it to the callback if one is given. It then writes the same
 * values into UserAdapter's user info and forwards that info to the plugin layer.
 */
package com.quicksdk.apiadapter.mangtunew;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {

    /**
     * Copied once when the singleton is built, so it holds whatever ActivityAdapter.TAG was at
     * that moment.
     */
    private final String tag = ActivityAdapter.TAG;
    /**
     * adultChannel and ageChannel are only stored and logged by their setters. No other method in
     * this class reads them.
     */
    private boolean adultChannel = false;
    private int ageChannel = -1;


    public void setAdultChannel(boolean adult) {

        this.adultChannel = adult;
        Log.d(tag, "adultChannel" + "=======" + adult);
    }

    public void setAgeChannel(int age) {
        this.ageChannel = age;
        Log.d(tag, "ageChannel" + "=======" + age);
    }

    @Override
    public boolean isFunctionSupported(int funcCode) {
        Log.d(tag, "isSupportedFunc" + "&&&&&&&&&&&&&&&&" + "funcType" + "===" + funcCode);
        // Only code 105 is reported as supported, which matches the one case the call methods
        // handle.
        return funcCode == 105;
    }


    @Override
    public String callFunction(Activity activity, int funcCode) {
        Log.d(tag, "callFunction" + "&&&&&&&&&&&&&&&&" + "you use funcType" + "===" + funcCode);

				switch (funcCode) {
            case 105:
                getVerifiedInfo(activity, null);
                break;
            default:
                break;
        }
        // The return value is empty for every code. For code 105 the result goes out through
        // UserAdapter's info and the plugin call instead.
        return "";
    }


    @Override
    public void callFunctionWithParams(Activity activity, int funcCode, Object... params) {
        Log.d(tag, "callFunctionWithParams" + "&&&&&&&&&&&&&&&&" + "you use funcType" + "===" + funcCode);

				switch (funcCode) {
            case 105:
                getVerifiedInfo(activity, null);
                break;
            default:
                break;
        }
    }


    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcCode, BaseCallBack extendCallBack, Object... params) {
        Log.d(tag, "callFunctionWithParamsCallBack" + "&&&&&&&&&&&&&&&&" + "you use funcType" + "===" + funcCode);

				switch (funcCode) {
            case 105:
                getVerifiedInfo(activity, extendCallBack);
                break;
            default:
                break;
        }

    }

		private static class AdapterHolder {
			private static ExtendAdapter adapter = new ExtendAdapter();
		}

		public static ExtendAdapter getInstance() {
			return AdapterHolder.adapter;
		}

    /**
     * 返回固定的实名信息（已实名、20 岁），并通知插件
     */
    private void getVerifiedInfo(Activity activity, BaseCallBack extendCallBack) {
        // UserAdapter must already hold user info for this activity, because getUID is called on
        // it directly.
        String uid = UserAdapter.getInstance().getUserInfo(activity).getUID();
        int age = 20;
        boolean realName = true;
        boolean resumeGame = true;
        String other = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("age", age);
            jsonObject.put("realName", realName);
            jsonObject.put("resumeGame", resumeGame);
            jsonObject.put("other", other);
        } catch (JSONException e) {
        }
        String result = jsonObject.toString();
        Log.d(tag, "默认返回：\t" + result);
        // The callback receives the JSONObject itself, for example uid plus age 20, realName true,
        // resumeGame true and an empty other. The string form is only logged.
        if (extendCallBack != null) {
            extendCallBack.onSuccess(jsonObject);
        }
        UserAdapter.getInstance().getUserInfo(activity).setRealName("1");
        UserAdapter.getInstance().getUserInfo(activity).setAge("20");
			Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
    }


}
