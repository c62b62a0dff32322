/*
 * Holds the SDK's endpoint addresses and a few key strings as public static mutable fields.
 * Endpoints are built by appending a fixed path to URL_BASE (host plus BASE_FOLDER) or URL_BASE1
 * (bare host), apart from a few fixed full addresses. setBaseUrl swaps the host, then initdata
 * rebuilds the derived endpoints from the new bases, so fields read afterwards point at the new
 * host. The fields hold plain strings, so a value read before setBaseUrl keeps the old host.
 */
package com.zentemex.sdk.util;

public class UConstants {
    /**
     * Path segment between host and endpoint path in URL_BASE; setBaseUrl appends it to the new
     * host, so a change here must happen before setBaseUrl runs. Static fields initialize top to
     * bottom, so it must stay declared above URL_BASE.
     */
    public static String BASE_FOLDER = "/sdkapicouponmt";
    /**
     * Holds a dotted name string rather than an http address; only setUrlAppBox changes it.
     */
    public static String URL_APP_BOX = "com.mangtuhuyu.gamebox";

    /**
     * 基础URL
     */
    public static String URL_BASE = "https://sdk.example"+BASE_FOLDER;
    /**
     * Bare host without BASE_FOLDER, used for the invite link and the appviewmt pages; setBaseUrl
     * overwrites it with the host exactly as passed.
     */
    public static String URL_BASE1 = "https://sdk.example";

    /**
     * Ends with the ag= query key and no value, so a usable link needs a value appended after it.
     */
    public static String URL_INVITE = URL_BASE1 + "/cdcloud2/welcome/box?ag=";

    public static boolean ISDISCOUNT = true;
    /**
     * Built once from the default URL_BASE when the class loads; initdata does not reassign it, so
     * it keeps the default host even after setBaseUrl moves the rebuilt endpoints.
     */
    public static String URL_INIT = URL_BASE + "/user/getHost";
    /**
     * CONFIG, ISFIRST_INSTALL and the two LOGIN_USER keys are plain key strings, not addresses;
     * initdata and setBaseUrl leave them unchanged.
     */
    public static String CONFIG = "config";

    public static String ISFIRST_INSTALL = "isfirst_install_config";

    public static String LOGIN_USER_USERNAME = "login_user_username";
    public static String LOGIN_USER_PWD = "login_user_pwd";

    public static String QQ_APP_ID = "";
    public static String SCOPE = "";
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";

    public static boolean isdebug = true;

    /**
     * 微信登录URL
     **/
    public static String GET_CODE_REQUEST = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    /**
     * Both weixin.qq.com templates carry upper-case tokens (APPID, SECRET, CODE, ACCESS_TOKEN,
     * OPENID) that are not filled in here, and neither initdata nor setBaseUrl touches them
     * because they do not depend on the SDK host.
     */
    public static String GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";


    /**
     * 获取用户协议地址
     **/
    public static String URL_USER_AGREMENT = URL_BASE + "/Agreement/xieyi";
    /**
     * 提交注销
     **/
    public static String URL_SUMBIT_CANCELLATION = URL_BASE + "/User/userdisable";
    /**
     * 获取手游交易，优惠券，礼包的数量
     **/
    public static String GET_DATA_NUMBER = URL_BASE + "/home/number";


    /**
     * 合作方上报时间
     **/
    public static String send_time = URL_BASE + "/login/setTime";


    /**
     * 获取注销协议地址
     **/
    public static String URL_USER_CANCELLATION = URL_BASE + "/agreement/rule";

    /**
     * 获取分享充值的说明
     **/
    public static String URL_USER_EXPLAIN = URL_BASE + "/Agreement/pay_des";

    /**
     * Each host-derived endpoint declared here is only an initial value: initdata assigns the same
     * path again to the current base, so a path changed here must be changed there too or it
     * reverts after setBaseUrl.
     */
    public static String send_error = URL_BASE + "/index/dolog";

    /**
     * 用户注册地址
     **/
    public static String URL_USER_REGISTER = URL_BASE + "/login/register";

    /**
     * 验证码地址
     **/
    public static String URL_USER_IDENTIFYCODE = URL_BASE + "/login/yzm";

    /**
     * 手机号注册地址
     **/
    public static String URL_USER_MOBILE_REGISTER = URL_BASE + "/login/phoneRegister";
    /**
     * 用户登陆地址
     **/
    public static String URL_USER_LOGIN = URL_BASE + "/login/dologin";
    /**
     * 获取交易数据列表
     **/
    public static String GET_DEAL_DATA = URL_BASE + "/Transaction/lists";
    public static String Coupon_List = URL_BASE + "/Sdkdetail/couponlists";
    /**
     * 问题反馈
     **/
    public static String WEBVIEW_FEEDBACK = URL_BASE + "/Servicesdk/feedback";
    /**
     * 系统消息
     **/
    public static String Message_system = URL_BASE + "/Mynews/listnews";
    public static String URL_Test = URL_BASE + "/GameTest/getuserdata";
    //客服规则
    public static String WEBVIEW_KEFU = URL_BASE + "/Servicesdk/index";
    //获取礼包数据列表
    public static String GET_GIFT_DATA = URL_BASE + "/Card/lists";
    //元宝礼包
    public static String URL_GOLD_GIFT = URL_BASE + "/Shop/listgift";
    //获取运营时间
    public static String GET_SERVER_TIME = URL_BASE + "/Server/lists";
    /**
     * 游客用户登陆地址
     **/
    public static String URL_USER_TOURIST = URL_BASE + "/visitors/visitors";
    /**
     * 游客绑定地址
     **/
    public static String URL_USER_TOURIST_BINDING = URL_BASE + "/visitors/bdvisitors";
    /**
     * 微信登录地址
     **/
    public static String URL_WEICHAT_LOGIN = URL_BASE + "/Login/bang_handle";
    /**
     * 注册地址
     **/
    public static String URL_USER_ONKEY2REGISTER = URL_BASE + "/login/oneRegister";
    /**
     * 根据回调测试充值是否成功
     **/
    public static String GET_PAY_SUCCEED = URL_BASE + "/Pay/getUserSuccess";
    /**
     * Same getUserSuccess path as GET_PAY_SUCCEED but under Payv3 instead of Pay, so the two are
     * separate endpoints.
     */
    public static String GET_PAY_SUCCEED3 = URL_BASE + "/Payv3/getUserSuccess";
    /**
     * 激活礼包码
     **/
    public static String GET_GIFT_RECEIVE = URL_BASE + "/Card/receive";
    /**
     * 领取元宝礼包
     **/
    public static String URL_GET_GOLD_GIFT = URL_BASE + "/Shop/dogift";
    /**
     * 退出登录
     **/
    public static String URL_USER_LOGIN_OUT = URL_BASE + "/login/logout";
    /**
     * 获得游戏列表
     **/
    public static String GET_MAIN_DATAS = URL_BASE + "/home/index";
    /**
     * 获取攻略列表
     **/
    public static String Get_Main_GONGLUE = URL_BASE + "/News/lists";
    /**
     * 获取充值方式列表
     **/
    public static String URL_GET_CHARGERCHANNEL = URL_BASE + "/payv3/getPayWay";

    /**
     * 一键领取优惠券
     **/
    public static String GET_ALLGAME_DJQ = URL_BASE + "/home/getCoupons";
    /**
     * 已经领取的优惠券列表
     **/
    public static String GET_ED_DJQ = URL_BASE + "/home/getCouponsLog";
    /**
     * 充值提交支付宝充值请求
     **/
    public static String URL_CHARGER_ZIFUBAO = URL_BASE + "/Alipayapp/apppay";
    /**
     * 提交角色信息
     **/
    public static String URL_SET_ROLE_DATE = URL_BASE + "/user/setRole";
    /**
     * 修改密码
     **/
    public static String Change_Password = URL_BASE + "/Sdkhome/forgetpassword";
    /**
     * 获取修改密码验证码
     **/
    public static String Get_Phone_Yzm = URL_BASE + "/Sdkhome/yzm";
    /**
     * 绑定手机号
     **/
    public static String phone_bind = URL_BASE + "/sdkdetail/phoneBinding";
    /**
     * 解绑手机号
     */
    public static String phone_unbind = URL_BASE + "/sdkdetail/jieBinding";
    /**
     * The .php paths here sit beneath BASE_FOLDER like the other URL_BASE endpoints, so they also
     * follow the host set through setBaseUrl.
     */
    public static String URL_NOTIFY_URL = URL_BASE + "/sdk/alipay/notify_url.php";
    /**
     * 充值元宝的状态查询
     */
    public static String URL_USER_PAYTTB = URL_BASE + "/Ttbpay/getTTB";
    /**
     * 充值代金券的状态查询
     */
    public static String URL_USER_PAYDJQ = URL_BASE + "/Ttbpay/getDJQ";
    public static String URL_USER_PAYCUT = URL_BASE + "/pay/getDiscount";
    /**
     * 元宝兑换
     */
    public static String URL_USER_CHAGETTB = URL_BASE + "/Ttbpay/ttbnew";
    /**
     * 优惠券兑换
     */
    public static String URL_USER_CHAGEDJQ = URL_BASE + "/Ttbpay/djqpay";
    public static String URL_STATE_ORDER_SERCH = URL_BASE + "/sdk/ypay/nobankcard/search_orderid.php";
    public static String URL_IMSI_USERINFO = URL_BASE + "/sdk/searchUserBuImeil.php";
    /**
     * 获取电话和QQ
     **/
    public static String URL_GETSERVICE_TELANDQQ = URL_BASE + "/Service/getkefu";
    public static String URL_Forgetpwd = URL_BASE1 + "/appviewmt/User/forgetpwd";
    public static String URL_Float_USER = URL_BASE1 + "/appviewmt/User/sdkuser";

    public static String URL_Float_Gift = URL_BASE1 + "/appviewmt/Gift/sdkgift";
    public static String URL_Float_GONGGAO = URL_BASE1 + "/appviewmt/user/gg";
    public static String URL_Float_Kefu = URL_BASE1 + "/appviewmt/Kefu/kefu";
    public static String URL_Float_NESSAGE = URL_BASE1 + "/appviewmt/user/gl";
    /**
     * Fixed full address on its own host; it does not follow setBaseUrl, and initdata reassigns
     * the same literal.
     */
    public static String URL_Float_BBS = "http://bbs.forum.example/forum.php";
    /**
     * 发送喇叭消息
     **/
    public static String Send_Message_Trumper = URL_BASE + "/index/adddllog";
    /**
     * 获取绑定小号列表
     **/
    public static String Trumpet_List = URL_BASE + "/sdkhome/myxiaohao";
    /**
     * 小号昵称修改
     **/
    public static String Change_Trumpet_Nick = URL_BASE + "/sdkhome/editxiaohao";
    /**
     * 查询订单状态
     **/
    public static String URL_ORDER_SEARCH = URL_BASE + "/pay/payRecords";
    /**
     * 海贝西提交支付宝充值请求
     **/
    public static String URL_CHARGER_HAAIBEI_ZIFUBAO = URL_BASE + "/Haibeifu/pay";
    public static String URL_CHARGER_HAAIBEI_STATUS = URL_BASE + "/Haibeifu/orderidstatus";
    public static String URL_CHARGER_WP = URL_BASE + "/Wppay/pay";
    public static String URL_WFT_WECHAT = URL_BASE + "/Weifutong/pay";
    /**
     * 汇付宝H5支付
     **/
    public static String URL_CHARGER_HFH5 = URL_BASE + "/huifu/pay";
    public static String URL_CHARGER_YOUYNAG_WECHAT = URL_BASE + "/Aijinfu/pay";
    public static String URL_CHARGER_WX = URL_BASE + "/Wxpay/wxpay";
    /**
     * 盛付通合作微信充值请求
     **/
    public static String URL_CHARGER_SP = URL_BASE + "/shengpay/shengpay";
    /**
     * 盛付通合作微信充值h5
     */
    public static String URL_CHARGER_SPH5 = URL_BASE + "/shengpay/shengpayWx";
    /**
     * 微信扫码充值
     **/
    public static String URL_CHARGER_SPWX = URL_BASE + "/Wxpay/xqtpay";
    /**
     * 判断用户是否是注册过的
     */
    public static String URL_IS_MOBILE = URL_BASE + "/Login/ismobile";
    /**
     * 公告
     **/
    public static String URL_NOTICE_BOARD = URL_BASE + "/Sdkmsg/getmsg";

    public static String URL_TRUMPET = URL_BASE + "/login/xiaohao";
    /**
     * 添加小号昵称
     **/
    public static String URL_AddTRUMPET = URL_BASE + "/login/addxiaohao";
    public static String wx_buy_ptb = URL_BASE + "/wxpay/wxpay";

    /**
     * 二维码加载的网页js
     **/
    public static String photo_payzfb = URL_BASE + "/Alipayappqr/apppay";
    public static String photo_paywx = URL_BASE + "/Wxh53qr/h5pay";
    /**
     * 支付宝兑换元宝
     */
    public static String Ptb_AliPay = URL_BASE + "/alipay/alipay";
    /**
     * 查询可用代金券
     */
    public static String URL_CHECKDEDUCTION = URL_BASE + "/pay/getcoupons";
    public static String URL_REPORT_READ_MESSAGE = URL_BASE + "/Mynews/news";
    public static String Coupon_Receive_One = URL_BASE + "/Sdkdetail/getcoupon";
    public static String Coupon_My = URL_BASE + "/Sdkhome/mycoupon";

    /****
     * 验证游客实名
     */
    public static String URL_IDENTIFY = URL_BASE + "/Login/idcheck";

    /****
     * 修改消息状态
     */
    public static String URL_NOTICE_BOARD_MSGCHANGE = URL_BASE + "/sdkmsg/msgchange";

    public static String URL_JZPAY = URL_BASE + "/Wxh53v2/h5pay";
    public static String URL_JZPAY1 = URL_BASE + "/H5pay/pay";
    /**
     * 5535
     **/
    public static String Url5535 = "http://pay.payment.example/loading.asp";

    public static String URL_CHARGER_WXH5 = URL_BASE1 + "" + BASE_FOLDER + "/wxh5/h5pay";

    /**
     * Reassigns every host-derived endpoint except URL_INIT from the current URL_BASE and
     * URL_BASE1, using the same paths as the declarations. It reads the two bases at call time, so
     * they must be set first; calling it without changing them reproduces the initial values. No
     * assignment depends on another, so the order of the lines inside does not matter.
     */
    public static void initdata() {


        URL_USER_AGREMENT = URL_BASE + "/Agreement/xieyi";
        URL_SUMBIT_CANCELLATION = URL_BASE + "/User/userdisable";
        GET_DATA_NUMBER = URL_BASE + "/home/number";

        send_time = URL_BASE + "/login/setTime";


        URL_USER_CANCELLATION = URL_BASE + "/agreement/rule";
        URL_USER_EXPLAIN = URL_BASE + "/Agreement/pay_des";
        send_error = URL_BASE + "/index/dolog";
        URL_USER_REGISTER = URL_BASE + "/login/register";
        URL_USER_IDENTIFYCODE = URL_BASE + "/login/yzm";
        URL_USER_MOBILE_REGISTER = URL_BASE + "/login/phoneRegister";
        URL_USER_LOGIN = URL_BASE + "/login/dologin";
        GET_DEAL_DATA = URL_BASE + "/Transaction/lists";
        Coupon_List = URL_BASE + "/Sdkdetail/couponlists";
        WEBVIEW_FEEDBACK = URL_BASE + "/Servicesdk/feedback";
        Message_system = URL_BASE + "/Mynews/listnews";
        URL_Test = URL_BASE + "/GameTest/getuserdata";
        WEBVIEW_KEFU = URL_BASE + "/Servicesdk/index";
        GET_GIFT_DATA = URL_BASE + "/Card/lists";
        URL_GOLD_GIFT = URL_BASE + "/Shop/listgift";
        GET_SERVER_TIME = URL_BASE + "/Server/lists";
        URL_USER_TOURIST = URL_BASE + "/visitors/visitors";
        URL_USER_TOURIST_BINDING = URL_BASE + "/visitors/bdvisitors";
        URL_WEICHAT_LOGIN = URL_BASE + "/Login/bang_handle";
        URL_USER_ONKEY2REGISTER = URL_BASE + "/login/oneRegister";
        GET_PAY_SUCCEED = URL_BASE + "/Pay/getUserSuccess";
        GET_PAY_SUCCEED3 = URL_BASE + "/Payv3/getUserSuccess";
        GET_GIFT_RECEIVE = URL_BASE + "/Card/receive";
        URL_GET_GOLD_GIFT = URL_BASE + "/Shop/dogift";
        URL_USER_LOGIN_OUT = URL_BASE + "/login/logout";
        GET_MAIN_DATAS = URL_BASE + "/home/index";
        Get_Main_GONGLUE = URL_BASE + "/News/lists";
        URL_GET_CHARGERCHANNEL = URL_BASE + "/payv3/getPayWay";
        GET_ALLGAME_DJQ = URL_BASE + "/home/getCoupons";
        GET_ED_DJQ = URL_BASE + "/home/getCouponsLog";
        URL_CHARGER_ZIFUBAO = URL_BASE + "/Alipayapp/apppay";
        URL_SET_ROLE_DATE = URL_BASE + "/user/setRole";
        Change_Password = URL_BASE + "/Sdkhome/forgetpassword";
        Get_Phone_Yzm = URL_BASE + "/Sdkhome/yzm";
        phone_bind = URL_BASE + "/sdkdetail/phoneBinding";
        phone_unbind = URL_BASE + "/sdkdetail/jieBinding";

        URL_NOTIFY_URL = URL_BASE + "/sdk/alipay/notify_url.php";
        URL_USER_PAYTTB = URL_BASE + "/Ttbpay/getTTB";
        URL_USER_PAYDJQ = URL_BASE + "/Ttbpay/getDJQ";
        URL_USER_PAYCUT = URL_BASE + "/pay/getDiscount";
        URL_USER_CHAGETTB = URL_BASE + "/Ttbpay/ttbnew";
        URL_USER_CHAGEDJQ = URL_BASE + "/Ttbpay/djqpay";
        URL_STATE_ORDER_SERCH = URL_BASE + "/sdk/ypay/nobankcard/search_orderid.php";
        URL_IMSI_USERINFO = URL_BASE + "/sdk/searchUserBuImeil.php";
        URL_GETSERVICE_TELANDQQ = URL_BASE + "/Service/getkefu";
        // The appviewmt pages are rebuilt from URL_BASE1, the bare host, not from URL_BASE.
        URL_Forgetpwd = URL_BASE1 + "/appviewmt/User/forgetpwd";
        URL_Float_USER = URL_BASE1 + "/appviewmt/User/sdkuser";
        URL_Float_Gift = URL_BASE1 + "/appviewmt/Gift/sdkgift";
        URL_Float_GONGGAO = URL_BASE1 + "/appviewmt/user/gg";
        URL_Float_Kefu = URL_BASE1 + "/appviewmt/Kefu/kefu";
        URL_Float_NESSAGE = URL_BASE1 + "/appviewmt/user/gl";
        // Fixed addresses on their own hosts are reassigned to the same literals, so setBaseUrl
        // leaves them pointing where they did.
        URL_Float_BBS = "http://bbs.forum.example/forum.php";
        Send_Message_Trumper = URL_BASE + "/index/adddllog";
        Trumpet_List = URL_BASE + "/sdkhome/myxiaohao";
        Change_Trumpet_Nick = URL_BASE + "/sdkhome/editxiaohao";
        URL_ORDER_SEARCH = URL_BASE + "/pay/payRecords";
        URL_CHARGER_HAAIBEI_ZIFUBAO = URL_BASE + "/Haibeifu/pay";
        URL_CHARGER_HAAIBEI_STATUS = URL_BASE + "/Haibeifu/orderidstatus";
        URL_CHARGER_WP = URL_BASE + "/Wppay/pay";
        URL_WFT_WECHAT = URL_BASE + "/Weifutong/pay";
        URL_CHARGER_HFH5 = URL_BASE + "/huifu/pay";
        URL_CHARGER_YOUYNAG_WECHAT = URL_BASE + "/Aijinfu/pay";
        URL_CHARGER_WX = URL_BASE + "/Wxpay/wxpay";
        URL_CHARGER_SP = URL_BASE + "/shengpay/shengpay";
        URL_CHARGER_SPH5 = URL_BASE + "/shengpay/shengpayWx";
        URL_CHARGER_SPWX = URL_BASE + "/Wxpay/xqtpay";
        URL_IS_MOBILE = URL_BASE + "/Login/ismobile";
        URL_NOTICE_BOARD = URL_BASE + "/Sdkmsg/getmsg";
        URL_TRUMPET = URL_BASE + "/login/xiaohao";
        URL_AddTRUMPET = URL_BASE + "/login/addxiaohao";
        photo_payzfb = URL_BASE + "/Alipayappqr/apppay";
        photo_paywx = URL_BASE + "/Wxh53qr/h5pay";
        URL_CHECKDEDUCTION = URL_BASE + "/pay/getcoupons";
        Coupon_Receive_One = URL_BASE + "/Sdkdetail/getcoupon";
        Coupon_My = URL_BASE + "/Sdkhome/mycoupon";
        URL_IDENTIFY = URL_BASE + "/Login/idcheck";
        URL_NOTICE_BOARD_MSGCHANGE = URL_BASE + "/sdkmsg/msgchange";
        URL_JZPAY = URL_BASE + "/Wxh53v2/h5pay";
        URL_JZPAY1 = URL_BASE + "/H5pay/pay";
        // Rebuilt from URL_BASE1 like the appviewmt pages, so it carries no BASE_FOLDER.
        URL_INVITE = URL_BASE1 + "/cdcloud2/welcome/box?ag=";
        Url5535 = "http://pay.payment.example/loading.asp";
        // Rebuilt from URL_BASE rather than URL_BASE1 + BASE_FOLDER as in its declaration; after
        // setBaseUrl both give host plus /sdkapicouponmt/wxh5/h5pay, because URL_BASE is set to
        // exactly host + BASE_FOLDER.
        URL_CHARGER_WXH5 = URL_BASE + "/wxh5/h5pay";

        Ptb_AliPay = URL_BASE + "/alipay/alipay";

        wx_buy_ptb = URL_BASE + "/wxpay/wxpay";

        URL_REPORT_READ_MESSAGE = URL_BASE + "/Mynews/news";
    }

    public static void setBaseUrl(String host) {
        URL_BASE1 = host;
        URL_BASE = host + BASE_FOLDER;
        // Must run after both bases are assigned, because initdata reads them; running it first
        // would rebuild the endpoints with the previous host.
        initdata();
    }

    /**
     * Only replaces URL_APP_BOX; no other field is derived from it, so initdata need not run.
     */
    public static void setUrlAppBox(String url_app_box) {
        URL_APP_BOX = url_app_box;
    }
}
