/*
 * Shared client for the SDK's server calls. Each public method builds a JSON body and sends it
 * through post, then turns the reply into one of these: a ResultCode filled by a ResultCode
 * parser, an ABCResult, a bean filled by reflection, raw text, or a list. Before the blocking HTTP
 * POST, post fills any missing identity keys from WancmsSDKAppService and the saved device id. It
 * then parses the whole reply as a single JSON object. init passes the host from its reply to
 * UConstants.setBaseUrl and stores image URLs and the coupon switch in WancmsSDKAppService.
 */
package com.zentemex.sdk.util;

import android.content.Context;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.ABCResult;
import com.zentemex.sdk.domain.ChannelMessage;
import com.zentemex.sdk.domain.CouponListResult;
import com.zentemex.sdk.domain.CouponMyListResult;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.domain.WancmsUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务端接口。每个方法都是阻塞的网络请求，只能在后台线程调用：把 JSON 文本 POST 到 UConstants 的地址，
 * 返回调用方读取的结果；服务器连不上或返回的不是 JSON 时返回 null。
 * 调用方没有带上的身份字段（username、appid、gid、agent、imei）由 post 补上。
 */
public class ApiClient {

    /**
     * Created lazily in getInstance and shared by all callers.
     */
    private static ApiClient instance;

    /**
     * Set once, by the first getInstance call that passes a non-null context; it is used only by
     * imei() to read the saved device id.
     */
    private Context context;

    /**
     * Fills a fresh ResultCode from a reply object; each endpoint passes the ResultCode static
     * parser that matches its reply shape.
     */
    private interface Parser {
        void parse(ResultCode result, JSONObject json);
    }

    private ApiClient() {
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        // A stored context is never replaced, so any context passed after the first non-null one
        // is ignored. Preferring the application context keeps an Activity out of the singleton
        // when one is available.
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    // ---------------- 初始化 ----------------

    public void initWithKey() {
        // Sends WancmsSDKAppService.initKey, which SdkUtil.readChannelMeta fills from manifest
        // meta-data.
        init(obj("initkey", WancmsSDKAppService.initKey));
    }

    public void initWithoutKey() {
        // Sends only the identity keys that post adds.
        init(new JSONObject());
    }

    /**
     * 返回的 data：host 为接口域名，logo 为登录页 logo，float/float_left/float_right 为悬浮球图标（正常、靠左、靠右），
     * coupon 为 1 时支付页显示抵扣券一栏。
     */
    private void init(JSONObject body) {
        // parseGFWXJson fills the code and data read below.
        ResultCode result = result(UConstants.URL_INIT, body, ResultCode::parseGFWXJson);
        // Nothing changes unless a reply was parsed and its code is exactly 1.
        if (result == null || result.code != 1) {
            return;
        }
        try {
            // data holds a JSON object as text. getString makes host mandatory, so a missing host
            // throws before setBaseUrl or any later assignment runs, and every previous value
            // stays as it was.
            JSONObject data = new JSONObject(result.data);
            UConstants.setBaseUrl(data.getString("host"));
            // optString and optInt return "" and 0 for absent keys, so a missing image key clears
            // that URL and a missing coupon key sets couponSwitch to 0.
            WancmsSDKAppService.logoUrl = data.optString("logo");
            WancmsSDKAppService.floatIconUrl = data.optString("float");
            WancmsSDKAppService.floatLeftIconUrl = data.optString("float_left");
            WancmsSDKAppService.floatRightIconUrl = data.optString("float_right");
            WancmsSDKAppService.couponSwitch = data.optInt("coupon");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---------------- 登录 ----------------

    public ResultCode login(String json) {
        return result(UConstants.URL_USER_LOGIN, json(json), ResultCode::parseLoginJson);
    }

    public ResultCode getRandomUsername() {
        // Sends the device description from WancmsUserInfo.deviceInfoToJson.
        return result(UConstants.URL_USER_ONKEY2REGISTER, new WancmsUserInfo().deviceInfoToJson(), ResultCode::oneregJson);
    }

    public ResultCode register(String username, String password) {
        WancmsUserInfo info = new WancmsUserInfo();
        info.username = username;
        info.password = password;
        // Uses the same lookup as post: the saved "imei" preference first, then
        // WancmsSDKAppService.deviceInfo.
        info.imeil = imei();
        info.agent = WancmsSDKAppService.agent;
        return result(UConstants.URL_USER_REGISTER, info.buildRegisterJson(), ResultCode::regJson);
    }

    public ResultCode sendVerifyCode(String json) {
        return result(UConstants.URL_USER_IDENTIFYCODE, json(json), ResultCode::loginoutJson);
    }

    public ResultCode registerByPhone(String json) {
        return result(UConstants.URL_USER_MOBILE_REGISTER, json(json), ResultCode::regJson);
    }

    public ResultCode submitRealName(String json) {
        return result(UConstants.URL_IDENTIFY, json(json), ResultCode::parseTTBTwoJson);
    }

    public ResultCode getNotice(String json) {
        return result(UConstants.URL_NOTICE_BOARD, json(json), ResultCode::parseNoticeBoardJson);
    }

    public ResultCode closeNotice(String json) {
        return result(UConstants.URL_NOTICE_BOARD_MSGCHANGE, json(json), ResultCode::parseNoticeBoardJson);
    }

    public ResultCode getTrumpetList(String json) {
        return result(UConstants.URL_TRUMPET, json(json), ResultCode::parseTrumpetJson);
    }

    public ResultCode addTrumpet(String json) {
        return result(UConstants.URL_AddTRUMPET, json(json), ResultCode::parseTrumpetJson);
    }

    /**
     * 用选中的小号登录，返回原始 JSON 文本（a 为结果，b 为提示）。
     */
    public String checkLogin() {
        // trumpet() returns null when nobody is logged in.
        return text(post(UConstants.Send_Message_Trumper, obj("trumpetusername", trumpet())));
    }

    public JSONObject uploadRoleInfo(String roleid, String rolename, String gbid, String serverid, String servername, JSONObject extra) {
        // extra is nested as a JSON object rather than as text. trumpetusername always comes from
        // the current user, never from a parameter.
        return post(UConstants.URL_SET_ROLE_DATE, obj("roleid", roleid, "rolename", rolename, "gbid", gbid,
                "serverid", serverid, "servername", servername, "extra", extra, "trumpetusername", trumpet()));
    }

    public ResultCode uploadLogoutInfo(String json) {
        return result(UConstants.URL_USER_LOGIN_OUT, json(json), ResultCode::loginoutJson);
    }

    public Void uploadCrashLog(String message) {
        // The reply is read but discarded, and failures are only logged by post; the method always
        // returns null.
        post(UConstants.send_error, obj("msg", message));
        return null;
    }

    // ---------------- 支付 ----------------

    public ResultCode getDiscount() {
        // Empty body, so only the identity keys from addIdentity are sent.
        return result(UConstants.URL_USER_PAYCUT, new JSONObject(), ResultCode::parseDiscountJson);
    }

    public List<ChannelMessage> getChannelList(String appId) {
        JSONObject reply = post(UConstants.URL_GET_CHARGERCHANNEL, obj("appid", appId));
        // null only when the request failed; a reply without a data array gives an empty list.
        if (reply == null) {
            return null;
        }
        List<ChannelMessage> channels = new ArrayList<>();
        JSONArray data = reply.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject channel = data.optJSONObject(i);
            // Each array entry must be an object; absent keys become 0 or "".
            channels.add(new ChannelMessage(channel.optInt("channelId"), channel.optString("channelMsg"), channel.optString("channelDes"), channel.optString("channelExt")));
        }
        return channels;
    }

    public ResultCode getPayData(String payType, double price, String cid, String username, String trumpetUsername, String roleId, String serverId,
                                 double discount, double money, String gameId, String orderId, String imei, String appId, String agent,
                                 String productName, String productDesc, String fcallbackurl, String attach) {
        // Same body as createPayOrder but with id 0; only the endpoint and the reply parser
        // differ.
        return result(UConstants.URL_CHARGER_ZIFUBAO, order(0, payType, price, username, trumpetUsername, roleId, serverId, discount, money, gameId,
                orderId, imei, appId, agent, productName, productDesc, fcallbackurl, attach, cid), ResultCode::parseAlipayJson);
    }

    public ResultCode requestH5PayOrder(String payType, double price, String cid, String username, String trumpetUsername, String roleId, String serverId,
                                        double discount, double money, String gameId, String orderId, String imei, String appId, String agent,
                                        String productName, String productDesc, String fcallbackurl, String attach) {
        // Same body as getPayData, sent to the H5 endpoint with a different parser.
        return result(UConstants.URL_CHARGER_WXH5, order(0, payType, price, username, trumpetUsername, roleId, serverId, discount, money, gameId,
                orderId, imei, appId, agent, productName, productDesc, fcallbackurl, attach, cid), ResultCode::parseWXH5payJson);
    }

    public ResultCode createPayOrder(int id, String payType, double price, String username, String trumpetUsername, String roleId, String serverId,
                                     double discount, double money, String gameId, String orderId, String imei, String appId, String agent,
                                     String productName, String productDesc, String fcallbackurl, String attach, String cid) {
        // The caller's id is sent as the id key, whereas getPayData and requestH5PayOrder always
        // send 0.
        return result(UConstants.URL_JZPAY1, order(id, payType, price, username, trumpetUsername, roleId, serverId, discount, money, gameId,
                orderId, imei, appId, agent, productName, productDesc, fcallbackurl, attach, cid), ResultCode::parseH5Json);
    }

    /**
     * 扫码支付下单（41 支付宝 / 42 微信），data 为二维码图片的 Base64。
     */
    public ResultCode submitZeroPayment(int id, String payType, double price, String username, String trumpetUsername, String roleId, String serverId,
                                        double discount, double money, String gameId, String orderId, String imei, String appId, String agent,
                                        String productName, String productDesc, String fcallbackurl, String attach, String cid) {
        // Only the exact string "zfb" selects the Alipay QR endpoint; any other payType, including
        // null, uses the WeChat one.
        return result("zfb".equals(payType) ? UConstants.photo_payzfb : UConstants.photo_paywx, order(id, payType, price, username, trumpetUsername,
                roleId, serverId, discount, money, gameId, orderId, imei, appId, agent, productName, productDesc, fcallbackurl, attach, cid), ResultCode::parseH5Json);
    }

    public ResultCode checkOrder(String orderNo) {
        // Only orderid is set here; the user keys come from addIdentity.
        return result(UConstants.URL_ORDER_SEARCH, obj("orderid", orderNo), ResultCode::parseH5Json);
    }

    /**
     * 当前用户最近一笔订单是否已到账。
     */
    public ResultCode queryPayResult() {
        // Empty body, so the user is identified only by the keys addIdentity adds.
        return result(UConstants.GET_PAY_SUCCEED3, new JSONObject(), ResultCode::parseH5Json);
    }

    /**
     * 平台币支付，amount 为平台币数量。
     */
    public ResultCode pay(String payType, double amount, double discount, double money, String imei, String appId, String agent, String username,
                          String trumpetUsername, String roleId, String serverId, String gameId, String productName, String productDesc,
                          String attach, String fcallbackurl, String cid) {
        // No order id is passed, and the platform-coin amount goes into the same amount key that
        // other orders use for price.
        return result(UConstants.URL_USER_CHAGETTB, order(0, payType, amount, username, trumpetUsername, roleId, serverId, discount, money, gameId,
                null, imei, appId, agent, productName, productDesc, fcallbackurl, attach, cid), ResultCode::parseTTBJson);
    }

    /**
     * 代金券支付（不打折）。
     */
    public ResultCode submitRecharge(String cid, String payType, double amount, String imei, String appId, String agent, String username,
                                     String trumpetUsername, String roleId, String serverId, String gameId, String productName, String productDesc,
                                     String attach, String fcallbackurl, double money) {
        // discount is fixed at 1 and no order id is passed.
        return result(UConstants.URL_USER_CHAGEDJQ, order(0, payType, amount, username, trumpetUsername, roleId, serverId, 1, money, gameId,
                null, imei, appId, agent, productName, productDesc, fcallbackurl, attach, cid), ResultCode::parseTTBJson);
    }

    public ResultCode getPlatformCoinBalance(String json) {
        return result(UConstants.URL_USER_PAYTTB, json(json), ResultCode::parseTTBTwoJson);
    }

    public ResultCode queryVoucher(String json) {
        return result(UConstants.URL_USER_PAYDJQ, json(json), ResultCode::parseTTBTwoJson);
    }

    public ResultCode fetchDeductions(String json) {
        return result(UConstants.URL_CHECKDEDUCTION, json(json), ResultCode::parseDeductionJson);
    }

    /**
     * 微信充值平台币，c 为支付页地址。
     */
    public ABCResult wechatCharge(double amount, String orderNo) {
        // The reply comes back in the a/b/c form; null only when post failed.
        return abc(UConstants.wx_buy_ptb, obj("amount", amount, "orderid", orderNo));
    }

    /**
     * 支付宝充值平台币，c 为支付宝订单信息。
     */
    public ABCResult alipayCharge(double amount, String orderNo) {
        return abc(UConstants.Ptb_AliPay, obj("amount", amount, "orderid", orderNo));
    }

    // ---------------- 账号 ----------------

    /**
     * 可领取的优惠券。
     */
    public CouponListResult getCouponList() {
        // The reply is mapped onto CouponListResult by field name through bind; any mismatch at
        // any depth gives null.
        return bean(post(UConstants.Coupon_List, new JSONObject()), CouponListResult.class);
    }

    /**
     * 领取一张优惠券。
     */
    public ABCResult useCoupon(String cid) {
        return abc(UConstants.Coupon_Receive_One, obj("cid", cid));
    }

    /**
     * 已领取的优惠券。
     */
    public CouponMyListResult getMyCouponList() {
        // Empty body; the reply is mapped onto CouponMyListResult by bind in the same way as
        // getCouponList.
        return bean(post(UConstants.Coupon_My, new JSONObject()), CouponMyListResult.class);
    }

    /**
     * type：1 绑定手机，5 修改密码，7 解绑手机。
     */
    public ABCResult sendSmsCode(String type, String phone) {
        return abc(UConstants.Get_Phone_Yzm, obj("type", type, "phone", phone));
    }

    /**
     * type 0 绑定，1 解绑。
     */
    public ABCResult bindPhone(int type, String phone, String code) {
        // Any type other than 0 goes to the unbind endpoint.
        return abc(type == 0 ? UConstants.phone_bind : UConstants.phone_unbind, obj("phone", phone, "code", code));
    }

    /**
     * 游客账号绑定手机号和密码。
     */
    public ResultCode bindPhone(String json) {
        return result(UConstants.URL_USER_TOURIST_BINDING, json(json), ResultCode::parseVisitorBindingJson);
    }

    public ABCResult changeNickname(String nickname, String trumpetUsername) {
        // The trumpet username comes from the argument, not from the current user as in
        // uploadRoleInfo.
        return abc(UConstants.Change_Trumpet_Nick, obj("nickname", nickname, "trumpetusername", trumpetUsername));
    }

    public ABCResult changePassword(String code, String phone, String password) {
        // username is still added by addIdentity when a user is logged in.
        return abc(UConstants.Change_Password, obj("code", code, "phone", phone, "password", password));
    }

    /**
     * 提交注销，返回原始 JSON 文本（code、msg）。
     */
    public String cancelAccount(String password) {
        return text(post(UConstants.URL_SUMBIT_CANCELLATION, obj("password", password)));
    }

    // ---------------- 请求与解析 ----------------

    private JSONObject order(int id, String payType, double amount, String username, String trumpetUsername, String roleId, String serverId,
                             double discount, double money, String gameId, String orderId, String imei, String appId, String agent,
                             String productName, String productDesc, String fcallbackurl, String attach, String cid) {
        // Shared body for every order request. addIdentity fills only the keys a body lacks, so
        // identity keys set here (username, appid, agent, imei, gid) stay as the caller gave them.
        return obj("id", id, "paytype", payType, "amount", amount, "username", username, "trumpetusername", trumpetUsername,
                "roleid", roleId, "serverid", serverId, "discount", discount, "money", money, "gid", gameId, "orderid", orderId,
                "imei", imei, "appid", appId, "agent", agent, "productname", productName, "productdesc", productDesc,
                "fcallbackurl", fcallbackurl, "attach", attach, "cid", cid);
    }

    private ResultCode result(String url, JSONObject body, Parser parser) {
        // Returns null for a failed request, and a ResultCode whenever a JSON object came back,
        // whatever the parser makes of it.
        JSONObject reply = post(url, body);
        if (reply == null) {
            return null;
        }
        ResultCode result = new ResultCode();
        parser.parse(result, reply);
        return result;
    }

    private ABCResult abc(String url, JSONObject body) {
        JSONObject reply = post(url, body);
        // Absent a, b or c keys become ""; the result is null only when post failed.
        return reply == null ? null : new ABCResult(reply.optString("a"), reply.optString("b"), reply.optString("c"));
    }

    private <T> T bean(JSONObject reply, Class<T> type) {
        try {
            // Any reflection or JSON failure inside bind, at any depth, discards the whole bean
            // and yields null.
            return reply == null ? null : bind(reply, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按字段名取同名的键（字段名与 JSON 键名一致），内嵌对象和列表同样处理。
     */
    private static <T> T bind(JSONObject json, Class<T> type) throws Exception {
        // Needs a no-argument constructor. Fields whose key is missing or JSON null keep the
        // values the constructor gave them.
        T bean = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getDeclaredFields()) {
            String key = field.getName();
            // Static fields are skipped, so constants declared in a bean are never written.
            if (Modifier.isStatic(field.getModifiers()) || json.isNull(key)) {
                continue;
            }
            field.setAccessible(true);
            Class<?> fieldType = field.getType();
            // Only int, float, String and List get their own branch. Every other field type takes
            // the nested-object branch, which throws unless the value is a JSON object.
            if (fieldType == int.class) {
                field.setInt(bean, json.getInt(key));
            } else if (fieldType == float.class) {
                field.setFloat(bean, (float) json.getDouble(key));
            } else if (fieldType == String.class) {
                field.set(bean, json.getString(key));
            } else if (fieldType == List.class) {
                // The element class comes from the field's generic type (List<Item> gives Item);
                // each array element must be an object and is bound recursively.
                Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                JSONArray array = json.getJSONArray(key);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(bind(array.getJSONObject(i), item));
                }
                field.set(bean, list);
            } else {
                field.set(bean, bind(json.getJSONObject(key), fieldType));
            }
        }
        return bean;
    }

    /**
     * POST JSON 文本并把返回解析为 JSON；连不上、HTTP 出错或返回不是 JSON 时为 null。
     */
    private JSONObject post(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            // Identity keys are added to the caller's own body object before it is serialised.
            addIdentity(body);
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect timeout is 10 s and read timeout 20 s; a timeout lands in the catch and
            // gives null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Status 300 and above counts as failure, and the body of such a reply is not read.
            if (connection.getResponseCode() >= 300) {
                Logger.msg("请求失败 " + connection.getResponseCode() + ": " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns 0 or -1, then decodes the collected bytes as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // A reply that is a JSON array also throws here and becomes null.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            Logger.msg("请求失败: " + url + " " + e);
            return null;
        } finally {
            // Disconnect runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * JSONException can only come from put; post treats it like any other failure and returns
     * null.
     */
    private void addIdentity(JSONObject body) throws JSONException {
        WancmsUserInfo user = WancmsSDKAppService.userInfo;
        // Key/value pairs, each set only when the body lacks the key: the logged-in user's
        // username, appid, agent, and gid from WancmsSDKAppService.extraData, which
        // readChannelMeta reads from wancms_gameid.
        Object[] identity = {"username", user == null ? null : user.username, "appid", WancmsSDKAppService.appId,
                "gid", WancmsSDKAppService.extraData, "agent", WancmsSDKAppService.agent};
        for (int i = 0; i < identity.length; i += 2) {
            if (!body.has((String) identity[i])) {
                body.put((String) identity[i], identity[i + 1]);
            }
        }
        // imei is looked up only when the body lacks it, because imei() reads preferences.
        if (!body.has("imei")) {
            body.put("imei", imei());
        }
    }

    private String imei() {
        // Lookup order is the saved "imei" preference, then deviceInfo.imeil when the saved value
        // is exactly "". A failing preference read is logged and treated as "".
        String imei = "";
        try {
            // Falls back to WancmsSDKAppService.appContext when getInstance never received a
            // context.
            imei = PreferenceStore.getInstance(context != null ? context : WancmsSDKAppService.appContext).getString("imei");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("".equals(imei) && WancmsSDKAppService.deviceInfo != null) {
            imei = WancmsSDKAppService.deviceInfo.imeil;
        }
        return imei;
    }

    private static String trumpet() {
        // null when nobody is logged in.
        return WancmsSDKAppService.userInfo == null ? null : WancmsSDKAppService.userInfo.trumpetusername;
    }

    /**
     * Text that fails to parse becomes an empty object, so the request still goes out with just
     * the identity keys.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String text(JSONObject json) {
        // Re-serialises the parsed reply, so callers get equivalent JSON text rather than the
        // exact bytes received, or null when post failed.
        return json == null ? null : json.toString();
    }

    /**
     * Arguments alternate key and value, and keys must be Strings. A JSONException, for example
     * from a NaN double, stops the loop, so every later pair is left out of the body.
     */
    private static JSONObject obj(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
