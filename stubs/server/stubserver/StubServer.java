// StubServer: a stand-in for the app's HTTP server on 127.0.0.1:18694, own code written from the app's calls.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Every request is form fields (query string plus url-encoded POST body); the endpoint is the path's last
 * segment and {@code cmd} picks the action. Every answer is one JSON object with {@code ret} (0 = success)
 * and {@code msg}. Pictures and the version file are served from {@code files/} next to the seed.
 * All state lives in the one instance that {@link #start()} creates; the seed is read from the file named by
 * the system property {@code stub.seed} (default {@code stubs/server/seed.json}).
 */
public final class StubServer implements HttpHandler {
    public static final int PORT = 18694;
    static final String FILES = "http://127.0.0.1:" + PORT + "/files/";
    static final String MBEAN = "stubserver:type=Devices";
    /** Fields the app percent-encodes itself before Volley encodes the form: decoded a second time. */
    static final Set<String> TWICE = new HashSet<>(Arrays.asList("Content", "Title", "KeyWord", "QuYu", "Linked"));
    static final String[] LABELS = {"UerName", "用户名", "Pwd", "密码", "Content", "内容", "Title", "标题",
            "KeyWord", "关键字", "QuYu", "代理区域", "Linked", "联系人", "LinkTel", "联系电话", "Consignee", "收货人",
            "Tel", "联系电话", "Address", "收货地址", "DriveID", "设备号"};
    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> str(o, "publishtime"))
            .thenComparing(o -> num(o, "id")).reversed();
    static final Comparator<JsonObject> TOP_FIRST =
            Comparator.comparing((JsonObject o) -> num(o, "isTop")).reversed().thenComparing(NEWEST);
    static final Comparator<JsonObject> ID_DESC = Comparator.comparing((JsonObject o) -> num(o, "id")).reversed();

    private static StubServer running;

    /** Read through the platform MBean server, so that a test in any class loader sees the running server. */
    public interface DeviceList {
        String[] getDriveIDs();
    }

    /** A refusal: answered as ret 1 with this message. */
    static final class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Bad(String msg) {
            super(msg, null, false, false);
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File files;
    private final JsonObject seed, owner;
    private final List<JsonObject> banners, newsCates, shopCates, productCates, shops, products, news, pushMsgs,
            postsN, wCates, postsW, replies, comments, users, orders, collects = new ArrayList<>(),
            cart = new ArrayList<>(), feedbacks = new ArrayList<>(), agents = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private int nextItemId = 1;

    StubServer(File seedFile) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        files = new File(seedFile.getAbsoluteFile().getParentFile(), "files");
        owner = seed.getAsJsonObject("owner");
        banners = list("banners");
        newsCates = list("newsCates");
        shopCates = list("shopCates");
        productCates = list("productCates");
        shops = list("shops");
        products = list("products");
        news = list("news");
        pushMsgs = list("pushMsgs");
        postsN = list("quanziN");
        wCates = list("quanziWCates");
        postsW = list("quanziW");
        replies = list("quanziComments");
        comments = list("comments");
        users = list("users");
        orders = list("orders");
        for (JsonObject o : orders) price(o);
    }

    /** Starts the server once per JVM; returns quietly when another instance already holds the port. */
    public static synchronized void start() {
        if (running != null) return;
        StubServer s;
        HttpServer http;
        // Headers and body leave in two writes; without TCP_NODELAY each answer waits ~40 ms for a delayed ACK.
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        try {
            s = new StubServer(new File(System.getProperty("stub.seed", "stubs/server/seed.json")));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException taken) {
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", s);
        // Started from a daemon thread, so the server's own threads are daemons and never keep a test JVM alive.
        Thread t = new Thread(http::start, "stub-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN);
            if (mbs.isRegistered(name)) mbs.unregisterMBean(name);
            mbs.registerMBean(new StandardMBean((DeviceList) s::driveIds, DeviceList.class), name);
        } catch (InterruptedException | JMException e) {
            throw new IllegalStateException(e);
        }
        running = s;
    }

    /** The DriveIDs of the devices recorded by Start cmd=regist, in the order first seen. */
    public static List<String> devices() {
        try {
            Object ids = ManagementFactory.getPlatformMBeanServer().getAttribute(new ObjectName(MBEAN), "DriveIDs");
            return new ArrayList<>(Arrays.asList((String[]) ids));
        } catch (InstanceNotFoundException notRunning) {
            return new ArrayList<>();
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT + "/");
        new CountDownLatch(1).await();
    }

    synchronized String[] driveIds() {
        return devices.keySet().toArray(new String[0]);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            if (path.startsWith("/files/")) {
                File f = new File(files, path.substring(7));
                if (f.isFile() && files.equals(f.getParentFile())) {
                    out = Files.readAllBytes(f.toPath());
                    type = f.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
                } else {
                    status = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=utf-8";
                }
            } else {
                Map<String, String> p = fields(ex);
                String name = path.substring(path.lastIndexOf('/') + 1), cmd = p.containsKey("cmd") ? p.get("cmd") : "";
                JsonObject a;
                synchronized (this) {
                    try {
                        a = answer(name, cmd, p);
                    } catch (Bad b) {
                        a = reply(1, b.getMessage());
                        if (cmd.equals("list") || cmd.equals("cate") || name.equals("Search")) a.add("data", new JsonArray());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        a = reply(2, "服务器内部错误：" + e);
                    }
                }
                out = gson.toJson(a).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> fields(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        for (String k : TWICE) if (p.containsKey(k)) p.put(k, decode(p.get(k)));
        return p;
    }

    static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i != 0 && !pair.isEmpty()) p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private JsonObject answer(String name, String cmd, Map<String, String> p) {
        switch (name + " " + cmd) {
            case "Start ": return start(p);
            case "Start get": {
                JsonObject b = find(banners, need(p, "AdbannerId"), "广告");
                JsonObject o = own(pick(b, "id", "title", "content", "publishtime"));
                o.addProperty("thumburl", url(str(b, "thumburl")));
                return ok("成功", o);
            }
            case "Start regist": return registDevice(p);
            case "User regist": return registUser(p);
            case "User login": {
                String n = text(p, "UerName"), pwd = text(p, "Pwd");
                JsonObject u = byName(n);
                if (u == null) throw new Bad("用户名不存在");
                if (!str(u, "pwd").equals(pwd)) throw new Bad("密码错误");
                return ok("登录成功", userInfo(u));
            }
            case "Zixun cate": return ok("成功", rows(newsCates, this::category));
            case "Zixun list": {
                int cat = id(find(newsCates, need(p, "CategoryID"), "资讯分类"));
                return ok("成功", page(p, sorted(where(news, n -> num(n, "categoryID") == cat), TOP_FIRST), this::newsRow));
            }
            case "Zixun get": {
                JsonObject n = find(news, need(p, "ZixunId"), "资讯"), o = newsRow(n);
                o.add("content", n.get("content"));
                o.addProperty("isReply", 1);
                o.addProperty("isCollect", collected(opt(p, "FromId"), 1, id(n)) ? 1 : 0);
                return ok("成功", o);
            }
            case "Shop cate": return ok("成功", rows(shopCates, this::category));
            case "Shop list": {
                int cat = opt(p, "CategoryID");
                if (cat > 0) find(shopCates, cat, "市场分类");
                return ok("成功", page(p, sorted(where(shops, s -> cat <= 0 || num(s, "categoryID") == cat), TOP_FIRST), this::shopRow));
            }
            case "Shop get": {
                JsonObject s = find(shops, need(p, "ShopId"), "交易市场"), o = shopRow(s);
                for (String k : new String[]{"content", "website", "lat", "lng", "publishtime"}) o.add(k, s.get(k));
                o.add("imgUrl", o.get("thumburl"));
                o.addProperty("isCollect", collected(opt(p, "FromId"), 3, id(s)) ? 1 : 0);
                return ok("成功", o);
            }
            case "Product cate": return ok("成功", rows(productCates, c -> {
                JsonObject o = own(pick(c, "id", "title", "summary"));
                o.addProperty("imgUrl", url(str(c, "imgUrl")));
                o.addProperty("nextpage", "");
                o.addProperty("orderwz", productCates.indexOf(c) + 1);
                o.addProperty("sta", "1");
                return o;
            }));
            case "Product list": {
                int cat = opt(p, "CategoryID"), shop = opt(p, "ShopId");
                if (cat > 0) find(productCates, cat, "商品分类");
                if (shop > 0) find(shops, shop, "交易市场");
                return ok("成功", page(p, sorted(where(products, o -> (cat <= 0 || num(o, "categoryID") == cat)
                        && (shop <= 0 || num(o, "shopID") == shop)), TOP_FIRST), this::productRow));
            }
            case "Product get": {
                JsonObject pr = find(products, need(p, "ProductId"), "商品"), o = productRow(pr);
                o.add("content", pr.get("content"));
                o.addProperty("isCollect", collected(opt(p, "FromId"), 2, id(pr)) ? 1 : 0);
                o.addProperty("collectCount", where(collects, c -> num(c, "typeId") == 2 && num(c, "blogId") == id(pr)).size());
                return ok("成功", o);
            }
            case "Search ": {
                int type = need(p, "TypeId");
                String kw = text(p, "KeyWord").trim().toLowerCase();
                Predicate<JsonObject> hit = o -> str(o, "title").toLowerCase().contains(kw);
                if (type == 2) return ok("成功", page(p, sorted(where(products, hit), TOP_FIRST), this::productRow));
                if (type == 3) return ok("成功", page(p, sorted(where(shops, hit), TOP_FIRST), this::shopRow));
                throw new Bad("TypeId不正确");
            }
            case "Collect add": {
                int uid = id(user(p)), type = need(p, "TypeId"), blog = id(collectable(type, need(p, "BlogId")));
                if (collected(uid, type, blog)) return ok("已收藏过", null);
                JsonObject c = record(collects);
                c.addProperty("fromId", uid);
                c.addProperty("typeId", type);
                c.addProperty("blogId", blog);
                return ok("收藏成功", null);
            }
            case "Collect list": {
                int uid = id(user(p)), type = need(p, "TypeId");
                collectable(type, -1);
                List<JsonObject> mine = sorted(where(collects, c -> num(c, "fromId") == uid && num(c, "typeId") == type), ID_DESC);
                return ok("成功", page(p, mine, c -> {
                    JsonObject item = collectable(type, num(c, "blogId"));
                    return type == 1 ? newsRow(item) : type == 2 ? productRow(item) : shopRow(item);
                }));
            }
            case "Collect del": {
                int uid = id(user(p)), type = need(p, "TypeId"), blog = need(p, "BlogId");
                if (!collects.removeIf(c -> num(c, "fromId") == uid && num(c, "typeId") == type && num(c, "blogId") == blog))
                    throw new Bad("未收藏该内容");
                return ok("已取消收藏", null);
            }
            case "Comment list": {
                int type = need(p, "TypeId"), blog = id(commentable(type, need(p, "BlogId")));
                return ok("成功", page(p, sorted(where(comments, c -> num(c, "typeId") == type && num(c, "blogId") == blog), NEWEST), this::comment));
            }
            case "Comment add": {
                int type = need(p, "TypeId"), blog = id(commentable(type, need(p, "BlogId")));
                JsonObject c = authored(comments, p);
                c.addProperty("blogId", blog);
                c.addProperty("typeId", type);
                return ok("评论成功", comment(c));
            }
            case "About ": {
                JsonObject o = own(seed.getAsJsonObject("about").deepCopy());
                o.addProperty("imgUrl", url(str(o, "imgUrl")));
                return ok("成功", o);
            }
            case "PushMsg list": {
                int device = opt(p, "DeviceType");
                return ok("成功", page(p, sorted(where(pushMsgs, m -> device <= 0 || num(m, "device_type") == device), ID_DESC), JsonObject::deepCopy));
            }
            case "PushMsg get": return ok("成功", find(pushMsgs, need(p, "PushMsgId"), "消息").deepCopy());
            case "Feedback ": {
                JsonObject f = authored(feedbacks, p);
                return ok("反馈已提交，感谢您的意见", f);
            }
            case "DaiLi ": {
                String[] keys = {"QuYu", "Linked", "LinkTel", "Content"};
                for (String k : keys) text(p, k);
                if (!p.get("LinkTel").trim().matches("[0-9+-]{7,20}")) throw new Bad("联系电话格式不正确");
                JsonObject d = record(agents);
                for (String k : keys) d.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), p.get(k));
                return ok("代理申请已提交，我们会尽快与您联系", d);
            }
            case "SaleCar add":
            case "SaleCar changeNum": {
                JsonObject u = user(p);
                int product = id(find(products, need(p, "ProductId"), "商品")), amount = need(p, "Amount");
                if (amount < 1) throw new Bad("数量至少为1");
                JsonObject row = null;
                for (JsonObject c : cart) if (num(c, "fromId") == id(u) && num(c, "productId") == product) row = c;
                if (cmd.equals("changeNum")) {
                    if (row == null) throw new Bad("购物车中没有该商品");
                    row.addProperty("amount", amount);
                    return ok("数量已修改", saleCar(row));
                }
                if (row != null) {
                    row.addProperty("amount", num(row, "amount") + amount);
                } else {
                    row = record(cart);
                    row.addProperty("productId", product);
                    row.addProperty("amount", amount);
                    row.addProperty("fromId", id(u));
                    row.addProperty("fromName", fromName(p, u));
                }
                return ok("已加入购物车", saleCar(row));
            }
            case "SaleCar del":
                cart.remove(find(cart, need(p, "SaleCarId"), "购物车记录"));
                return ok("已删除", null);
            case "SaleCar list": {
                int uid = id(user(p));
                return ok("成功", rows(where(cart, c -> num(c, "fromId") == uid), this::saleCar));
            }
            case "OrderList add": return ok("下单成功", new JsonPrimitive(id(addOrder(p))));
            case "OrderList list": {
                int uid = id(user(p));
                return ok("成功", rows(sorted(where(orders, o -> num(o, "fromId") == uid), NEWEST), this::orderRow));
            }
            case "OrderList get": {
                JsonObject o = find(orders, need(p, "OrderListId"), "订单");
                return ok("成功", rows(list(o.getAsJsonArray("items")), i -> orderItem(o, i)));
            }
            case "QuanziN list": return ok("成功", page(p, sorted(postsN, TOP_FIRST), q -> post(q, 1)));
            case "QuanziN get": return ok("成功", post(find(postsN, need(p, "QuanziNId"), "帖子"), 1));
            case "QuanziN add": return ok("发表成功", post(addPost(postsN, p), 1));
            case "QuanziW cate": return ok("成功", rows(wCates, c -> pick(c, "id", "cname", "orderwz")));
            case "QuanziW list": {
                int type = id(find(wCates, need(p, "TypeId"), "圈子分类"));
                return ok("成功", page(p, sorted(where(postsW, q -> num(q, "typeId") == type), TOP_FIRST), q -> post(q, 2)));
            }
            case "QuanziW get": return ok("成功", post(find(postsW, need(p, "QuanziWId"), "帖子"), 2));
            case "QuanziW add": {
                int type = id(find(wCates, need(p, "TypeId"), "圈子分类"));
                JsonObject q = addPost(postsW, p);
                q.addProperty("typeId", type);
                return ok("发表成功", post(q, 2));
            }
            case "QuanziComment list": {
                int type = need(p, "TypeId"), post = id(postOf(type, need(p, "QuanziId")));
                return ok("成功", page(p, sorted(where(replies, r -> num(r, "typeId") == type && num(r, "quanziId") == post), NEWEST),
                        r -> pick(r, "id", "quanziId", "typeId", "fromId", "fromName", "content", "publishtime")));
            }
            case "QuanziComment add": {
                int type = need(p, "TypeId"), post = id(postOf(type, need(p, "QuanziId")));
                JsonObject r = authored(replies, p);
                r.addProperty("quanziId", post);
                r.addProperty("typeId", type);
                return ok("回复成功", r);
            }
            default:
                throw new Bad(Arrays.asList("Start", "User", "Zixun", "Shop", "Product", "Search", "Collect", "Comment", "About",
                        "PushMsg", "Feedback", "DaiLi", "SaleCar", "OrderList", "QuanziN", "QuanziW", "QuanziComment")
                        .contains(name) ? "不支持的操作：" + cmd : "未知的接口：" + name);
        }
    }

    // ---- actions with more than a few steps ----

    private JsonObject start(Map<String, String> p) {
        int shopCount = need(p, "ShopNumber"), newsCount = need(p, "ZixunNumber");
        if (shopCount < 0 || newsCount < 0) throw new Bad("数量不正确");
        JsonObject a = reply(0, "成功");
        a.add("adbanners", rows(banners.subList(0, Math.min(5, banners.size())), b -> {
            JsonObject o = pick(b, "id");
            o.addProperty("thumburl", url(str(b, "thumburl")));
            return o;
        }));
        List<JsonObject> top = sorted(shops, TOP_FIRST);
        a.add("shops", rows(top.subList(0, Math.min(shopCount, top.size())), s -> {
            JsonObject o = shopRow(s);
            o.addProperty("isTop", num(s, "isTop"));
            return o;
        }));
        List<JsonObject> recommended = sorted(news, TOP_FIRST);
        a.add("zixuns", rows(recommended.subList(0, Math.min(newsCount, recommended.size())), this::newsRow));
        return a;
    }

    private JsonObject registDevice(Map<String, String> p) {
        String drive = text(p, "DriveID");
        JsonObject d = devices.containsKey(drive) ? devices.get(drive) : new JsonObject();
        d.addProperty("driveID", drive);
        for (String k : new String[]{"MobileType", "ChannelId", "UserId", "Appid"}) d.addProperty(k, p.containsKey(k) ? p.get(k) : "");
        d.addProperty("time", now());
        devices.put(drive, d);
        JsonObject v = seed.getAsJsonObject("version"), o = new JsonObject();
        o.add("versionCode", v.get("versionCode"));
        o.addProperty("filePath", url(str(v, "filePath")));
        return ok("登记成功", o);
    }

    private JsonObject registUser(Map<String, String> p) {
        String n = text(p, "UerName"), pwd = text(p, "Pwd");
        if (byName(n) != null) throw new Bad("该用户名已被注册");
        JsonObject u = record(users);
        u.addProperty("uername", n);
        u.addProperty("pwd", pwd);
        u.addProperty("telphone", n.matches("1\\d{10}") ? n : "");
        u.addProperty("email", "");
        u.addProperty("mobileType", opt(p, "MobileType"));
        u.addProperty("driveID", p.containsKey("DriveID") ? p.get("DriveID") : "");
        u.addProperty("registTime", str(u, "publishtime"));
        return ok("注册成功", userInfo(u));
    }

    private JsonObject addOrder(Map<String, String> p) {
        JsonObject u = user(p);
        String[] ids = text(p, "ProductIds").split(","), amounts = text(p, "Amounts").split(",");
        if (ids.length != amounts.length) throw new Bad("商品与数量不匹配");
        JsonArray items = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("productId", id(find(products, integer("ProductIds", ids[i]), "商品")));
            int amount = integer("Amounts", amounts[i]);
            if (amount < 1) throw new Bad("数量至少为1");
            item.addProperty("amount", amount);
            items.add(item);
        }
        String consignee = text(p, "Consignee"), tel = text(p, "Tel"), address = text(p, "Address");
        JsonObject o = record(orders);
        o.addProperty("orderno", Integer.parseInt(new SimpleDateFormat("yyMMdd").format(new Date())) * 1000 + id(o) % 1000);
        o.addProperty("status", 0);
        o.addProperty("fromId", id(u));
        o.addProperty("fromName", fromName(p, u));
        o.addProperty("consignee", consignee);
        o.addProperty("tel", tel);
        o.addProperty("address", address);
        o.add("items", items);
        price(o);
        return o;
    }

    /** Gives an order's items their ids and unit prices, and the order its title and total. */
    private void price(JsonObject order) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject item : list(order.getAsJsonArray("items"))) {
            JsonObject pr = find(products, num(item, "productId"), "商品");
            item.addProperty("id", nextItemId++);
            item.addProperty("price", str(pr, "price"));
            total = total.add(new BigDecimal(str(pr, "price")).multiply(BigDecimal.valueOf(num(item, "amount"))));
            if (!order.has("title")) order.addProperty("title", str(pr, "title"));
        }
        order.addProperty("totalPrice", total.doubleValue());
    }

    private JsonObject addPost(List<JsonObject> posts, Map<String, String> p) {
        String title = text(p, "Title");
        JsonObject q = authored(posts, p);
        q.addProperty("title", title);
        q.addProperty("isTop", 0);
        return q;
    }

    /** A new record by a user (FromId, FromName) with the required Content, added to the list. */
    private JsonObject authored(List<JsonObject> list, Map<String, String> p) {
        JsonObject u = user(p);
        String content = text(p, "Content");
        JsonObject r = record(list);
        r.addProperty("fromId", id(u));
        r.addProperty("fromName", fromName(p, u));
        r.addProperty("content", content);
        return r;
    }

    // ---- answer rows ----

    private JsonObject category(JsonObject c) {
        return own(pick(c, "id", "title"));
    }

    private JsonObject newsRow(JsonObject n) {
        JsonObject o = own(pick(n, "id", "categoryID", "title", "description", "isTop", "publishtime", "ssource"));
        o.addProperty("thumburl", url(str(n, "thumburl")));
        return o;
    }

    private JsonObject shopRow(JsonObject s) {
        JsonObject o = own(pick(s, "id", "categoryID", "title", "address", "telphone", "isTop"));
        o.addProperty("thumburl", url(str(s, "thumburl")));
        return o;
    }

    private JsonObject productRow(JsonObject pr) {
        JsonObject o = own(pick(pr, "id", "title", "summary", "categoryID", "price", "publishtime", "shopID", "isTop"));
        String pics = url(str(pr, "imgUrl"));
        o.addProperty("imgUrl", pics);
        o.addProperty("thumburl", pics.split(",")[0]);
        o.addProperty("isReply", 1);
        return o;
    }

    private JsonObject comment(JsonObject c) {
        return own(pick(c, "id", "blogId", "typeId", "fromId", "fromName", "content", "publishtime"));
    }

    private JsonObject post(JsonObject q, int type) {
        JsonObject o = own(pick(q, "id", "typeId", "title", "content", "publishtime", "fromId", "fromName", "isTop"));
        o.addProperty("isReply", 1);
        o.addProperty("isCheck", 1);
        o.addProperty("commentCount", where(replies, r -> num(r, "typeId") == type && num(r, "quanziId") == id(q)).size());
        return o;
    }

    private JsonObject saleCar(JsonObject row) {
        JsonObject o = pick(row, "id", "productId", "amount", "fromId", "fromName", "publishtime");
        JsonObject pr = find(products, num(row, "productId"), "商品"), info = new JsonObject();
        info.addProperty("product_pic", url(str(pr, "imgUrl")).split(",")[0]);
        info.addProperty("product_price", str(pr, "price"));
        info.addProperty("product_title", str(pr, "title"));
        info.addProperty("shop_title", str(find(shops, num(pr, "shopID"), "交易市场"), "title"));
        o.add("userId", owner.get("userId"));
        o.addProperty("userName", gson.toJson(info));
        return o;
    }

    private JsonObject orderRow(JsonObject order) {
        JsonObject o = pick(order, "id", "title", "orderno", "status", "fromId", "fromName", "publishtime", "totalPrice");
        JsonArray goods = new JsonArray();
        for (JsonObject item : list(order.getAsJsonArray("items"))) {
            JsonObject pr = find(products, num(item, "productId"), "商品"), g = new JsonObject();
            g.add("amount", item.get("amount"));
            g.addProperty("title", str(pr, "title"));
            g.addProperty("thumbUrl", url(str(pr, "imgUrl")).split(",")[0]);
            goods.add(g);
        }
        o.add("userId", owner.get("userId"));
        o.addProperty("userName", gson.toJson(goods));
        return o;
    }

    /** One order line; userName is a JSON object of the product's title, picture and unit price, as OrderDetail's sample shows. */
    private JsonObject orderItem(JsonObject order, JsonObject item) {
        JsonObject pr = find(products, num(item, "productId"), "商品"), o = pick(item, "id", "productId", "amount");
        o.add("orderid", order.get("id"));
        o.addProperty("price", new BigDecimal(str(item, "price")).multiply(BigDecimal.valueOf(num(item, "amount"))).doubleValue());
        o.add("userId", owner.get("userId"));
        o.addProperty("userName", "{\"product_title\":" + gson.toJson(str(pr, "title"))
                + ",\"product_pic\":" + gson.toJson(url(str(pr, "imgUrl")).split(",")[0])
                + ",\"product_price\":" + str(item, "price") + "}");
        for (String k : new String[]{"fromId", "fromName", "publishtime"}) o.add(k, order.get(k));
        return o;
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject o = pick(u, "id", "uername", "telphone", "email", "mobileType", "driveID", "registTime");
        o.addProperty("pwd", "");
        o.addProperty("appUsername", "");
        return o;
    }

    // ---- lookups ----

    private JsonObject user(Map<String, String> p) {
        return find(users, need(p, "FromId"), "用户");
    }

    private JsonObject byName(String name) {
        for (JsonObject u : users) if (str(u, "uername").equals(name)) return u;
        return null;
    }

    private static String fromName(Map<String, String> p, JsonObject u) {
        String n = p.get("FromName");
        return n == null || n.trim().isEmpty() ? str(u, "uername") : n;
    }

    private boolean collected(int uid, int type, int blog) {
        return !where(collects, c -> num(c, "fromId") == uid && num(c, "typeId") == type && num(c, "blogId") == blog).isEmpty();
    }

    /** The news (1), product (2) or shop (3) a collection points at; id -1 only checks the type. */
    private JsonObject collectable(int type, int id) {
        if (type < 1 || type > 3) throw new Bad("TypeId不正确");
        return id == -1 ? null : find(type == 1 ? news : type == 2 ? products : shops, id, type == 1 ? "资讯" : type == 2 ? "商品" : "交易市场");
    }

    private JsonObject commentable(int type, int id) {
        if (type != 1 && type != 2) throw new Bad("TypeId不正确");
        return collectable(type, id);
    }

    private JsonObject postOf(int type, int id) {
        if (type != 1 && type != 2) throw new Bad("TypeId不正确");
        return find(type == 1 ? postsN : postsW, id, "帖子");
    }

    // ---- small helpers ----

    private List<JsonObject> list(String key) {
        return list(seed.getAsJsonArray(key));
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** A new record with the next id and the current time, appended to the list. */
    private static JsonObject record(List<JsonObject> list) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, num(o, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", max + 1);
        o.addProperty("publishtime", now());
        list.add(o);
        return o;
    }

    private static JsonObject find(List<JsonObject> list, int id, String what) {
        for (JsonObject o : list) if (num(o, "id") == id) return o;
        throw new Bad(what + "不存在");
    }

    private static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> f) {
        return list.stream().filter(f).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> c) {
        List<JsonObject> l = new ArrayList<>(list);
        l.sort(c);
        return l;
    }

    private static JsonArray rows(Collection<JsonObject> list, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(f.apply(o));
        return a;
    }

    private static JsonArray page(Map<String, String> p, List<JsonObject> list, Function<JsonObject, JsonObject> f) {
        int now = need(p, "PageNow"), size = need(p, "PageSize");
        if (now < 1 || size < 1) throw new Bad("分页参数不正确");
        long from = Math.min((long) (now - 1) * size, list.size());
        return rows(list.subList((int) from, (int) Math.min(from + size, list.size())), f);
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    /** Adds the shop owner's account (userId, userName), as the app's records carry it. */
    private JsonObject own(JsonObject o) {
        o.add("userId", owner.get("userId"));
        o.add("userName", owner.get("userName"));
        return o;
    }

    private static JsonObject reply(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = reply(0, msg);
        if (data != null) o.add("data", data);
        return o;
    }

    /** The files' addresses; a record without a picture keeps its empty name. */
    static String url(String names) {
        if (names.isEmpty()) return "";
        return Arrays.stream(names.split(",")).map(n -> FILES + n.trim()).collect(Collectors.joining(","));
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static int id(JsonObject o) {
        return num(o, "id");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String label(String k) {
        for (int i = 0; i < LABELS.length; i += 2) if (LABELS[i].equals(k)) return LABELS[i + 1];
        return "参数" + k;
    }

    /** A required text field. */
    static String text(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Bad(label(k) + "不能为空");
        return v;
    }

    /** A required whole number. */
    static int need(Map<String, String> p, String k) {
        if (!p.containsKey(k) || p.get(k).trim().isEmpty()) throw new Bad("缺少参数" + k);
        return integer(k, p.get(k));
    }

    /** An optional whole number, 0 when absent. */
    static int opt(Map<String, String> p, String k) {
        return p.containsKey(k) && !p.get(k).trim().isEmpty() ? integer(k, p.get(k)) : 0;
    }

    static int integer(String k, String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Bad(k + "格式不正确");
        }
    }
}
