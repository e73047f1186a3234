// Stand-in for the maker's API server (not rebuilt): a small HTTP server with in-memory users, orders,
// addresses and feedback, and its catalogue (version, share, VIP packages, goods, adverts) from
// catalog.json beside it. Calls are POSTs of JSON (adverts, tracker: GET); each answer is
// {"code","msg","data"}, code 401 for a missing or unknown token. Orders are created unpaid and
// nothing here pays them, so nobody becomes VIP.
// Start: ApiServer.start(0) from tests (free port, see getBaseUrl()) or main(port) from the command line.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    static final File DIR = new File(System.getProperty("api.server.dir", "stubs/server"));
    static final int PAGE_SIZE = 10;

    final Gson gson = new Gson();
    final JsonObject catalog;
    final String base;
    final HttpServer http;

    final Map<String, JsonObject> users = new HashMap<>();   // by account key ("mobile:138..", "qq:openid")
    final Map<String, JsonObject> tokens = new HashMap<>();  // token -> user
    final List<JsonObject> orders = new ArrayList<>();       // goods orders, VIP orders in vipOrders
    final List<JsonObject> vipOrders = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<String> channels = new ArrayList<>();
    final List<String> tracks = new ArrayList<>();
    int nextId = 1;

    /** Starts on 127.0.0.1 (port 0 picks a free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("API server stand-in on " + server.base);
    }

    ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(new File(DIR, "catalog.json").toPath()), StandardCharsets.UTF_8);
        catalog = JsonParser.parseString(text.replace("${base}", base)).getAsJsonObject();
        http.createContext("/", this::handle);
        http.start();
    }

    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            File file = new File(new File(DIR, "files"), path.substring(6).replace("/", ""));
            send(ex, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0],
                    "application/octet-stream");
            return;
        }
        JsonObject body = null;
        try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(in);
            body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject answer;
        if (path.startsWith("tracker")) {
            tracks.add(ex.getRequestURI().toString());
            answer = ok(null);
        } else {
            answer = call(path, body, token);
        }
        send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    JsonObject call(String path, JsonObject in, String token) {
        switch (path) {
            case "user/mobileLogin":
                return login("mobile:" + str(in, "mobile"), str(in, "mobile"), in);
            case "user/thirdLogin":
                return login(("qq".equals(str(in, "code")) ? "qq:" : "wx:") + str(in, "account"), null, in);
            case "user/share":
                return ok(catalog.get("share"));
            case "app/customer":
                return ok(catalog.get("customer"));
            case "user/question":
                return ok(catalog.get("question"));
            case "app/channel":
                channels.add(str(in, "channel"));
                return ok(null);
            case "app/update":
                return ok(update());
            case "vip/configs":
                return ok(catalog.get("vip"));
            case "mall/cates":
                return ok(catalog.get("categories"));
            case "mall/goods":
                return ok(page(goods(num(in, "cate_id")), in));
            case "mall/detail":
                JsonObject goods = findGoods(num(in, "goods_id"));
                return goods == null ? fail(404, "商品不存在") : ok(detail(goods));
            case "advert/list":
                return ok(catalog.get("adverts"));
            default:
        }
        JsonObject user = tokens.get(token);
        if (user == null) {
            return fail(401, "token invalid");
        }
        switch (path) {
            case "user/info":
                return ok(userInfo(user));
            case "user/logout":
                tokens.remove(token);
                return ok(null);
            case "user/cancel":
                users.values().remove(user);
                tokens.values().removeIf(u -> u == user);
                return ok(null);
            case "user/feedback":
                if (str(in, "content").trim().isEmpty()) return fail(400, "请填写反馈内容");
                in.addProperty("uid", uid(user));
                feedback.add(in);
                return ok(null);
            case "vip/aliOrder":
            case "vip/wxOrder":
                return vipOrder(user, in, path.equals("vip/wxOrder"));
            case "address/save":
                return saveAddress(user, in);
            case "mall/order":
                return goodsOrder(user, in);
            case "mall/orders":
                // The list types: 0 all, 3 unpaid (status 1), 1 paid (status 2), 2 shipped (status 3).
                int status = new int[]{0, 2, 3, 1}[num(in, "type") & 3];
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (num(o, "uid") == uid(user) && (status == 0 || num(o, "order_status") == status)) list.add(o);
                }
                return ok(page(list, in));
            case "mall/cancelOrder":
            case "mall/payOrder":
                JsonObject order = null;
                for (JsonObject o : orders) {
                    if (num(o, "uid") == uid(user) && str(o, "trade_no").equals(str(in, "trade_no"))) order = o;
                }
                if (order == null || num(order, "order_status") != 1) return fail(400, "订单不可操作");
                if (path.equals("mall/cancelOrder")) {
                    orders.remove(order);
                    return ok(null);
                }
                JsonObject pay = new JsonObject();
                pay.addProperty("link", "out_trade_no=" + str(order, "trade_no") + "&total_amount="
                        + str(order, "total_money") + "&subject=" + str(order, "goods_name"));
                return ok(pay);
            default:
                return fail(404, "unknown call " + path);
        }
    }

    /** Finds or creates the user of the account and gives it a fresh token. */
    JsonObject login(String key, String mobile, JsonObject in) {
        if (key.endsWith(":")) return fail(400, "账号为空");
        JsonObject user = users.get(key);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", nextId++);
            user.addProperty("mobile", mobile);
            user.addProperty("nickname", mobile != null ? mobile : str(in, "nickname"));
            user.addProperty("avatar", str(in, "avatar"));
            user.addProperty("status", "1");
            user.addProperty("expire_date", "");
            users.put(key, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject res = userInfo(user);
        res.remove("mobile");
        res.addProperty("uid", uid(user));
        res.addProperty("token", token);
        return ok(res);
    }

    JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("uid");
        int count = 0;
        for (JsonObject o : orders) if (num(o, "uid") == uid(user)) count++;
        info.addProperty("order_count", count);
        return info;
    }

    JsonObject update() {
        JsonObject v = catalog.getAsJsonObject("version").deepCopy();
        String file = v.remove("file").getAsString();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(new File(DIR, "files"), file).toPath()));
            v.addProperty("md5", String.format("%032x", new java.math.BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        v.addProperty("url", base + "files/" + file);
        return v;
    }

    JsonObject vipOrder(JsonObject user, JsonObject in, boolean wx) {
        JsonObject config = null;
        for (JsonElement e : catalog.getAsJsonArray("vip")) {
            if (str(e.getAsJsonObject(), "config_id").equals(str(in, "config_id"))) config = e.getAsJsonObject();
        }
        if (config == null) return fail(404, "套餐不存在");
        String tradeNo = "V" + System.currentTimeMillis() + nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("uid", uid(user));
        order.addProperty("trade_no", tradeNo);
        order.addProperty("config_id", str(config, "config_id"));
        order.addProperty("payment", str(in, "payment"));
        order.addProperty("paid", false);
        vipOrders.add(order);
        JsonObject res = new JsonObject();
        if (wx) {
            // The WeChat Pay fields here are fixed or made up: appid and partnerid are fixed
            // texts, and sign is a fixed string. Real WeChat Pay app payment expects a registered
            // app id and merchant id, a prepay id issued by WeChat, and a signature computed over
            // the other fields, so no payment client can complete this request.
            res.addProperty("appid", "wx0000000000000000");
            res.addProperty("partnerid", "1000000000");
            res.addProperty("prepayid", "wx" + tradeNo);
            res.addProperty("package", "Sign=WXPay");
            res.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            res.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            res.addProperty("sign", "stand-in");
        } else {
            // The link holds only three plain query fields: trade number, price and title. A real
            // Alipay app order string also carries the app id, method and a signature, so this
            // link cannot start an Alipay payment.
            res.addProperty("link", "out_trade_no=" + tradeNo + "&total_amount=" + str(config, "price")
                    + "&subject=" + str(config, "title"));
        }
        return ok(res);
    }

    JsonObject saveAddress(JsonObject user, JsonObject in) {
        if (str(in, "contact").isEmpty() || str(in, "mobile").isEmpty() || str(in, "detail").isEmpty()) {
            return fail(400, "请检查收件人信息是否正确");
        }
        JsonObject address = findOwn(addresses, user, num(in, "id"));
        if (address == null) {
            if (num(in, "id") != 0) return fail(404, "地址不存在");
            address = new JsonObject();
            address.addProperty("id", nextId++);
            address.addProperty("uid", uid(user));
            addresses.add(address);
        }
        for (String key : new String[]{"contact", "mobile", "country_id", "detail", "pcc_str"}) {
            address.add(key, in.get(key));
        }
        return ok(address);
    }

    JsonObject goodsOrder(JsonObject user, JsonObject in) {
        JsonObject goods = findGoods(num(in, "goods_id"));
        if (goods == null) return fail(404, "商品不存在");
        if (findOwn(addresses, user, num(in, "address_id")) == null) return fail(400, "请选择收货地址");
        int amount = Math.max(1, num(in, "amount"));
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId++);
        order.addProperty("uid", uid(user));
        order.addProperty("trade_no", "G" + System.currentTimeMillis() + order.get("id").getAsInt());
        order.addProperty("goods_id", num(goods, "goods_id"));
        order.addProperty("goods_name", str(goods, "goods_name"));
        order.addProperty("cover", base + "files/goods.png");
        order.addProperty("attr", str(in, "attr"));
        order.addProperty("amount", amount);
        order.addProperty("total_money", new BigDecimal(str(goods, "price")).multiply(BigDecimal.valueOf(amount)).toPlainString());
        order.addProperty("postage", "0.00");
        order.addProperty("address_id", num(in, "address_id"));
        order.addProperty("order_status", 1);
        orders.add(0, order);
        return ok(order);
    }

    List<JsonObject> goods(int cateId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("goods")) {
            if (num(e.getAsJsonObject(), "cate_id") == cateId) list.add(summary(e.getAsJsonObject()));
        }
        return list;
    }

    JsonObject summary(JsonObject goods) {
        JsonObject s = goods.deepCopy();
        s.remove("attrs");
        s.addProperty("cover", base + "files/goods.png");
        return s;
    }

    JsonObject detail(JsonObject goods) {
        JsonObject d = summary(goods);
        JsonArray images = new JsonArray();
        images.add(d.get("cover"));
        d.add("banner", images);
        d.add("detail_img", images);
        d.add("postage", new JsonArray());
        d.add("attrs", goods.get("attrs"));
        return d;
    }

    JsonObject findGoods(int goodsId) {
        for (JsonElement e : catalog.getAsJsonArray("goods")) {
            if (num(e.getAsJsonObject(), "goods_id") == goodsId) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject findOwn(List<JsonObject> list, JsonObject user, int id) {
        for (JsonObject o : list) if (num(o, "id") == id && num(o, "uid") == uid(user)) return o;
        return null;
    }

    /** Page 1 is the first; a missing page means 1. */
    JsonArray page(List<JsonObject> list, JsonObject in) {
        int from = (Math.max(1, num(in, "page")) - 1) * PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) out.add(list.get(i));
        return out;
    }

    static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = fail(200, "ok");
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
