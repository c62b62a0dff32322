/*
 * STAND-IN for the game's own server (the back end that the SDK's ApiClient talks to), which can't be had.
 * It is not a rebuild of that server: a small in-memory server written from what ApiClient sends and what the
 * SDK's parse methods read, so that the SDK runs and is tested on this machine. JDK com.sun.net.httpserver on
 * 127.0.0.1, a free port, started in-process (GameServer.start()); the SDK is pointed at it through
 * UConstants.URL_INIT = initUrl(), whose reply gives this server as the SDK's host. Over HTTPS on loopback
 * (startHttps(), a key made at its start with the JDK's keytool) it also stands in for the two WeChat calls
 * (UConstants.GET_CODE_REQUEST, GET_USER_INFO: paths /sns/oauth2/access_token and /sns/userinfo).
 * State kept: accounts, SMS codes issued per phone, sub-accounts, notices, coupons, orders, coin and voucher
 * balances. Real-money orders stay unpaid until markPaid (code among the tests, as the pay provider's notice).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Answers the SDK's HTTP calls from in-memory state. Each path, with the folder prefix cut and
 * case ignored, maps to one handler in routes. A handler gets the request's JSON body with its
 * query parameters merged in, and returns a JSONObject, an HTML string or PNG bytes. serve sends
 * that as a 200 with the matching content type, or a 404 for an unknown path, a 400 for bad JSON
 * and a 500 for any other runtime error. Handlers run one at a time under the server's lock, which
 * the synchronized test methods also take, and each handled request is kept under its path for
 * received.
 */
public class GameServer {

    /** The folder every SDK path lies under (UConstants.BASE_FOLDER). */
    public static final String FOLDER = "/sdkapicouponmt";
    private static final String PASS = "standin";
    /** Pay channels: id, row text. */
    private static final Object[] CHANNELS = {1, "平台币支付", 2, "代金券支付", 3, "支付宝支付", 11, "网页支付", 22, "微信支付",
            30, "微信网页支付", 32, "支付宝网页支付", 41, "支付宝扫码支付", 42, "微信扫码支付"};

    /** The discount that /pay/getDiscount gives (1 = none). */
    public volatile double discount = 1;
    /** Whether logins ask for the real-name check (rz), and whether it can't be skipped (frz). */
    public volatile boolean realNameCheck, realNameForced;

    private static class Account {
        String name, password, phone, realName, idNumber;
        boolean cancelled;
        long loginTime;
        int coins;
        double vouchers;
        final List<Sub> subs = new ArrayList<>();
        final List<Held> held = new ArrayList<>();
        final Set<Integer> closedNotices = new HashSet<>();
    }

    private static class Sub {
        String username, nickname;
        long loginTime;
    }

    private static class Coupon {
        int cid, total, remain;
        String name, start, end;
        double money, payMoney;
    }

    private static class Held {
        int id;
        Coupon coupon;
        boolean used;
    }

    private static class Order {
        String id, user, type, error;
        double amount, money;
        boolean paid, topUp;
        Held coupon;
    }

    private final Map<String, Function<JSONObject, Object>> routes = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;
    private volatile String base;
    private HttpServer http;
    private HttpsServer https;
    private KeyStore key;

    private GameServer() {
        addCoupon("满10元减2元", 2, 10);
        addCoupon("满6元减6元", 6, 6);

        // init, login, sub-accounts, reports
        on("/user/getHost", r -> j("code", 1, "msg", "ok", "data", j("host", base, "logo", base + "/img/logo.png",
                "float", base + "/img/float.png", "float_left", base + "/img/float_left.png", "float_right", base + "/img/float_right.png", "coupon", 1)));
        on("/login/dologin", r -> {
            Account a = accounts.get(r.optString("z"));
            if (a == null) return j("z", -2, "x", "用户名不存在");
            if (!a.password.equals(r.optString("b"))) return j("z", -3, "x", "密码错误");
            if (a.cancelled) return j("z", -4, "x", "该账号已申请注销");
            a.loginTime = System.currentTimeMillis() / 1000;
            for (Sub s : a.subs) s.loginTime = a.loginTime;
            return realName(a, j("z", 1, "b", a.name, "c", a.password, "d", sign(a.name, a.loginTime), "e", a.loginTime,
                    "sid", "s" + nextId++, "qdurl", "", "rz", realNameCheck ? "1" : "0", "x", "登录成功"));
        });
        on("/login/oneRegister", r -> {
            String name;
            do name = "zt" + (100000 + random.nextInt(900000)); while (accounts.containsKey(name));
            return j("z", 1, "b", name, "c", "获取成功");
        });
        on("/login/register", r -> {
            String name = r.optString("z"), password = r.optString("b");
            if (name.isEmpty() || password.isEmpty()) return j("z", 0, "d", "用户名或密码不能为空");
            if (accounts.containsKey(name)) return j("z", -1, "d", "用户名已存在");
            newAccount(name, password, null);
            return j("z", 1, "b", name, "c", password, "d", "注册成功", "e", System.currentTimeMillis() / 1000);
        });
        on("/login/yzm", r -> {
            String error = issue(r.optString("b"));
            return error == null ? j("z", 1, "b", "验证码已发送") : j("z", 0, "b", error);
        });
        on("/login/phoneRegister", r -> {
            String phone = r.optString("z"), password = r.optString("b");
            if (accounts.containsKey(phone) || byPhone(phone) != null) return j("z", -7, "d", "此手机号已经注册过!");
            String error = password.isEmpty() ? "密码不能为空" : !codeOk(phone, r.optString("i")) ? "验证码错误" : null;
            if (error != null) return j("z", 0, "d", error);
            newAccount(phone, password, phone);
            return j("z", 1, "b", phone, "c", password, "d", "注册成功", "e", System.currentTimeMillis() / 1000);
        });
        on("/Login/idcheck", r -> {
            Account a = accounts.get(r.optString("i"));
            String error = a == null ? "用户不存在" : r.optString("r").trim().isEmpty() || !r.optString("id").matches("\\d{17}[\\dXx]") ? "姓名或身份证号码不正确" : null;
            if (error != null) return j("z", 0, "b", error, "c", error);
            a.realName = r.optString("r");
            a.idNumber = r.optString("id");
            return realName(a, j("z", 1, "b", "实名认证成功", "c", "实名认证成功"));
        });
        on("/Sdkmsg/getmsg", r -> {
            Account a = user(r, "z");
            for (JSONObject notice : notices) {
                if (a == null || !a.closedNotices.contains(notice.optInt("id"))) return j("code", 1, "msg", "ok", "data", notice);
            }
            return j("code", 1, "msg", "ok", "data", j("content", JSONObject.NULL));
        });
        on("/sdkmsg/msgchange", r -> {
            Account a = user(r, "z");
            if (a != null) a.closedNotices.add(r.optInt("tt"));
            return j("code", 1, "msg", "ok");
        });
        on("/login/xiaohao", r -> {
            Account a = user(r, "z");
            return a == null ? j("code", 0, "msg", "用户不存在", "data", new JSONArray()) : j("code", 1, "msg", "ok", "data", subs(a));
        });
        on("/login/addxiaohao", r -> {
            Account a = user(r, "z");
            String nickname = r.optString("x").trim();
            String error = a == null ? "用户不存在" : nickname.isEmpty() ? "昵称不能为空" : null;
            if (error != null) return j("code", 0, "msg", error, "data", new JSONArray());
            addSub(a, nickname);
            return j("code", 1, "msg", "添加成功", "data", subs(a));
        });
        on("/index/adddllog", r -> sub(user(r, "username"), r.optString("trumpetusername")) == null ? j("a", 0, "b", "小号不存在") : j("a", 1, "b", "登录成功"));
        on("/user/setRole", r -> j("code", 1, "msg", "角色信息上报成功"));
        on("/login/logout", r -> j("z", 1, "b", "退出成功"));
        on("/index/dolog", r -> j("code", 1, "msg", "ok"));

        // pay
        on("/pay/getDiscount", r -> j("code", 1, "msg", "ok", "data", discount));
        on("/payv3/getPayWay /payv2/getPayWay", r -> {
            JSONArray rows = new JSONArray();
            for (int i = 0; i < CHANNELS.length; i += 2) rows.put(j("channelId", CHANNELS[i], "channelMsg", "", "channelDes", CHANNELS[i + 1], "channelExt", ""));
            return j("code", 1, "msg", "ok", "data", rows);
        });
        on("/Alipayapp/apppay", r -> {
            Order o = realMoney(r);
            return o.error != null ? j("z", 0, "b", o.error) : o.paid ? j("z", 11, "b", "支付成功") : j("z", 1, "b", "下单成功", "c", alipayInfo(o));
        });
        on("/wxh5/h5pay /H5pay/pay /Alipayappqr/apppay /Wxh53qr/h5pay", r -> {
            Order o = realMoney(r);
            boolean qr = r.optInt("id") == 41 || r.optInt("id") == 42;
            return o.error != null ? j("code", 0, "msg", o.error) : o.paid ? j("code", 11, "msg", "支付成功")
                    : j("code", 1, "msg", "下单成功", "data", qr ? Base64.getEncoder().encodeToString(png("qr-" + o.id)) : page(o));
        });
        on("/pay/payRecords", r -> {
            Order o = orders.get(r.optString("orderid"));
            return o == null ? j("code", -1, "msg", "订单不存在") : j("code", o.paid ? 1 : 0, "msg", o.paid ? "已支付" : "未支付");
        });
        on("/Payv3/getUserSuccess /Pay/getUserSuccess", r -> {
            Order last = null;
            for (Order o : orders.values()) if (o.user.equals(r.optString("username"))) last = o;
            return last != null && last.paid ? j("code", 1, "msg", "已到账") : j("code", 0, "msg", "未到账");
        });
        on("/Ttbpay/ttbnew", r -> balancePay(r, true));
        on("/Ttbpay/djqpay", r -> balancePay(r, false));
        on("/Ttbpay/getTTB", r -> {
            Account a = user(r, "b");
            return a == null ? j("z", -2, "b", "0", "c", "用户不存在") : j("z", 1, "b", String.valueOf(a.coins), "c", "平台币余额已刷新");
        });
        on("/Ttbpay/getDJQ", r -> {
            Account a = user(r, "b");
            return a == null ? j("z", -2, "b", "0.00", "c", "用户不存在") : j("z", 1, "b", String.format(Locale.ROOT, "%.2f", a.vouchers), "c", "代金券余额已刷新");
        });
        on("/pay/getcoupons", r -> {
            Account a = user(r, "z");
            JSONArray rows = new JSONArray();
            for (Held h : a == null ? new ArrayList<Held>() : a.held) {
                if (!h.used) rows.put(held(h, r.optDouble("mm", 0) >= h.coupon.payMoney));
            }
            return j("code", 1, "msg", "ok", "data", rows);
        });
        on("/wxpay/wxpay", r -> topUp(r, true));
        on("/alipay/alipay", r -> topUp(r, false));
        on("/page", r -> {
            Order o = orders.get(r.optString("order"));
            return "<html><body>" + (o == null ? "订单不存在" : "订单 " + o.id + "，金额 " + money(o.amount) + " 元，" + (o.paid ? "已支付" : "待支付")) + "</body></html>";
        });

        // account: coupons, phone, nickname, password, cancellation, visitor binding
        on("/Sdkdetail/couponlists", r -> {
            Account a = user(r, "username");
            JSONArray rows = new JSONArray();
            double sum = 0;
            for (Coupon c : coupons) {
                if (c.remain > 0 && (a == null || heldOf(a, c) == null)) {
                    rows.put(put(coupon(c), "id", c.cid, "name", c.name, "total_number", c.total, "remain_number", c.remain));
                    sum += c.money;
                }
            }
            return j("a", "1", "b", "ok", "c", j("money", sum, "number", rows.length(), "data", rows));
        });
        on("/Sdkdetail/getcoupon", r -> {
            Account a = user(r, "username");
            Coupon c = null;
            for (Coupon each : coupons) if (each.cid == r.optInt("cid")) c = each;
            String error = a == null ? "请先登录" : c == null ? "优惠券不存在" : heldOf(a, c) != null ? "您已领取过该优惠券" : c.remain <= 0 ? "优惠券已领完" : null;
            if (error == null) {
                c.remain--;
                Held h = new Held();
                h.id = nextId++;
                h.coupon = c;
                a.held.add(h);
            }
            return abc(error, "领取成功");
        });
        on("/Sdkhome/mycoupon", r -> {
            Account a = user(r, "username");
            JSONArray rows = new JSONArray();
            for (Held h : a == null ? new ArrayList<Held>() : a.held) if (!h.used) rows.put(held(h, true));
            return j("total_page", 1, "now_page", 1, "lists", rows);
        });
        on("/Sdkhome/yzm", r -> {
            Account a = user(r, "username"), owner = byPhone(r.optString("phone"));
            String type = r.optString("type"), phone = r.optString("phone");
            return abc("1".equals(type) && owner != null ? "该手机号已被绑定"
                    : "7".equals(type) && (a == null || !phone.equals(a.phone)) ? "该手机号不是本账号绑定的手机号"
                    : "5".equals(type) && owner == null ? "该手机号未绑定账号" : issue(phone), "验证码已发送");
        });
        on("/sdkdetail/phoneBinding", r -> {
            Account a = user(r, "username");
            String phone = r.optString("phone");
            String error = a == null ? "请先登录" : byPhone(phone) != null ? "该手机号已被绑定" : !codeOk(phone, r.optString("code")) ? "验证码错误" : null;
            if (error == null) a.phone = phone;
            return abc(error, "绑定成功");
        });
        on("/sdkdetail/jieBinding", r -> {
            Account a = user(r, "username");
            String phone = r.optString("phone");
            String error = a == null ? "请先登录" : !phone.equals(a.phone) ? "该手机号不是本账号绑定的手机号" : !codeOk(phone, r.optString("code")) ? "验证码错误" : null;
            if (error == null) a.phone = null;
            return abc(error, "解绑成功");
        });
        on("/sdkhome/editxiaohao", r -> {
            Sub s = sub(user(r, "username"), r.optString("trumpetusername"));
            String nickname = r.optString("nickname").trim();
            String error = s == null ? "小号不存在" : nickname.isEmpty() ? "请输入昵称" : null;
            if (error == null) s.nickname = nickname;
            return abc(error, "修改成功");
        });
        on("/Sdkhome/forgetpassword", r -> {
            Account a = byPhone(r.optString("phone"));
            String password = r.optString("password");
            String error = a == null ? "该手机号未绑定账号" : password.isEmpty() ? "密码不能为空" : !codeOk(a.phone, r.optString("code")) ? "验证码错误" : null;
            if (error == null) a.password = password;
            return abc(error, "密码修改成功");
        });
        on("/User/userdisable", r -> {
            Account a = user(r, "username");
            if (a == null || !a.password.equals(r.optString("password"))) return j("code", 0, "msg", "密码错误");
            a.cancelled = true;
            return j("code", 1, "msg", "注销申请已提交");
        });
        on("/visitors/bdvisitors", r -> {
            Account a = user(r, "u");
            String phone = r.optString("h"), password = r.optString("j");
            String error = a == null ? "用户不存在" : byPhone(phone) != null ? "该手机号已被绑定" : password.isEmpty() ? "密码不能为空"
                    : !codeOk(phone, r.optString("i")) ? "验证码错误" : null;
            if (error != null) return j("z", 0, "d", error);
            a.phone = phone;
            a.password = password;
            return j("z", 1, "b", a.name, "c", password, "d", "绑定成功");
        });

        // WeChat OAuth (served over HTTPS, see startHttps)
        on("/sns/oauth2/access_token", r -> {
            // Only the code is read, and any non-empty code passes, with the appid and secret
            // unchecked. The openid comes from the code's hash, so one code always gives one
            // openid; WeChat accepts only a code it issued, and only once, for the app whose
            // secret is sent.
            if (r.optString("code").isEmpty()) return j("errcode", 40029, "errmsg", "invalid code");
            String token = "wxtk" + nextId++, openid = "wxo" + Math.abs(r.optString("code").hashCode());
            // Tokens kept here never lapse, whatever expires_in says, unlike WeChat's, which stop
            // working after that many seconds.
            wxTokens.put(token, openid);
            return j("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + token, "openid", openid, "scope", "snsapi_userinfo", "unionid", "wxu" + openid);
        });
        on("/sns/userinfo", r -> {
            String openid = wxTokens.get(r.optString("access_token"));
            if (openid == null || !openid.equals(r.optString("openid"))) return j("errcode", 40001, "errmsg", "invalid credential");
            // Every user gets the same fixed nickname, sex 0 and a picture served by this server,
            // where WeChat returns the user's own profile.
            return j("openid", openid, "nickname", "微信用户", "sex", 0, "headimgurl", base + "/img/head.png", "unionid", "wxu" + openid);
        });
    }

    // ---------------- for the starts and the tests ----------------

    /** Starts a server on 127.0.0.1 at a free port. */
    public static GameServer start() {
        GameServer server = new GameServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("game server stand-in did not start", e);
        }
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool(GameServer::daemon));
        server.http.start();
        server.base = "http://127.0.0.1:" + server.http.getAddress().getPort();
        return server;
    }

    public synchronized void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
    }

    /** http://127.0.0.1:port */
    public String base() {
        return base;
    }

    /** What UConstants.URL_INIT is set to; its reply makes this server the SDK's host. */
    public String initUrl() {
        return base + FOLDER + "/user/getHost";
    }

    /**
     * Starts (once) the HTTPS side, which answers the WeChat calls, and returns its base https://127.0.0.1:port.
     * Point the SDK at it with UConstants.GET_CODE_REQUEST / GET_USER_INFO .replace("https://api.weixin.qq.com", base).
     */
    public synchronized String startHttps() {
        if (https == null) {
            try {
                File dir = Files.createTempDirectory("standin").toFile(), store = new File(dir, "key.p12");
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                        "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=127.0.0.1",
                        "-ext", "SAN=ip:127.0.0.1", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", PASS,
                        "-keypass", PASS, "-noprompt").redirectErrorStream(true).start();
                String log = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (keytool.waitFor() != 0) throw new IOException("keytool: " + log);
                key = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    key.load(in, PASS.toCharArray());
                }
                store.delete();
                dir.delete();
                KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keys.init(key, PASS.toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(keys.getKeyManagers(), null, null);
                // The JDK's TLS classes set up their curve tables once, through the first security provider. Under
                // Robolectric that is Conscrypt, which refuses some of the JDK's curves, so they are set up without it.
                Provider conscrypt = Security.getProvider("Conscrypt");
                Security.removeProvider("Conscrypt");
                try {
                    ssl.createSSLEngine();
                } finally {
                    if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
                }
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", this::serve);
                https.setExecutor(Executors.newCachedThreadPool(GameServer::daemon));
                https.start();
            } catch (Exception e) {
                throw new IllegalStateException("HTTPS stand-in did not start", e);
            }
        }
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    /** Makes HttpsURLConnection (the SDK's HttpUtil) trust this server's key for the rest of the run. */
    public synchronized void trustHttps() {
        startHttps();
        try {
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            trust.setCertificateEntry("standin", key.getCertificate("standin"));
            TrustManagerFactory trusted = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trusted.init(trust);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(null, trusted.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SMS code last issued for a phone (what the user reads on the phone), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void addAccount(String name, String password, String phone) {
        newAccount(name, password, phone);
    }

    /** A snapshot: name, password, phone, realName, idNumber, cancelled, coins, vouchers, subs; null if unknown. */
    public synchronized JSONObject account(String name) {
        Account a = accounts.get(name);
        return a == null ? null : j("name", a.name, "password", a.password, "phone", a.phone, "realName", a.realName, "idNumber", a.idNumber,
                "cancelled", a.cancelled, "coins", a.coins, "vouchers", a.vouchers, "subs", subs(a));
    }

    public synchronized void addBalance(String name, int coins, double vouchers) {
        Account a = accounts.get(name);
        a.coins += coins;
        a.vouchers += vouchers;
    }

    /** Adds a notice (shown once per user, until closed); pic and url may be null. Returns its id. */
    public synchronized int addNotice(String content, String pic, String url) {
        int id = nextId++;
        notices.add(j("id", id, "content", content, "status", 1, "pic", pic, "url", url));
        return id;
    }

    /** Adds a coupon to collect: "满payMoney元减money元", 100 of them. Returns its cid. */
    public synchronized int addCoupon(String name, double money, double payMoney) {
        Coupon c = new Coupon();
        c.cid = nextId++;
        c.name = name;
        c.money = money;
        c.payMoney = payMoney;
        c.total = c.remain = 100;
        c.start = LocalDate.now().toString();
        c.end = LocalDate.now().plusDays(30).toString();
        coupons.add(c);
        return c.cid;
    }

    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) last = id;
        return last;
    }

    public synchronized boolean isPaid(String orderId) {
        return orders.containsKey(orderId) && orders.get(orderId).paid;
    }

    /** Marks an order paid, as the pay provider's notice would (a coin top-up then adds its coins). */
    public synchronized void markPaid(String orderId) {
        if (!orders.containsKey(orderId)) throw new IllegalArgumentException("no order " + orderId);
        paid(orders.get(orderId));
    }

    /** The request bodies received at a path (e.g. "/user/setRole", or a whole UConstants URL), oldest first. */
    public synchronized List<JSONObject> received(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        p = p.contains(FOLDER) ? p.substring(p.indexOf(FOLDER) + FOLDER.length()) : p;
        return new ArrayList<>(received.getOrDefault(p.contains("?") ? p.substring(0, p.indexOf('?')) : p, new ArrayList<>()));
    }

    // ---------------- serving ----------------

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        path = path.startsWith(FOLDER) ? path.substring(FOLDER.length()) : path;
        Object reply = null;
        int status = 404;
        try {
            JSONObject request = request(exchange);
            if (path.startsWith("/img/")) {
                reply = png(path);
            } else {
                synchronized (this) {
                    Function<JSONObject, Object> route = routes.get(path);
                    if (route != null) {
                        received.computeIfAbsent(path, k -> new ArrayList<>()).add(request);
                        reply = route.apply(request);
                    }
                }
            }
            status = reply == null ? 404 : 200;
        } catch (JSONException e) {
            status = 400;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        byte[] body = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
                : reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The JSON body, with the query's parameters added. */
    private static JSONObject request(HttpExchange exchange) throws IOException, JSONException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return request;
    }

    /** Registers a handler under one or more paths (separated by spaces), matched without case. */
    private void on(String paths, Function<JSONObject, Object> handler) {
        for (String path : paths.split(" ")) routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "game-server-standin");
        thread.setDaemon(true);
        return thread;
    }

    // ---------------- state ----------------

    private Account newAccount(String name, String password, String phone) {
        Account a = new Account();
        a.name = name;
        a.password = password;
        a.phone = phone;
        accounts.put(name, a);
        addSub(a, "小号1");
        return a;
    }

    private void addSub(Account a, String nickname) {
        Sub s = new Sub();
        s.username = "xh" + (10000 + nextId++);
        s.nickname = nickname;
        s.loginTime = a.loginTime != 0 ? a.loginTime : System.currentTimeMillis() / 1000;
        a.subs.add(s);
    }

    private JSONArray subs(Account a) {
        JSONArray rows = new JSONArray();
        for (Sub s : a.subs) {
            rows.put(j("username", s.username, "nickname", s.nickname, "sign", sign(s.username, s.loginTime), "login_time", String.valueOf(s.loginTime)));
        }
        return rows;
    }

    private Account user(JSONObject request, String key) {
        return accounts.get(request.has(key) ? request.optString(key) : request.optString("username"));
    }

    private static Sub sub(Account a, String username) {
        for (Sub s : a == null ? new ArrayList<Sub>() : a.subs) if (s.username.equals(username)) return s;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    private JSONObject realName(Account a, JSONObject reply) {
        return put(reply, "nrz", a.idNumber == null ? "0" : "1", "frz", realNameForced ? "1" : "0", "lmit", "0");
    }

    /** Issues a 6-digit code for a phone; returns the error, or null. */
    private String issue(String phone) {
        if (!phone.matches("1\\d{10}")) return "手机号码格式不正确";
        smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return null;
    }

    /** Whether the code is the one issued for the phone; a right code is used up. */
    private boolean codeOk(String phone, String code) {
        boolean ok = !code.isEmpty() && code.equals(smsCodes.get(phone));
        if (ok) smsCodes.remove(phone);
        return ok;
    }

    private static Held heldOf(Account a, Coupon c) {
        for (Held h : a.held) if (h.coupon == c) return h;
        return null;
    }

    /** An order from ApiClient's order fields; error set when the user or the coupon (cid = held coupon id) won't do. */
    private Order place(JSONObject r) {
        Order o = new Order();
        Account a = user(r, "username");
        o.id = r.optString("orderid").isEmpty() ? "od" + System.currentTimeMillis() + nextId++ : r.optString("orderid");
        o.type = r.optString("paytype");
        o.amount = r.optDouble("amount", 0);
        o.money = r.optDouble("money", 0);
        String cid = r.optString("cid", "0");
        if (a == null) {
            o.error = "用户不存在";
            return o;
        }
        o.user = a.name;
        for (Held h : a.held) if (String.valueOf(h.id).equals(cid)) o.coupon = h;
        if (!cid.isEmpty() && !"0".equals(cid)) {
            if (o.coupon == null || o.coupon.used) o.error = "优惠券不可用";
            else if (("ptb".equals(o.type) ? o.money / 10 : o.money) < o.coupon.coupon.payMoney) o.error = "未满足优惠券使用条件";
        }
        return o;
    }

    /** A real-money order: kept unpaid, or completed at once when its coupon covers the whole price. */
    private Order realMoney(JSONObject r) {
        Order o = place(r);
        if (o.error == null) {
            orders.put(o.id, o);
            if (o.coupon != null && o.money - o.coupon.coupon.money < 0.001) paid(o);
        }
        return o;
    }

    private JSONObject balancePay(JSONObject r, boolean coins) {
        Order o = place(r);
        if (o.error != null) return j("z", 0, "c", o.error);
        Account a = accounts.get(o.user);
        if ((coins ? a.coins : a.vouchers) < o.amount - 0.001) return j("z", -34, "c", coins ? "平台币余额不足" : "代金券余额不足");
        if (coins) a.coins -= (int) Math.ceil(o.amount);
        else a.vouchers = Math.round((a.vouchers - o.amount) * 100) / 100.0;
        orders.put(o.id, o);
        paid(o);
        return j("z", 1, "b", o.id, "c", coins ? "平台币支付成功" : "代金券支付成功");
    }

    private JSONObject topUp(JSONObject r, boolean wechat) {
        Order o = place(r);
        if (o.error == null && o.amount <= 0) o.error = "充值金额不正确";
        if (o.error != null) return abc(o.error, null);
        o.type = wechat ? "wx" : "zfb";
        o.topUp = true;
        orders.put(o.id, o);
        return j("a", "1", "b", "下单成功", "c", wechat ? page(o) : alipayInfo(o));
    }

    private void paid(Order o) {
        if (o.paid) return;
        o.paid = true;
        if (o.coupon != null) o.coupon.used = true;
        if (o.topUp) accounts.get(o.user).coins += (int) Math.round(o.amount * 10);
    }

    private String page(Order o) {
        return base + "/page?order=" + o.id;
    }

    private static String alipayInfo(Order o) {
        return "out_trade_no=" + o.id + "&total_amount=" + money(o.amount) + "&subject=" + o.type;
    }

    private JSONObject coupon(Coupon c) {
        return j("cid", c.cid, "gid", 0, "coupon_money", money(c.money), "pay_money", money(c.payMoney), "start_time", c.start,
                "end_time", c.end, "time", c.start, "gamename", "全部游戏", "agent", "", "pic1", "");
    }

    /** A held coupon, in the keys of both DeductionInfo and CouponMyListResult.ListsBean. */
    private JSONObject held(Held h, boolean usable) {
        return put(coupon(h.coupon), "id", h.id, "coupon_name", h.coupon.name, "status", "0", "av_time", h.coupon.end, "av", usable ? "1" : "0", "is_get", "1");
    }

    // ---------------- replies ----------------

    private static JSONObject j(Object... pairs) {
        return put(new JSONObject(), pairs);
    }

    private static JSONObject put(JSONObject json, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** The a/b reply: a "1" with the ok message, or "0" with the error. */
    private static JSONObject abc(String error, String ok) {
        return error == null ? j("a", "1", "b", ok) : j("a", "0", "b", error);
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static String sign(String username, long loginTime) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((username + loginTime).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain solid 64x64 PNG, its colour taken from the name. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
