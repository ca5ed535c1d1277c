package com.norvarel.server;

import com.norvarel.jifenqiang.util.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app wall's ad server (com.norvarel.jifenqiang.ad.*), which can't be had.
 * A loopback HTTP server answering GET {base}/adrequest.do?&bt=..&ver=..&sign=DES(k=v;..) with
 * the JSON each request class parses, from offers, banners and per-device progress kept in
 * memory. The app reaches it through its own setting: preference "domain" of
 * SharedPreferences "appwall" (or manifest meta-data APPWALL_DOMAIN) set to {@link #getBaseUrl()}.
 *
 * By reqType (and adType) of the decrypted sign:
 * 1 lists: adType 1 the wall (AdListRequest, paged by pn), 4 the recommended group
 *   (AdGroupRequest), 2 the banners (BannerAdLoader);
 * 2 one offer: adType 2 AppDetailRequest, others AppZoneRequest (with the device's step "cs");
 * 3 download reported (DescriptorAdRequest), 4 install reported (TaskRequest);
 * 5/6/7 reward of step 1/2/3 claimed (AdRequest): each granted once, in order.
 * Icons, screenshots and apks are served by the server itself under {base}/files/.
 */
public final class AdServerStub {

    /** One offer of the wall. steps: further steps, each {days, rebate, minutes}. */
    public static final class Offer {
        public int appId;
        public String name;
        public String pkg;
        public String brief;
        public String desc;
        public String size = "1.2M";
        public String ver = "1.0";
        public String lang = "中文";
        public String type = "工具";
        public String rebate;
        public String rebateUnit = "分钟";
        public int expTime = 1;
        public String how = "下载安装后打开体验";
        public int zone = 1;
        public List<String[]> steps = new ArrayList<String[]>();
    }

    /** One banner ad. */
    public static final class Banner {
        public int appId;
        public int bid;
        public String name;
        public String content;
        public String pkg;
        public String reward;
        public int actionType = 1;
        public String url;
        public String phone;
        public String sms;
    }

    /** Progress of one device (imei) on one offer. */
    public static final class Progress {
        public boolean downloaded;
        public boolean installed;
        /** steps rewarded so far */
        public int cs;
        /** when each rewarded step was rewarded */
        public List<String> times = new ArrayList<String>();
    }

    public static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final String base;
    public final List<Offer> offers = Collections.synchronizedList(new ArrayList<Offer>());
    public final List<Banner> banners = Collections.synchronizedList(new ArrayList<Banner>());
    /** imei -> appId -> progress */
    public final Map<String, Map<Integer, Progress>> progress = new HashMap<String, Map<Integer, Progress>>();
    /** imei -> rewards granted, in the offers' units */
    public final Map<String, Integer> rewards = new HashMap<String, Integer>();
    /** every decrypted request, in order */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public String style = "11";
    public int currId = 1;
    public int bannerType = 21;
    /** While set, every ad request is answered 503 (server down). */
    public volatile boolean down;

    private AdServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/adapi";
        server.createContext("/adapi/adrequest.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try {
                    answer = answer(exchange.getRequestURI().getRawQuery());
                } catch (Exception e) {
                    answer = "{\"code\":0,\"data\":{\"msg\":\"" + esc(String.valueOf(e)) + "\"}}";
                }
                send(exchange, down ? 503 : 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/adapi/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.endsWith(".png")) {
                    send(exchange, 200, "image/png", png());
                } else {
                    byte[] apk = ("stand-in apk " + path).getBytes(StandardCharsets.UTF_8);
                    // the downloader fetches blocks with "Range: bytes=N-"
                    String range = exchange.getRequestHeaders().getFirst("Range");
                    int from = range != null && range.startsWith("bytes=") ? num(range.substring(6).split("-")[0], 0) : 0;
                    if (from > 0 && from < apk.length) {
                        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
                        send(exchange, 206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(apk, from, apk.length));
                    } else {
                        send(exchange, 200, "application/vnd.android.package-archive", apk);
                    }
                }
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1 (port 0: any free port) with a few sample offers and banners. */
    public static AdServerStub start(int port) throws IOException {
        AdServerStub stub = new AdServerStub(port);
        stub.addSamples();
        return stub;
    }

    /** The address to give the app wall as its domain. */
    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public Offer addOffer(int appId, String name, String pkg, String rebate) {
        Offer offer = new Offer();
        offer.appId = appId;
        offer.name = name;
        offer.pkg = pkg;
        offer.rebate = rebate;
        offer.brief = name + "，好用又好玩";
        offer.desc = "<p>" + name + "：安装并体验即可获得赠送通话时长。</p>";
        offers.add(offer);
        return offer;
    }

    public synchronized Progress progressOf(String imei, int appId) {
        Map<Integer, Progress> byApp = progress.get(imei);
        if (byApp == null) {
            byApp = new HashMap<Integer, Progress>();
            progress.put(imei, byApp);
        }
        Progress p = byApp.get(appId);
        if (p == null) {
            p = new Progress();
            byApp.put(appId, p);
        }
        return p;
    }

    private void addSamples() {
        addOffer(101, "天天记账", "com.example.wall.account", "5");
        Offer news = addOffer(102, "快看新闻", "com.example.wall.news", "3");
        news.steps.add(new String[] {"1", "2", "3"});
        Offer game = addOffer(103, "消消乐", "com.example.wall.game", "8");
        game.steps.add(new String[] {"1", "2", "3"});
        game.steps.add(new String[] {"3", "4", "5"});
        addOffer(104, "天气通", "com.example.wall.weather", "2");
        Banner banner = new Banner();
        banner.appId = 101;
        banner.bid = 11;
        banner.name = "天天记账";
        banner.content = "记账赚通话时长";
        banner.pkg = "com.example.wall.account";
        banner.reward = "5分钟";
        banners.add(banner);
        Banner phone = new Banner();
        phone.bid = 12;
        phone.name = "客服热线";
        phone.content = "有问题请致电";
        phone.actionType = 3;
        phone.phone = "13800000000";
        banners.add(phone);
    }

    // ---- requests ----

    private String answer(String rawQuery) throws Exception {
        Map<String, String> query = split(rawQuery, "&");
        String sign = query.get("sign");
        Map<String, String> p = split(sign == null ? "" : decrypt(sign), ";");
        p.put("bt", String.valueOf(query.get("bt")));
        requests.add(p);
        int reqType = num(p.get("reqType"), 0);
        int adType = num(p.get("adType"), 0);
        String imei = String.valueOf(p.get("imei"));
        switch (reqType) {
        case 1:
            if (adType == 2) {
                return bannerList();
            }
            return offerList(adType, num(p.get("pn"), 1), imei);
        case 2: {
            Offer offer = find(num(p.get("appId"), 0));
            if (offer == null) {
                return "{\"code\":0,\"data\":{}}";
            }
            return adType == 2 ? appDetail(offer) : appZone(offer, imei);
        }
        case 3:
            progressOf(imei, num(p.get("appId"), 0)).downloaded = true;
            return "{\"code\":1,\"data\":{}}";
        case 4:
            progressOf(imei, num(p.get("appId"), 0)).installed = true;
            return "{\"code\":1,\"data\":{}}";
        case 5:
        case 6:
        case 7:
            return claim(imei, num(p.get("appId"), 0), reqType - 5);
        default:
            return "{\"code\":0,\"data\":{}}";
        }
    }

    private String offerList(int adType, int pn, String imei) {
        List<Offer> all;
        synchronized (offers) {
            all = new ArrayList<Offer>(offers);
        }
        int zone = 1;
        for (Offer o : all) {
            zone = Math.max(zone, o.zone);
        }
        int from = Math.max(0, (pn - 1) * PAGE_SIZE);
        List<Offer> page = all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
        StringBuilder json = new StringBuilder("{\"code\":1,\"data\":{\"style\":\"").append(esc(style))
                .append("\",\"zone\":").append(zone).append(",\"currId\":").append(currId);
        for (int z = 1; z <= zone; z++) {
            json.append(",\"").append(z).append("\":[");
            boolean first = true;
            for (Offer o : page) {
                if (o.zone != z) {
                    continue;
                }
                if (!first) {
                    json.append(',');
                }
                first = false;
                json.append('{');
                field(json, "appid", o.appId).append(',');
                field(json, "name", o.name).append(',');
                field(json, "logo", icon(o.appId)).append(',');
                field(json, "largeLogo", icon(o.appId)).append(',');
                field(json, "downUrl", apk(o.pkg)).append(',');
                field(json, "brief", o.brief).append(',');
                field(json, "pkg", o.pkg).append(',');
                if (adType == 4) {
                    field(json, "rebate", o.rebate).append(',');
                    field(json, "expTime", o.expTime).append(',');
                } else {
                    field(json, "tr", o.rebate).append(',');
                    field(json, "rebateUnit", o.rebateUnit).append(',');
                    field(json, "cs", progressOf(imei, o.appId).cs).append(',');
                    for (int s = 0; s < 3; s++) {
                        field(json, "step" + (s + 1), stepText(o, s, progressOf(imei, o.appId))).append(',');
                    }
                }
                field(json, "t2r", 1).append(',');
                field(json, "intval", 2);
                json.append('}');
            }
            json.append(']');
        }
        return json.append("}}").toString();
    }

    private String appZone(Offer o, String imei) {
        Progress progress = progressOf(imei, o.appId);
        StringBuilder json = new StringBuilder("{\"code\":1,\"data\":{");
        field(json, "appid", String.valueOf(o.appId)).append(',');
        field(json, "name", o.name).append(',');
        field(json, "logo", icon(o.appId)).append(',');
        field(json, "downUrl", apk(o.pkg)).append(',');
        field(json, "brief", o.brief).append(',');
        field(json, "size", o.size).append(',');
        field(json, "pkg", o.pkg).append(',');
        field(json, "ver", o.ver).append(',');
        field(json, "lang", o.lang).append(',');
        field(json, "image", shot(o.appId, 1) + "," + shot(o.appId, 2)).append(',');
        field(json, "desc", o.desc).append(',');
        field(json, "ar", o.rebate).append(',');
        field(json, "rebateUnit", o.rebateUnit).append(',');
        field(json, "type", o.type).append(',');
        field(json, "t2r", 1).append(',');
        field(json, "cs", progress.cs).append(',');
        field(json, "actTime", progress.times.isEmpty() ? "" : progress.times.get(0)).append(',');
        field(json, "expTime", o.expTime).append(',');
        field(json, "how", o.how);
        for (int s = 0; s < o.steps.size() && s < 3; s++) {
            json.append(',');
            field(json, "step" + (s + 1), stepText(o, s, progress));
        }
        return json.append("}}").toString();
    }

    /** "days,rebate,minutes,time" of further step s (0-based), "" when the offer has none. */
    private static String stepText(Offer o, int s, Progress progress) {
        if (s >= o.steps.size()) {
            return "";
        }
        String[] step = o.steps.get(s);
        // a space, not "", so that the client's split(",") keeps the 4th value
        String time = progress.times.size() > s + 1 ? progress.times.get(s + 1) : " ";
        return step[0] + "," + step[1] + "," + step[2] + "," + time;
    }

    private String appDetail(Offer o) {
        StringBuilder json = new StringBuilder("{\"code\":1,\"data\":{");
        field(json, "appid", o.appId).append(',');
        field(json, "name", o.name).append(',');
        field(json, "logo", icon(o.appId)).append(',');
        field(json, "pkname", o.pkg).append(',');
        field(json, "pksize", o.size).append(',');
        field(json, "ver", o.ver).append(',');
        field(json, "desc", o.desc).append(',');
        field(json, "image", shot(o.appId, 1)).append(',');
        field(json, "brief", o.brief).append(',');
        field(json, "grads", 4).append(',');
        field(json, "downUrl", apk(o.pkg)).append(',');
        field(json, "rebate", o.rebate).append(',');
        field(json, "type", o.type);
        return json.append("}}").toString();
    }

    private String bannerList() {
        StringBuilder json = new StringBuilder("{\"code\":1,\"data\":{");
        field(json, "type", bannerType).append(',');
        field(json, "showClose", 1).append(',');
        field(json, "interval", 3).append(',');
        field(json, "currId", currId).append(",\"list\":[");
        synchronized (banners) {
            for (int i = 0; i < banners.size(); i++) {
                Banner b = banners.get(i);
                if (i > 0) {
                    json.append(',');
                }
                json.append('{');
                field(json, "appid", b.appId).append(',');
                field(json, "bid", b.bid).append(',');
                field(json, "name", b.name).append(',');
                field(json, "content", b.content).append(',');
                field(json, "pkg", b.pkg == null ? "" : b.pkg).append(',');
                field(json, "logo", icon(b.appId)).append(',');
                field(json, "actionType", b.actionType);
                if (b.reward != null) {
                    json.append(',');
                    field(json, "reward", b.reward);
                }
                if (b.url != null) {
                    json.append(',');
                    field(json, "url", b.url);
                }
                if (b.phone != null) {
                    json.append(',');
                    field(json, "phone", b.phone);
                }
                if (b.sms != null) {
                    json.append(',');
                    field(json, "sms", b.sms);
                }
                json.append('}');
            }
        }
        return json.append("]}}").toString();
    }

    /** Step (0 = first) of the offer is rewarded once, in order. */
    private synchronized String claim(String imei, int appId, int step) {
        Offer o = find(appId);
        Progress progress = progressOf(imei, appId);
        if (o == null || step != progress.cs || step > o.steps.size()) {
            return "{\"code\":0,\"data\":{\"msg\":\"任务未完成或已领取\"}}";
        }
        String rebate = step == 0 ? o.rebate : o.steps.get(step - 1)[1];
        progress.cs++;
        progress.installed = true;
        progress.times.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        Integer total = rewards.get(imei);
        rewards.put(imei, (total == null ? 0 : total) + num(rebate, 0));
        return "{\"code\":1,\"data\":{\"msg\":\"" + esc("恭喜您获得" + rebate + o.rebateUnit + "通话时长") + "\"}}";
    }

    private Offer find(int appId) {
        synchronized (offers) {
            for (Offer o : offers) {
                if (o.appId == appId) {
                    return o;
                }
            }
        }
        return null;
    }

    // ---- helpers ----

    private String icon(int appId) {
        return base + "/files/icon" + appId + ".png";
    }

    private String shot(int appId, int n) {
        return base + "/files/shot" + appId + "_" + n + ".png";
    }

    private String apk(String pkg) {
        return base + "/files/" + pkg + ".apk";
    }

    private static Map<String, String> split(String text, String separator) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String part : text.split(separator)) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static StringBuilder field(StringBuilder json, String key, Object value) {
        json.append('"').append(key).append("\":");
        if (value instanceof Number) {
            json.append(value);
        } else {
            json.append('"').append(esc(String.valueOf(value))).append('"');
        }
        return json;
    }

    private static String esc(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 16x16 orange PNG, written by hand (no image library needed). */
    private static byte[] png() throws IOException {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(0xef);
                raw.write(0x55);
                raw.write(0x1f);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int length = data.length;
        out.write(new byte[] {(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    /** Reverses the wall's DesCipher (its own key and cipher): lowercase hex in, text out; "" on failure. */
    private static String decrypt(String hex) {
        try {
            java.lang.reflect.Field instance = DesCipher.class.getDeclaredField("INSTANCE");
            java.lang.reflect.Field cipherField = DesCipher.class.getDeclaredField("decryptCipher");
            instance.setAccessible(true);
            cipherField.setAccessible(true);
            javax.crypto.Cipher cipher = (javax.crypto.Cipher) cipherField.get(instance.get(null));
            byte[] encrypted = new byte[hex.length() / 2];
            for (int i = 0; i < encrypted.length; ++i) {
                encrypted[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            synchronized (cipher) {
                return new String(cipher.doFinal(encrypted), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
