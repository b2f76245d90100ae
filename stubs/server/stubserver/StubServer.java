/*
 * Stand-in for the app's API server and QR service: a small HTTP server on a free
 * loopback port that does the work on its own in-memory state, loaded from seed.json at start.
 * Tests start it, point the app at url(), and read or change its state through the methods below.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer
{
    static {
        System.setProperty("java.awt.headless", "true");
    }

    static class User
    {
        String phone, pwd, nick, head, token, pushCode, referrer;
        int vipType;
        long deposit, paid, paying; // fen
        JSONObject card;
        List<JSONObject> commissions = new ArrayList<>();
        List<JSONObject> withdrawals = new ArrayList<>();
        List<JSONObject> addresses = new ArrayList<>();
    }

    static class Order
    {
        String id, phone, time;
        int type; // 1 vip, 2 goods
        int vipId, goodsId, buyNum;
        long price, total; // fen
        boolean paid;
    }

    static class Part
    {
        String fileName;
        byte[] bytes;
    }

    private HttpServer server;
    private ExecutorService executor;
    private String base;
    private final Random random = new Random();
    private int seq = 10000;

    private String official;
    private JSONObject latest, agreement;
    private final List<JSONObject> vips = new ArrayList<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final List<JSONObject> goods = new ArrayList<>();
    private final List<JSONObject> news = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>(); // newest first
    private final Map<String, String> picCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Part> uploads = new HashMap<>();

    public static StubServer start()
    {
        StubServer s = new StubServer();
        s.load();
        Pictures.square("start"); // loads the image classes now, not under the lock of a first request
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        return s;
    }

    public String url()
    {
        return base;
    }

    public void stop()
    {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone)
    {
        return smsCodes.get(phone);
    }

    /** The picture code last drawn for the device id, or null. */
    public synchronized String picCode(String cid)
    {
        return picCodes.get(cid);
    }

    public synchronized void setLatestVersion(int code, String name)
    {
        latest.put("appVersion", code);
        latest.put("versionName", name);
    }

    /** Marks an order paid, as the payment service's notice would; a paid vip order makes its user that member type. */
    public synchronized void markPaid(String orderId)
    {
        Order o = order(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        o.paid = true;
        if (o.type == 1) {
            find(o.phone).vipType = o.vipId;
        }
    }

    /** Id of the newest order (vip or goods), or null. */
    public synchronized String lastOrderId()
    {
        return orders.isEmpty() ? null : orders.get(0).id;
    }

    /** The user's current token, or null. */
    public synchronized String token(String phone)
    {
        User u = find(phone);
        return u == null ? null : u.token;
    }

    public static void main(String[] args)
    {
        StubServer s = start();
        System.out.println(s.url());
    }

    // ---- seed ----

    private void load()
    {
        JSONObject seed;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        official = seed.getString("officialServiceNumber");
        latest = seed.getJSONObject("latest");
        agreement = seed.getJSONObject("agreement");
        addAll(vips, seed.getJSONArray("vips"));
        addAll(banners, seed.getJSONArray("banners"));
        addAll(goods, seed.getJSONArray("goods"));
        addAll(news, seed.getJSONArray("news"));
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.phone = j.getString("userName");
            u.pwd = j.getString("pwd");
            u.nick = j.getString("nickName");
            u.head = j.getString("headImgUrl");
            u.token = j.getString("token");
            u.pushCode = j.getString("pushCode");
            u.referrer = j.getString("referrer");
            u.vipType = j.getIntValue("vipType");
            u.deposit = j.getLongValue("commissionDeposit");
            u.paid = j.getLongValue("commissionPaid");
            u.paying = j.getLongValue("commissionPaying");
            u.card = j.getJSONObject("card");
            addAll(u.commissions, j.getJSONArray("commissions"));
            addAll(u.withdrawals, j.getJSONArray("withdrawals"));
            addAll(u.addresses, j.getJSONArray("addresses"));
            JSONArray os = j.getJSONArray("orders");
            for (int i = 0; os != null && i < os.size(); i++) {
                JSONObject oj = os.getJSONObject(i);
                Order od = new Order();
                od.id = oj.getString("id");
                od.phone = u.phone;
                od.type = 2;
                od.goodsId = oj.getIntValue("goodsId");
                od.buyNum = oj.getIntValue("buyNum");
                od.price = goodsById(od.goodsId).getLongValue("price");
                od.total = od.price * od.buyNum;
                od.time = oj.getString("insertTimeStr");
                od.paid = oj.getBooleanValue("paid");
                orders.add(od);
            }
            users.add(u);
        }
    }

    private static void addAll(List<JSONObject> to, JSONArray from)
    {
        for (int i = 0; from != null && i < from.size(); i++) {
            to.add(from.getJSONObject(i));
        }
    }

    // ---- http ----

    private void handle(HttpExchange ex) throws IOException
    {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Part> files = new HashMap<>();
            if (type != null && type.startsWith("multipart/")) {
                multipart(type, body, params, files);
            } else {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                route(ex, path, params, files);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> p, Map<String, Part> files) throws IOException
    {
        if (path.equals("/api/qrcode/push_code")) {
            String code = p.get("pushCode");
            if (isEmpty(code)) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "image/png", Pictures.qr(code));
            }
        } else if (path.equals("/api/check_code/app")) {
            String cid = p.containsKey("cid") ? p.get("cid") : ex.getRequestHeaders().getFirst("cid");
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append(random.nextInt(10));
            }
            picCodes.put(String.valueOf(cid), code.toString());
            send(ex, 200, "image/png", Pictures.code(code.toString()));
        } else if (path.startsWith("/api/")) {
            String cid = ex.getRequestHeaders().getFirst("cid");
            String token = ex.getRequestHeaders().getFirst("token");
            JSONObject r = api(path.substring(5), p, token, cid, files);
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/")) {
            // Every /img/ address gets a plain colour square made from its name, not a stored
            // picture, so any image address in the seed answers with some PNG.
            send(ex, 200, "image/png", Pictures.square(path.substring(5)));
        } else if (uploads.containsKey(path.substring(1))) {
            Part f = uploads.get(path.substring(1));
            send(ex, 200, f.fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", f.bytes);
        } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
            // The update download is 200 KB of random bytes, seeded by the path's hash so the same
            // address gives the same bytes each time. It is not an installable package, unlike
            // what a real release address serves.
            byte[] apk = new byte[200 * 1024];
            new Random(path.hashCode()).nextBytes(apk);
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.equals("/agreement.html")) {
            html(ex, agreement.getString("title"), agreement.getString("content"));
        } else {
            JSONObject page = page(path.substring(1));
            if (page != null) {
                html(ex, page.getString("title"), page.getString("content"));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The news item or goods whose page is at that relative address. */
    private JSONObject page(String rel)
    {
        for (JSONObject n : news) {
            if (rel.equals(n.getString("newsUrl"))) return n;
        }
        for (JSONObject g : goods) {
            if (rel.equals(g.getString("detailUrl"))) return g;
        }
        return null;
    }

    private void html(HttpExchange ex, String title, String content) throws IOException
    {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>");
        b.append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        for (String para : content.split("\n")) {
            b.append("<p>").append(esc(para)).append("</p>");
        }
        b.append("</body></html>");
        send(ex, 200, "text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- api ----

    private JSONObject api(String act, Map<String, String> p, String token, String cid, Map<String, Part> files)
    {
        switch (act) {
            case "send_msg/app":
                return sendSms(p.get("phone"), p.get("checkCode"), cid);
            case "user/is_exist":
                return ok(find(p.get("phone")) != null ? "exist" : "no_exist");
            case "user/reg2":
                return register(p);
            case "user/login": {
                User u = find(p.get("userName"));
                if (u == null) return reply(-7, "该手机号未注册", null);
                if (!u.pwd.equals(p.get("pwd"))) return fail("密码错误");
                u.token = newToken();
                return ok(userJson(u));
            }
            case "user/forget_pwd": {
                User u = find(p.get("userName"));
                if (u == null) return reply(-7, "该手机号未注册", null);
                if (!smsOk(u.phone, p.get("msgCode"))) return fail("短信验证码错误");
                if (isEmpty(p.get("pwd"))) return fail("请输入新密码");
                smsCodes.remove(u.phone);
                u.pwd = p.get("pwd");
                u.token = newToken();
                return ok(userJson(u));
            }
            case "app_home_page/vip_info": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject v : vips) {
                    JSONObject j = v.clone();
                    StringBuilder pics = new StringBuilder();
                    for (String pic : v.getString("appViewPic").split("\\|")) {
                        pics.append(pics.length() > 0 ? "|" : "").append(abs(pic));
                    }
                    j.put("appViewPic", pics.toString());
                    list.add(j);
                }
                return ok(list);
            }
            case "app_home_page/banner": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject b : banners) {
                    list.add(withAbs(b, "picUrl"));
                }
                return ok(list);
            }
            case "goods/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject g : goods) {
                    list.add(goodsJson(g));
                }
                return paged(list, p);
            }
            case "news/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject n : news) {
                    JSONObject j = withAbs(n, "newsUrl");
                    j.remove("content");
                    list.add(j);
                }
                return paged(list, p);
            }
            case "app/version/latest": {
                JSONObject j = latest.clone();
                j.put("downUrl", base + "files/app-" + latest.getString("versionName") + ".apk");
                return ok(j);
            }
        }
        User u = byToken(token);
        if (u == null) {
            return reply(600, isEmpty(token) ? "请先登录" : "登录已失效，请重新登录", null);
        }
        return userApi(u, act, p, files);
    }

    private JSONObject userApi(User u, String act, Map<String, String> p, Map<String, Part> files)
    {
        switch (act) {
            case "user/info":
                return ok(userJson(u));
            case "user/nick/update":
                if (isEmpty(p.get("newNick"))) return fail("昵称不能为空");
                u.nick = p.get("newNick");
                return ok(null);
            case "upload/image": {
                Part f = files.get("image");
                if (f == null || f.bytes.length == 0) return fail("请选择图片");
                String name = f.fileName == null ? "" : f.fileName;
                String rel = "upload/" + (++seq) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
                uploads.put(rel, f);
                return ok(base + rel);
            }
            case "user/head/update": {
                String head = p.get("headUrl");
                if (isEmpty(head)) return fail("头像地址为空");
                u.head = head.startsWith(base) ? head.substring(base.length()) : head;
                return ok(abs(u.head));
            }
            case "user/card":
                if (u.card == null) return reply(404, "未绑定银行卡", null);
                return ok(u.card);
            case "user/card_save":
                if (isEmpty(p.get("account")) || isEmpty(p.get("bankName"))) return fail("请填写完整的银行卡信息");
                u.card = new JSONObject(true);
                u.card.put("userName", p.get("userName"));
                u.card.put("bankAccount", p.get("account"));
                u.card.put("bankName", p.get("bankName"));
                u.card.put("bankBranchName", p.get("bankBranchName"));
                return ok(null);
            case "user/push_list": {
                List<JSONObject> list = new ArrayList<>();
                for (User t : users) {
                    if (u.phone.equals(t.referrer)) {
                        JSONObject j = brief(t);
                        j.put("vipTypeName", vipTypeName(t.vipType));
                        list.add(j);
                    }
                }
                return ok(list);
            }
            case "user/get_grade_push_user": {
                User ref = find(u.referrer);
                return ref == null ? reply(404, "暂无推荐人", null) : ok(brief(ref));
            }
            case "user/withdraw/apply":
                return withdraw(u, p.get("moneyApply"));
            case "user/withdraw/list":
                return paged(u.withdrawals, p);
            case "user/commission/list":
                return paged(u.commissions, p);
            case "vip/order": {
                JSONObject vip = null;
                for (JSONObject v : vips) {
                    if (String.valueOf(v.getIntValue("id")).equals(p.get("vip"))) vip = v;
                }
                if (vip == null) return fail("会员类型不存在");
                Order o = newOrder(u, 1, "V");
                o.vipId = vip.getIntValue("id");
                o.price = o.total = vip.getLongValue("vipPrice");
                return ok(o.id);
            }
            case "goods_order/order": {
                JSONObject g = goodsById(toInt(p.get("goodsId"), -1));
                int num = toInt(p.get("buyNum"), 0);
                if (g == null) return fail("商品不存在");
                if (num < 1) return fail("购买数量不正确");
                Order o = newOrder(u, 2, "G");
                o.goodsId = g.getIntValue("id");
                o.buyNum = num;
                o.price = g.getLongValue("price");
                o.total = o.price * num;
                return ok(o.id);
            }
            case "order/alipay": {
                Order o = order(p.get("orderId"));
                if (o == null || !o.phone.equals(u.phone) || !String.valueOf(o.type).equals(p.get("orderType"))) {
                    return fail("订单不存在");
                }
                if (o.paid) return reply(-20, "订单已支付", null);
                String subject = o.type == 1 ? vipTypeName(o.vipId) : goodsById(o.goodsId).getString("title");
                // The order string carries fixed app_id and sign values, not a signature made with
                // a merchant key as Alipay's app payment needs. total_amount turns fen into yuan
                // with two decimals, so a total of 1990 gives 19.90.
                return ok("app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.id
                        + "&total_amount=" + BigDecimal.valueOf(o.total, 2).toPlainString()
                        + "&subject=" + enc(subject) + "&sign=stub");
            }
            case "goods_order/list": {
                List<JSONObject> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.type == 2 && o.phone.equals(u.phone)) {
                        JSONObject j = new JSONObject(true);
                        j.put("id", o.id);
                        j.put("orderStatus", o.paid ? 1 : 0);
                        j.put("insertTimeStr", o.time);
                        j.put("totalAmount", o.total);
                        j.put("orderPrice", o.price);
                        j.put("buyNum", o.buyNum);
                        j.put("goodsInfo", goodsJson(goodsById(o.goodsId)));
                        list.add(j);
                    }
                }
                return paged(list, p);
            }
            case "user_address/my_address":
                return ok(u.addresses);
            case "user_address/save": {
                int id = toInt(p.get("id"), 0);
                JSONObject a = null;
                if (id == 0) {
                    a = new JSONObject(true);
                    a.put("id", ++seq);
                    u.addresses.add(0, a);
                } else {
                    for (JSONObject x : u.addresses) {
                        if (x.getIntValue("id") == id) a = x;
                    }
                    if (a == null) return fail("地址不存在");
                }
                for (String k : new String[]{"receiver", "receiverPhone", "addressDetail", "zipCode",
                        "regionProvince", "regionCity", "regionCountry"}) {
                    a.put(k, p.get(k));
                }
                return ok(a.getIntValue("id"));
            }
        }
        return reply(404, "接口不存在", null);
    }

    private JSONObject sendSms(String phone, String checkCode, String cid)
    {
        String code = picCodes.get(String.valueOf(cid));
        if (code == null || !code.equalsIgnoreCase(checkCode)) return fail("图片验证码错误");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
        String sms = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, sms);
        // No text message is sent. The code is only printed to standard output and kept in
        // smsCodes, where tests read it through smsCode().
        System.out.println("sms " + phone + " " + sms);
        return ok(null);
    }

    private JSONObject register(Map<String, String> p)
    {
        String phone = p.get("userName");
        if (!smsOk(phone, p.get("msgCode"))) return fail("短信验证码错误");
        if (find(phone) != null) return fail("该手机号已注册");
        if (isEmpty(p.get("pwd"))) return fail("请输入密码");
        User ref = null;
        if (!isEmpty(p.get("pushCode"))) {
            for (User t : users) {
                if (t.pushCode.equalsIgnoreCase(p.get("pushCode").trim())) ref = t;
            }
            if (ref == null) return fail("推荐码不存在");
        }
        smsCodes.remove(phone);
        User u = new User();
        u.phone = phone;
        u.pwd = p.get("pwd");
        u.nick = isEmpty(p.get("nickName")) ? phone : p.get("nickName");
        u.referrer = ref == null ? null : ref.phone;
        u.token = newToken();
        do {
            StringBuilder c = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                c.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            u.pushCode = c.toString();
        } while (byPushCode(u.pushCode) != null);
        users.add(u);
        return ok(userJson(u));
    }

    private JSONObject withdraw(User u, String moneyApply)
    {
        long fen;
        try {
            fen = new BigDecimal(moneyApply.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (RuntimeException e) {
            return fail("请输入正确的金额");
        }
        if (fen < 100) return fail("提现金额不能少于1元");
        if (fen > u.deposit) return fail("可提现佣金不足");
        if (u.card == null) return fail("请先绑定银行卡");
        JSONObject w = new JSONObject(true);
        w.put("totAmount", fen);
        w.put("payStatus", 0);
        w.put("logTimeStr", now());
        w.put("bankName", u.card.getString("bankName"));
        w.put("bankAccount", u.card.getString("bankAccount"));
        u.withdrawals.add(0, w);
        u.deposit -= fen;
        u.paying += fen;
        return ok(null);
    }

    private JSONObject paged(List<JSONObject> all, Map<String, String> p)
    {
        int page = toInt(p.get("p"), 1);
        int size = toInt(p.get("psize"), 10);
        if (size <= 0) size = 10;
        if (page < 1) return reply(400, "页码错误", null);
        int from = (page - 1) * size;
        if (from >= all.size() && page > 1) return reply(404, "没有更多数据了", null);
        JSONObject d = new JSONObject(true);
        d.put("content", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        d.put("totalElements", all.size());
        d.put("totalPages", (all.size() + size - 1) / size);
        d.put("size", size);
        JSONObject pageable = new JSONObject();
        pageable.put("pageNumber", page - 1);
        d.put("pageable", pageable);
        return ok(d);
    }

    private JSONObject userJson(User u)
    {
        JSONObject j = new JSONObject(true);
        j.put("userName", u.phone);
        j.put("nickName", u.nick);
        j.put("headImgUrl", isEmpty(u.head) ? null : abs(u.head));
        j.put("token", u.token);
        j.put("vipType", u.vipType);
        j.put("vipTypeName", vipTypeName(u.vipType));
        j.put("pushCode", u.pushCode);
        j.put("commission", u.deposit + u.paying + u.paid);
        j.put("commissionDeposit", u.deposit);
        j.put("commissionPaid", u.paid);
        j.put("commissionPaying", u.paying);
        j.put("officialServiceNumberView", official);
        return j;
    }

    private JSONObject brief(User u)
    {
        JSONObject j = new JSONObject(true);
        j.put("userName", u.phone);
        j.put("nickName", u.nick);
        j.put("headImgUrl", isEmpty(u.head) ? null : abs(u.head));
        return j;
    }

    private JSONObject goodsJson(JSONObject g)
    {
        JSONObject j = withAbs(withAbs(g, "thumb"), "detailUrl");
        j.remove("content");
        return j;
    }

    private String vipTypeName(int type)
    {
        for (JSONObject v : vips) {
            if (v.getIntValue("id") == type) return v.getString("vipName");
        }
        return "普通用户";
    }

    private Order newOrder(User u, int type, String prefix)
    {
        Order o = new Order();
        o.id = prefix + (++seq);
        o.phone = u.phone;
        o.type = type;
        o.time = now();
        orders.add(0, o);
        return o;
    }

    private Order order(String id)
    {
        for (Order o : orders) {
            if (o.id.equals(id)) return o;
        }
        return null;
    }

    private JSONObject goodsById(int id)
    {
        for (JSONObject g : goods) {
            if (g.getIntValue("id") == id) return g;
        }
        return null;
    }

    private User find(String phone)
    {
        for (User u : users) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private User byToken(String token)
    {
        for (User u : users) {
            if (!isEmpty(token) && token.equals(u.token)) return u;
        }
        return null;
    }

    private User byPushCode(String code)
    {
        for (User u : users) {
            if (code.equals(u.pushCode)) return u;
        }
        return null;
    }

    private boolean smsOk(String phone, String code)
    {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    // ---- small helpers ----

    private String abs(String rel)
    {
        return rel == null || rel.startsWith("http") ? rel : base + rel;
    }

    private JSONObject withAbs(JSONObject o, String key)
    {
        JSONObject j = o.clone();
        j.put(key, abs(o.getString(key)));
        return j;
    }

    private static JSONObject ok(Object data)
    {
        return reply(200, "操作成功", data);
    }

    private static JSONObject fail(String message)
    {
        return reply(400, message, null);
    }

    private static JSONObject reply(int status, String message, Object data)
    {
        JSONObject r = new JSONObject(true);
        r.put("status", status);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    private static String newToken()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    private static int toInt(String s, int def)
    {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String esc(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String enc(String s)
    {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String s)
    {
        Map<String, String> m = new HashMap<>();
        if (isEmpty(s)) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits a multipart body at its boundary: file parts go to files, the others to params. */
    private static void multipart(String type, byte[] body, Map<String, String> params, Map<String, Part> files)
    {
        int i = type.indexOf("boundary=");
        if (i < 0) return;
        String boundary = type.substring(i + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String chunk : all.split(Pattern.quote("--" + boundary))) {
            int h = chunk.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = chunk.substring(0, h);
            String data = chunk.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            Matcher file = FILE_NAME.matcher(head);
            if (file.find()) {
                Part f = new Part();
                f.fileName = file.group(1);
                f.bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                files.put(name.group(1), f);
            } else {
                params.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(b);
            out.close();
        }
    }
}
