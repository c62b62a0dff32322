/*
 * Holds the fields of server replies and fills them from org.json objects, with one parse method
 * for each reply shape. Each method maps short keys such as z, b and c onto the same shared
 * fields. One key can feed different fields in different methods: b is username in parseLoginJson,
 * msg in parseAlipayJson, orderid in parseTTBJson and url in parseCFTJson. Each parser writes its
 * fields in order and catches JSONException itself. A bad value therefore stops it partway and
 * leaves the later fields, and every field it never touches, with whatever an earlier call stored.
 * Missing or JSON-null keys become 0 or empty strings rather than errors.
 */
package com.zentemex.sdk.domain;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回值，返回code代码
 */

public class ResultCode implements JsonParseInterface {
    /**
     * 返回码
     */
    public int code;
    /**
     * 用户名
     */
    public String username;
    /**
     * 密码
     */
    public String password;
    /**
     * 签名
     */
    public String sign;
    /**
     * 返回消息
     */
    public String msg;
    /**
     * 额外数据
     */
    public String data;
    /**
     * 登陆时间
     */
    public long logintime;
    /**
     * Set by parseLoginJson from key h, by parseTTBJson from b and by parseCFTJson from d.
     */
    public String orderid;

    public String nrz;
    public String lmit;//是否限制登陆
    public String frz;
    public String rz;//是否实名

    public String sid;  //登录会话标识，存为 WancmsSDKAppService.token
    public String qdurl; //渠道域名


    public String url;//财付通H5支付URL
    /**
     * Only parseDiscountJson sets it. It stays 0.0 until then, and becomes 1.0 when that reply has
     * no data.
     */
    public double discount;
    /**
     * Set by parseSFTWXJson from the MsgSender entry and by parseWXH5payJson from the code key. It
     * is a separate field from msg.
     */
    public String Msg;
    /*
       notiurl 平台回调域名
       md5 后台密钥
     */
    public String notiurl;
    public String md5;

    /**
     * Created once with the object, and each parseTrumpetJson call overwrites its code and msg.
     */
    public TrumpetResult datas = new TrumpetResult();
    /**
     * trumpets and deductions start empty and are only ever appended to. Reusing one ResultCode
     * for several replies piles up their rows.
     */
    public List<TrumpetResult.DataBean> trumpets = new ArrayList<>();
    public List<DeductionInfo> deductions = new ArrayList<>();

    /**
     * Reads z, b, c, d, e and f. Here f is the message, while parseLoginJson takes the message
     * from x.
     */
    @Override
    public void parseJson(JSONObject json) {
        try {
            // getInt throws if z holds non-numeric text, and then no later field in this method
            // changes.
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            password = json.isNull("c") ? "" : json.getString("c");
            sign = json.isNull("d") ? "" : json.getString("d");
            // isNull short-circuits for a missing e, and an empty string also maps to 0 because
            // getLong would throw on it. For example, e = 42 gives 42 and e = "" gives 0.
            logintime = (json.isNull("e")) || "".equals(json.getString("e")) ? 0 : json.getLong("e");
            msg = !json.isNull("f") ? json.getString("f") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 游戏大厅查看广播
     */
    public void parseTrumpetJson(JSONObject json) {
        try {
            // code, msg and data must all be present. If any is missing, the JSONException ends
            // the method before any row is read.
            datas.setCode(json.getString("code"));
            datas.setMsg(json.getString("msg"));
            JSONArray array = json.getJSONArray("data");
            // Rows go into trumpets, and a second call keeps the earlier rows. datas' own data list
            // is not set here.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TrumpetResult.DataBean bean = new TrumpetResult.DataBean();
                // Each row needs all four keys. A missing key drops this row and every row after
                // it, while rows already added stay.
                bean.setUsername(object.getString("username"));
                bean.setNickname(object.getString("nickname"));
                bean.setSign(object.getString("sign"));
                bean.setLogin_time(object.getString("login_time"));
                trumpets.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析抵扣卷列表
     */
    public void parseDeductionJson(JSONObject json) {
        try {
            // deductions grows with every call. One incomplete row drops that row and all rows
            // after it.
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                DeductionInfo bean = new DeductionInfo();
                bean.setAgent(object.getString("agent")); //代理商
                bean.setCoupon_money(object.getString("coupon_money"));
                bean.setCoupon_name(object.getString("coupon_name"));
                bean.setEnd_time(object.getString("end_time"));
                bean.setGamename(object.getString("gamename"));
                bean.setGid(object.getString("gid"));
                bean.setId(object.getString("id"));
                bean.setPay_money(object.getString("pay_money"));
                bean.setStart_time(object.getString("start_time"));
                bean.setStatus(object.getString("status"));
                bean.setAv_time(object.getString("av_time"));
                bean.setAv(object.getString("av"));
                deductions.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads only z, b and c, with c as msg. password, sign and logintime keep their earlier
     * values.
     */
    public void oneregJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            msg = !json.isNull("c") ? json.getString("c") : "";

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Takes the order id from h and the message from x. nrz, lmit, frz, rz, sid and qdurl become
     * empty strings when absent.
     */
    public void parseLoginJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            password = json.isNull("c") ? "" : json.getString("c");
            sign = json.isNull("d") ? "" : json.getString("d");
            orderid = json.isNull("h")?"":json.getString("h");
            nrz = json.isNull("nrz")?"":json.getString("nrz");
            lmit = json.isNull("lmit")?"":json.getString("lmit");
            frz = json.isNull("frz")?"":json.getString("frz");
            rz = json.isNull("rz")?"":json.getString("rz");
            sid = json.isNull("sid")?"":json.getString("sid");
            qdurl = json.isNull("qdurl")?"":json.getString("qdurl");
            // Same rule as parseJson: a missing or empty e gives 0.
            logintime = (json.isNull("e")) || "".equals(json.getString("e")) ? 0 : json.getLong("e");
            msg = !json.isNull("x") ? json.getString("x") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * data keeps c as JSON text, then c is read again as an object whose entries fill Msg, notiurl
     * and md5.
     */
    public void parseSFTWXJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            JSONObject object = new JSONObject();
            data = json.isNull("c") ? "" : json.getString("c");
            // If c is missing or not an object, this call throws. code and data are already set,
            // but Msg, notiurl, md5 and msg keep their earlier values.
            object = json.getJSONObject("c");
            Msg = object.getString("MsgSender");
            notiurl = object.getString("SHENGURLWX_NOTIFY_URL");
            md5 = object.getString("SHENGURL_MD5_KEY");
            msg = !json.isNull("b") ? json.getString("b") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Here b is data and c is msg, the reverse of parseAlipayJson.
     */
    public void parseTTBTwoJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            data = json.isNull("b") ? "" : json.getString("b");
            msg = json.isNull("c") ? "" : json.getString("c");
            nrz = json.isNull("nrz") ? "" : json.getString("nrz");
            frz = json.isNull("frz") ? "" : json.getString("frz");
            lmit = !json.isNull("lmit") ? json.getString("lmit") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same key mapping as parseWXJson: c goes to data and b to msg.
     */
    public void parseGFJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            data = json.isNull("c") ? "" : json.getString("c");
            msg = !json.isNull("b") ? json.getString("b") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the full key names code, data and msg, like parseNoticeBoardJson and parseH5Json.
     */
    public void parseGFWXJson(JSONObject json) {
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");
            data = json.isNull("data") ? "" : json.getString("data");
            msg = !json.isNull("msg") ? json.getString("msg") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseNoticeBoardJson(JSONObject json) {
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");
            data = json.isNull("data") ? "" : json.getString("data");
            msg = !json.isNull("msg") ? json.getString("msg") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * parseWPJson reads the same three keys into the same fields.
     */
    public void parseAlipayJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            msg = json.isNull("b") ? "" : json.getString("b");
            data = !json.isNull("c") ? json.getString("c") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseWPJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            msg = json.isNull("b") ? "" : json.getString("b");
            data = !json.isNull("c") ? json.getString("c") : "";

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * b is the order id here and c the message. data and username are left as they were.
     */
    public void parseTTBJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            orderid = json.isNull("b") ? "" : json.getString("b");
            msg = !json.isNull("c") ? json.getString("c") : "";

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code and msg change; every other field keeps its earlier value.
     */
    public void loginoutJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            msg = json.isNull("b") ? "" : json.getString("b");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * b fills url, c fills msg and d fills orderid.
     */
    public void parseCFTJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            url = json.isNull("b") ? "" : json.getString("b");
            msg = json.isNull("c") ? "" : json.getString("c");
            orderid = !json.isNull("d") ? json.getString("d") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseH5Json(JSONObject json) {
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");
            msg = json.isNull("msg") ? "" : json.getString("msg");
            data = !json.isNull("data") ? json.getString("data") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseDiscountJson(JSONObject json) {
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");
            // A missing or null data gives 1.0, not 0. For example, data 0.8 stores 0.8, and no
            // data stores 1.0.
            discount = json.isNull("data") ? 1.0 : json.getDouble("data");
            msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseWXJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            data = json.isNull("c") ? "" : json.getString("c");
            msg = !json.isNull("b") ? json.getString("b") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * d is msg here, while parseJson reads d into sign.
     */
    public void parseVisitorBindingJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            password = json.isNull("c") ? "" : json.getString("c");
            msg = !json.isNull("d") ? json.getString("d") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信H5支付回调
     */
    public void parseWXH5payJson(JSONObject json) {
        try {
            // The reply's code is kept as text in Msg, and the int field code keeps its earlier
            // value.
            Msg = json.isNull("code") ? "" : json.getString("code");
            data = json.isNull("data") ? "" : json.getString("data");
            msg = !json.isNull("msg") ? json.getString("msg") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //封装json
    @Override
    public JSONObject buildJson(Context context) {
        // Always returns null, and so does getShortName.
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }

    public void regJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            password = json.isNull("c") ? "" : json.getString("c");
            // Key d fills both msg and sign, so the two always end up equal after this method.
            msg = json.isNull("d") ? "" : json.getString("d");
            sign = json.isNull("d") ? "" : json.getString("d");
            logintime = (json.isNull("e")) || "".equals(json.getString("e")) ? 0 : json.getLong("e");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
