package com.meltezo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game centre's server (com.meltezo.game.controller.net.ApiPath), which can't be
 * had. A loopback HTTP server answering the form POSTs of the module's tasks with the JSON they
 * parse ({"ret":0,"msg":..,"data":..}), from games, topics and ads kept in memory. The app reaches
 * it through its own setting: SoxanConfig.setHost(getBaseUrl()) (SharedPreferences "soxan", key
 * "host"; or manifest meta-data SOXAN_HOST).
 *
 * /game/adList.do            AdListTask: the banner ads
 * /game/gameList.do          GameListTask: a page (currPage, pageSize) of the games; [] past the end
 * /game/topList.do           GameRankTask: the topNum most downloaded games
 * /game/gameDetail.do        GameDetailTask: one game (gameCd); ret 1 for an unknown one
 * /game/specialGameList.do   SpecialGameListTask: a page of a topic (specialCd), data2 the topic
 * /game/updateDownloadState.do DownloadStateUpdateTask: state 2 counts a download, state 5 (installed)
 *                            grants the game's reward once per device (ret 14 afterwards)
 * Icons, screenshots and apks are served under {base}/files/ (apks with HTTP Range).
 */
public final class GameServerStub {

    /** One game. */
    public static final class Game {
        public String cd;
        public String name;
        public String pkg;
        public String type = "休闲益智";
        public String size = "1.5";
        public double score = 4.5;
        public String give = "10";
        public String unit = "分钟";
        public String language = "中文";
        public String version = "1.0.0";
        public long updateTime = 1700000000000L;
        public String intro;
        public int onliners = 100;
        public int recommendType = 2;
        public int isAd;
        public int isPrivate;
        public int isVertical;
        public int downloads;
        /** bytes of its apk */
        public int apkSize = 64 * 1024;
    }

    /** One topic: a banner and its games. */
    public static final class Topic {
        public String cd;
        public int id;
        public String title;
        public String content;
        public List<String> games = new ArrayList<String>();
    }

    /** One banner ad: type 1 a game (objcd), 2 a topic (objcd), 3 a web page (url). */
    public static final class Ad {
        public int type;
        public String objcd;
        public String url;
        public String desc;
    }

    private final HttpServer server;
    private final String base;
    public final List<Game> games = Collections.synchronizedList(new ArrayList<Game>());
    public final List<Topic> topics = Collections.synchronizedList(new ArrayList<Topic>());
    public final List<Ad> ads = Collections.synchronizedList(new ArrayList<Ad>());
    /** "imei/gameCd" of the installs already rewarded */
    public final Set<String> rewarded = Collections.synchronizedSet(new HashSet<String>());
    /** every request: its path and then its form parameters, in order */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** when set, requests carrying another appkey are refused */
    public volatile String appKey;
    /** How many ranged apk requests to answer 503 (busy) before serving them again. */
    public volatile int refuseRanges;

    private GameServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/soxan";
        server.createContext("/soxan/game/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try {
                    Map<String, String> form = form(exchange);
                    String path = exchange.getRequestURI().getPath();
                    Map<String, String> logged = new LinkedHashMap<String, String>();
                    logged.put("path", path.substring(path.lastIndexOf('/') + 1));
                    logged.putAll(form);
                    requests.add(logged);
                    answer = answer(path.substring(path.lastIndexOf('/') + 1), form).toString();
                } catch (Exception e) {
                    answer = "{\"ret\":99,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
                }
                send(exchange, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/soxan/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.endsWith(".png")) {
                    send(exchange, 200, "image/png", PNG);
                    return;
                }
                Game game = gameByPkg(path.substring(path.lastIndexOf('/') + 1).replace(".apk", ""));
                if (game == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] apk = apk(game);
                String range = exchange.getRequestHeaders().getFirst("Range");
                int from = 0;
                if (range != null && range.startsWith("bytes=")) {
                    from = Integer.parseInt(range.substring(6).split("-")[0]);
                }
                if (from > 0 && refuseRanges > 0) {
                    refuseRanges--;
                    send(exchange, 503, "text/plain", "busy".getBytes(StandardCharsets.UTF_8));
                } else if (from > 0 && from < apk.length) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
                    send(exchange, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
                } else {
                    send(exchange, 200, "application/vnd.android.package-archive", apk);
                }
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1 (port 0: any free port) with a few sample games, a topic and ads. */
    public static GameServerStub start(int port) throws IOException {
        GameServerStub stub = new GameServerStub(port);
        stub.addSamples();
        return stub;
    }

    /** The address to give the game centre as its host. */
    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public Game addGame(String cd, String name, String pkg) {
        Game game = new Game();
        game.cd = cd;
        game.name = name;
        game.pkg = pkg;
        game.intro = "<p>" + name + "：下载安装并打开即可获得赠送通话时长。</p>";
        games.add(game);
        return game;
    }

    public Topic addTopic(String cd, String title, String content, String... gameCds) {
        Topic topic = new Topic();
        topic.cd = cd;
        topic.id = topics.size() + 1;
        topic.title = title;
        topic.content = content;
        topic.games.addAll(Arrays.asList(gameCds));
        topics.add(topic);
        return topic;
    }

    public Ad addAd(int type, String objcd, String url, String desc) {
        Ad ad = new Ad();
        ad.type = type;
        ad.objcd = objcd;
        ad.url = url;
        ad.desc = desc;
        ads.add(ad);
        return ad;
    }

    private void addSamples() {
        String[][] samples = {
            {"g001", "欢乐斗地主", "com.example.game.doudizhu", "棋牌"},
            {"g002", "消灭星星", "com.example.game.popstar", "休闲益智"},
            {"g003", "天天跑酷", "com.example.game.parkour", "动作"},
            {"g004", "三国策略", "com.example.game.sanguo", "策略"},
            {"g005", "极速赛车", "com.example.game.racing", "竞速"},
        };
        for (int i = 0; i < samples.length; i++) {
            Game game = addGame(samples[i][0], samples[i][1], samples[i][2]);
            game.type = samples[i][3];
            game.score = 3.5 + i % 3 * 0.5;
            game.give = String.valueOf(10 + i * 5);
            game.downloads = 100 - i * 7;
        }
        addTopic("s001", "周末休闲专题", "轻松好玩的小游戏，下载即送通话时长", "g002", "g003");
        addAd(1, "g001", null, "热门推荐：欢乐斗地主，下载送10分钟");
        addAd(2, "s001", null, "周末休闲专题");
        addAd(3, null, base + "/files/page.html", "新手活动：玩游戏赚通话时长");
    }

    private Game game(String cd) {
        synchronized (games) {
            for (Game game : games) {
                if (game.cd.equals(cd)) {
                    return game;
                }
            }
        }
        return null;
    }

    private Game gameByPkg(String pkg) {
        synchronized (games) {
            for (Game game : games) {
                if (game.pkg.equals(pkg)) {
                    return game;
                }
            }
        }
        return null;
    }

    private String icon(Game game) {
        return base + "/files/icon_" + game.cd + ".png";
    }

    private String url(Game game) {
        return base + "/files/" + game.pkg + ".apk";
    }

    private static byte[] apk(Game game) {
        byte[] apk = new byte[game.apkSize];
        byte[] head = ("stand-in apk " + game.pkg).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, apk, 0, Math.min(head.length, apk.length));
        return apk;
    }

    private static JSONObject ok(Object data) throws Exception {
        JSONObject json = new JSONObject();
        json.put("ret", 0);
        json.put("msg", "OK");
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }

    private static JSONObject fail(int ret, String msg) throws Exception {
        JSONObject json = new JSONObject();
        json.put("ret", ret);
        json.put("msg", msg);
        return json;
    }

    private static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** A game as a list row; topic and ranking answers spell the package key "packagename". */
    private JSONObject row(Game game, boolean lowerPackageKey) throws Exception {
        JSONObject json = new JSONObject();
        json.put("cd", game.cd);
        json.put("icon", icon(game));
        json.put("name", game.name);
        json.put("score", game.score);
        json.put("size", game.size);
        json.put("give", game.give);
        json.put("unit", game.unit);
        json.put("recommend", game.name + "，好玩又送时长");
        json.put("type", game.type);
        json.put("onliners", game.onliners);
        json.put("url", url(game));
        json.put(lowerPackageKey ? "packagename" : "packageName", game.pkg);
        json.put("label", 0);
        json.put("logo", icon(game));
        json.put("recommendType", game.recommendType);
        return json;
    }

    private JSONObject answer(String command, Map<String, String> form) throws Exception {
        if (appKey != null && form.containsKey("appkey") && !appKey.equals(form.get("appkey"))) {
            return fail(2, "appkey错误");
        }
        if (appKey != null && form.containsKey("appKey") && !appKey.equals(form.get("appKey"))) {
            return fail(2, "appkey错误");
        }
        if ("adList.do".equals(command)) {
            JSONArray data = new JSONArray();
            synchronized (ads) {
                for (Ad ad : ads) {
                    JSONObject json = new JSONObject();
                    json.put("img", base + "/files/ad_" + data.length() + ".png");
                    if (ad.url != null) {
                        json.put("url", ad.url);
                    }
                    if (ad.objcd != null) {
                        json.put("objcd", ad.objcd);
                    }
                    json.put("desc", ad.desc);
                    json.put("type", ad.type);
                    Game game = ad.type == 1 ? game(ad.objcd) : null;
                    if (game != null) {
                        json.put("unit", game.unit);
                        json.put("give", game.give);
                    }
                    data.put(json);
                }
            }
            return ok(data);
        }
        if ("gameList.do".equals(command)) {
            int page = Math.max(1, num(form.get("currPage"), 1));
            int size = Math.max(1, num(form.get("pageSize"), 15));
            JSONArray data = new JSONArray();
            synchronized (games) {
                for (int i = (page - 1) * size; i < games.size() && i < page * size; i++) {
                    data.put(row(games.get(i), false));
                }
            }
            return ok(data);
        }
        if ("topList.do".equals(command)) {
            List<Game> ranked;
            synchronized (games) {
                ranked = new ArrayList<Game>(games);
            }
            Collections.sort(ranked, new Comparator<Game>() {
                public int compare(Game a, Game b) {
                    return b.downloads - a.downloads;
                }
            });
            JSONArray data = new JSONArray();
            int top = num(form.get("topNum"), 50);
            for (int i = 0; i < ranked.size() && i < top; i++) {
                Game game = ranked.get(i);
                JSONObject json = new JSONObject();
                json.put("cd", game.cd);
                json.put("give", game.give);
                json.put("icon", icon(game));
                json.put("name", game.name);
                json.put("packagename", game.pkg);
                json.put("recommand", game.name + "，好玩又送时长");
                json.put("score", String.valueOf(game.score));
                json.put("unit", game.unit);
                json.put("url", url(game));
                json.put("logo", icon(game));
                data.put(json);
            }
            return ok(data);
        }
        if ("gameDetail.do".equals(command)) {
            Game game = game(form.get("gameCd"));
            if (game == null) {
                return fail(1, "该游戏不存在");
            }
            JSONObject json = new JSONObject();
            json.put("cd", game.cd);
            json.put("name", game.name);
            json.put("icon", icon(game));
            json.put("size", game.size);
            json.put("score", String.valueOf(game.score));
            json.put("packageName", game.pkg);
            json.put("give", game.give);
            json.put("unit", game.unit);
            json.put("type", game.type);
            json.put("language", game.language);
            json.put("recommend", game.name + "，好玩又送时长");
            json.put("version", game.version);
            json.put("updatetime", game.updateTime);
            json.put("imgs", base + "/files/shot_" + game.cd + "_1.png," + base + "/files/shot_" + game.cd + "_2.png");
            json.put("intro", game.intro);
            json.put("isVertical", game.isVertical);
            json.put("isVirus", 0);
            json.put("isAd", game.isAd);
            json.put("isPrivate", game.isPrivate);
            json.put("isOfficial", 1);
            json.put("url", url(game));
            return ok(json);
        }
        if ("specialGameList.do".equals(command)) {
            Topic topic = null;
            synchronized (topics) {
                for (Topic t : topics) {
                    if (t.cd.equals(form.get("specialCd"))) {
                        topic = t;
                    }
                }
            }
            if (topic == null) {
                return fail(1, "该专题不存在");
            }
            int page = Math.max(1, num(form.get("currPage"), 1));
            int size = Math.max(1, num(form.get("pageSize"), 15));
            JSONArray data = new JSONArray();
            for (int i = (page - 1) * size; i < topic.games.size() && i < page * size; i++) {
                Game game = game(topic.games.get(i));
                if (game != null) {
                    data.put(row(game, true));
                }
            }
            JSONObject json = ok(data);
            JSONObject info = new JSONObject();
            info.put("cd", topic.cd);
            info.put("id", topic.id);
            info.put("content", topic.content);
            info.put("createtime", 1700000000000L);
            info.put("logo", base + "/files/topic_" + topic.cd + ".png");
            info.put("titile", topic.title);
            info.put("type", 1);
            info.put("updatetime", 1700000000000L);
            json.put("data2", info);
            return json;
        }
        if ("updateDownloadState.do".equals(command)) {
            Game game = game(form.get("gameCd"));
            if (game == null) {
                return fail(1, "该游戏不存在");
            }
            int state = num(form.get("state"), -1);
            if (state == 5) {
                if (!rewarded.add(form.get("imei") + "/" + game.cd)) {
                    return fail(14, "已领取过该游戏的奖励");
                }
                return fail(0, "恭喜您获得" + game.give + game.unit + "通话时长");
            }
            if (state == 2) {
                synchronized (games) {
                    game.downloads++;
                }
            }
            return fail(0, "OK");
        }
        return fail(404, "unknown command " + command);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            text = text.length() > 0 ? text + "&" + query : query;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** An 8x8 orange PNG, for every icon, screenshot and banner picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGP438GAFWEXHbQSAHHCYcFrRny5AAAAAElFTkSuQmCC");
}
