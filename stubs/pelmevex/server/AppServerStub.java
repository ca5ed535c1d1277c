package pelmevex.server;

import com.pelmevex.app.util.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's own server (every pelmevex.max.webinterface request), which can't be had.
 *
 * A small HTTP server on loopback. It takes {@code /portal/android20.do?de=<DES hex>&vi=..} (GET, POST form,
 * or POST file with the parameters in the address), decrypts {@code de} with the app's own DesCipher,
 * dispatches on si/cd and answers with the XML that the matching request class parses. Accounts, friends,
 * trends, notices (push pull at {@code /pull}), sign-ins, uploaded head images, feedback and signatures are
 * kept in memory. Payment and recharge commands answer "unpaid"; the call-back command answers as the call
 * service would (no call is placed). The app reaches it through its own settings: start it, then set the
 * system property {@code pelmevex.server} to {@link #url()} before the app's DomainConfig is loaded (or write
 * the address into the HBSystem domain columns).
 */
public final class AppServerStub implements HttpHandler {

	/** One user account. */
	public static final class Account {
		public String account;
		public String password;
		public String phone;
		public String nickname = "";
		public String signature = "";
		public String headImg = "";
		public int level = 1;
		public int experience = 0;
		/** Balance in yuan, as the server reports it. */
		public double leaveMoney = 0;
		/** Gift balance in yuan (new accounts get some talk time). */
		public double presentMoney = 5;
		public int signCount = 0;
		public String lastSignDay = "";
		public int signMinutes = 0;
		public int inviteMinutes = 0;
		public int lotteryMinutes = 0;
		/** Login's ishidden: 1 hides the offer wall's grid on the earn screen, 2 the games, 3 both. */
		public int ishidden = 0;
		/** Days left of the monthly plan; 0 = no plan. */
		public int planDays = 0;
		/** Lottery draws left (sign-ins add one). */
		public int lotteryTickets = 1;
		/** Index into LOTTERY_PRIZES of the next draw's prize. */
		public int nextPrize = 0;
		public final Set<String> friends = new LinkedHashSet<String>();
		/** Trend lines: {type, text, time}. */
		public final List<String[]> trends = new ArrayList<String[]>();
		/** Pending notices: {type, channel, title, text, id or null, link or null, time in ms}. */
		public final List<String[]> notices = new ArrayList<String[]>();
	}

	/** The lottery's prizes: {id in assets/turntable_config.xml, minutes}. */
	public static final int[][] LOTTERY_PRIZES = { { 5, 5 }, { 3, 30 }, { 8, 0 } };

	private final HttpServer server;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> codes = new LinkedHashMap<String, String>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	/** Every decrypted command, "si/cd ap=.." in order, for tests to look at. */
	public final List<String> log = new ArrayList<String>();
	public final List<String> feedback = new ArrayList<String>();
	private long nextAccount = 8000000001L;
	/** Registration method that 7/0018 names (1 = SMS code, 2 = one-tap), and the number that takes the one-tap SMS ("" = off). */
	public volatile int registerMethod = 1;
	public volatile String smsRegisterNumber = "";
	/** The version UpdateCheck offers (newer than the app's 1.0.0 means an update) and its note. */
	public volatile String latestVersion = "1.0.0";
	public volatile String updateNote = "";
	/** Start-up images for StatisticsRequest: {file name, begin ms, end ms}; the file is served at /upload/name. */
	private final List<Object[]> splashImages = new ArrayList<Object[]>();
	/** One-tap registration: token of a received registration SMS -> account made for its sender. */
	private final Map<String, String> smsTokens = new LinkedHashMap<String, String>();

	private AppServerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts on loopback; port 0 picks a free one. */
	public static AppServerStub start(int port) throws IOException {
		return new AppServerStub(port);
	}

	/** Base address, e.g. http://127.0.0.1:34567 */
	public String url() {
		return "http://" + host() + ":" + server.getAddress().getPort();
	}

	private String host() {
		return server.getAddress().getAddress().getHostAddress();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AppServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(stub.url());
	}

	// ---------------------------------------------------------------- state

	public synchronized Account addAccount(String account, String password, String phone, String nickname) {
		Account a = new Account();
		a.account = account;
		a.password = password;
		a.phone = phone;
		a.nickname = nickname == null ? "" : nickname;
		accounts.put(account, a);
		registerXmpp(account, password);
		return a;
	}

	/** As the real server does, makes (or updates) the account's chat login on the XMPP server (prosody, domain localhost). */
	private static void registerXmpp(String account, String password) {
		try {
			new ProcessBuilder("prosodyctl", "--config", new java.io.File("stubs/prosody/prosody.cfg.lua").getAbsolutePath(),
					"register", account, "localhost", password).inheritIO().start().waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized Account getAccount(String accountOrPhone) {
		if (accountOrPhone == null || accountOrPhone.length() == 0)
			return null;
		Account a = accounts.get(accountOrPhone);
		if (a != null)
			return a;
		for (Account b : accounts.values())
			if (accountOrPhone.equals(b.phone))
				return b;
		return null;
	}

	/** The last verification code "sent" to a phone. */
	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	/** The operator hands the server a registration SMS ("..#reg,t=..,vi=..,tk=TOKEN") sent from a phone. */
	public synchronized Account receiveSms(String fromPhone, String text) {
		Account a = getAccount(fromPhone);
		if (a == null)
			a = createAccount(fromPhone);
		int i = text.indexOf("tk=");
		if (text.contains("#reg,") && i >= 0)
			smsTokens.put(text.substring(i + 3).split(",")[0].trim(), a.account);
		return a;
	}

	public synchronized void addSplashImage(String name, byte[] image, long begin, long end) {
		uploads.put(name, image);
		splashImages.add(new Object[] { name, begin, end });
	}

	public synchronized void addNotice(String account, String channel, String title, String text) {
		getAccount(account).notices.add(new String[] { "info", channel, title, text, null, null, stamp() });
	}

	/** A notice of another sender type (news, busi, adv, feed ...); its link opens from the news page. */
	public synchronized void addNotice(String account, String type, String channel, String title, String text,
			String link) {
		getAccount(account).notices.add(new String[] { type, channel, title, text, null, link, stamp() });
	}

	/** An app/game push (type sign, share, lottery, game, app, friendTrands; id = its type code, e.g. 201 a game). */
	public synchronized void addPush(String account, String type, String id, String title, String text, String link) {
		getAccount(account).notices.add(new String[] { type, "", title, text, id, link, stamp() });
	}

	private long lastStamp;

	/** The time a notice is issued; each one gets its own millisecond. */
	private String stamp() {
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		return String.valueOf(lastStamp);
	}

	/** A friend's event (type 1 sign-in, 5 lottery ..). */
	public void addTrend(String account, String type, String text) {
		addTrend(account, type, text, "", "");
	}

	/** A friend's event about an app or game (type 3 or 4), with its id and name. */
	public synchronized void addTrend(String account, String type, String text, String appId, String appName) {
		getAccount(account).trends.add(new String[] { type, text, now(), appId, appName });
	}

	private Account createAccount(String phone) {
		String id = String.valueOf(nextAccount++);
		Account a = addAccount(id, String.valueOf(100000 + (nextAccount * 7919) % 900000), phone, "");
		return a;
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] answer;
		String type = "text/xml; charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			byte[] body = readAll(ex.getRequestBody());
			if (path.endsWith("/android20.do")) {
				Map<String, String> outer = parseForm(query, true);
				byte[] file = null;
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
					outer.putAll(parseForm(new String(body, StandardCharsets.UTF_8), true));
				else if (body.length > 0)
					file = body;
				Map<String, String> p = parseForm(decrypt(outer.get("de")), false);
				synchronized (this) {
					log.add(p.get("si") + "/" + p.get("cd") + " " + p);
					answer = dispatch(p, file).getBytes(StandardCharsets.UTF_8);
				}
			} else if (path.endsWith("/pull")) {
				synchronized (this) {
					answer = pull(parseForm(query, true)).getBytes(StandardCharsets.UTF_8);
				}
			} else if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8))) {
				answer = uploads.get(path.substring(8));
				type = "image/jpeg";
			} else {
				answer = ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=UTF-8";
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = response(-1000, "服务器内部错误").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, answer.length);
		OutputStream out = ex.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static Map<String, String> parseForm(String s, boolean urlDecode) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s == null)
			return map;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0)
				continue;
			String v = pair.substring(i + 1);
			map.put(pair.substring(0, i), urlDecode ? URLDecoder.decode(v, "UTF-8") : v);
		}
		return map;
	}

	/** Decrypts with the app's own DesCipher (its key and cipher). */
	private static String decrypt(String hex) throws Exception {
		if (hex == null)
			return "";
		Field f = DesCipher.class.getDeclaredField("decryptCipher");
		f.setAccessible(true);
		Cipher cipher = (Cipher) f.get(DesCipher.getInstance());
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		synchronized (cipher) {
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		}
	}

	// ---------------------------------------------------------------- XML

	private static String esc(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** attrs: name, value, name, value ... */
	private static String tag(String name, String inner, Object... attrs) {
		StringBuilder sb = new StringBuilder("<").append(name);
		for (int i = 0; i + 1 < attrs.length; i += 2)
			sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
		return inner == null ? sb.append("/>").toString() : sb.append('>').append(inner).append("</").append(name)
				.append('>').toString();
	}

	private static String response(int error, String description, String inner, Object... attrs) {
		Object[] all = new Object[attrs.length + 4];
		all[0] = "error";
		all[1] = error;
		all[2] = "description";
		all[3] = description;
		System.arraycopy(attrs, 0, all, 4, attrs.length);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + tag("response", inner == null ? "" : inner, all);
	}

	private static String response(int error, String description) {
		return response(error, description, null);
	}

	private static String ok() {
		return response(0, "");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String money(double yuan) {
		return "￥" + String.format("%.2f", yuan);
	}

	private static String[] ap(Map<String, String> p) {
		String ap = p.get("ap");
		return ap == null ? new String[0] : ap.split(",", -1);
	}

	/** The account named by ap=account,password, or null when the pair is wrong. */
	private Account user(Map<String, String> p) {
		String[] ap = ap(p);
		Account a = ap.length > 0 ? getAccount(ap[0]) : null;
		return a != null && ap.length > 1 && a.password.equals(ap[1]) ? a : null;
	}

	/** The user's experience rank among the friends: 1 + the friends with more experience. */
	private int rank(Account me) {
		int rank = 1;
		for (String fa : me.friends) {
			Account f = getAccount(fa);
			if (f != null && f.experience > me.experience)
				rank++;
		}
		return rank;
	}

	private String friendTag(Account f) {
		return tag("friend", null, "account", f.account, "userlevel", f.level, "headimg", f.headImg, "nickname",
				f.nickname, "experence", f.experience, "pm", 1, "phone", f.phone, "neweventdes",
				f.trends.isEmpty() ? "" : f.trends.get(f.trends.size() - 1)[1], "sumzb", f.experience, "isapp", // latest event's type
				f.trends.isEmpty() ? "0" : f.trends.get(f.trends.size() - 1)[0],
				"appname", "", "appid", "", "zbnum", f.experience, "inserttime", now());
	}

	// ---------------------------------------------------------------- commands

	private String dispatch(Map<String, String> p, byte[] file) {
		String cmd = p.get("si") + "/" + p.get("cd");
		String[] ap = ap(p);
		Account me = user(p);
		String pn = p.get("pn");
		String pc = p.get("pc");

		// commands that need no log-in
		if ("6/0020".equals(cmd)) { // ServerListRequest: log in and server list
			Account a = ap.length > 0 ? getAccount(ap[0]) : null;
			if (a == null)
				return response(-1003, "帐号不存在");
			if (ap.length < 2 || !a.password.equals(ap[1]))
				return response(-1001, "密码错误");
			String servers = tag("server", "", "type", 1, "md", host(), "mp", 5060, "sd", host(), "sp", 5060)
					+ tag("server", "", "type", 2, "md", host(), "mp", 3478, "sd", host(), "sp", 3478);
			return response(0, "登录成功", servers, "userLevel", a.level, "leavemoney", a.leaveMoney, "accountid",
					a.account, "phone", a.phone, "cname", a.nickname, "title", "", "ishidden", a.ishidden, "headimg",
					a.headImg);
		}
		if ("6/0017".equals(cmd) || "6/0049".equals(cmd)) { // LoginTask, RegisterTask
			if (pn == null || pn.length() == 0)
				return response(-1, "请输入手机号码");
			String code = p.get("co");
			if (code != null && code.length() > 0 && !code.equals(codes.get(pn)))
				return response(-1, "验证码错误");
			Account a = getAccount(pn);
			if (a == null)
				a = createAccount(pn);
			return response(0, "注册成功", null, "account", a.account, "pwd", a.password);
		}
		if ("6/0050".equals(cmd)) { // RegisterCheckTask
			Account a = getAccount(smsTokens.containsKey(p.get("tk")) ? smsTokens.get(p.get("tk")) : pn);
			return a == null ? response(-1, "尚未注册") : response(0, "", null, "account", a.account, "pwd",
					a.password);
		}
		if ("6/0047".equals(cmd)) { // RegisterCodeRequest
			codes.put(pn, String.valueOf(100000 + Math.abs((pn + codes.size()).hashCode()) % 900000));
			return response(0, "验证码已发送");
		}
		if ("6/0009".equals(cmd) || "6/0010".equals(cmd)) { // ActionRequest: find the password
			Account a = getAccount(pn);
			if (a == null)
				return response(-1003, "该号码尚未注册");
			return response(0, "0009".equals(p.get("cd")) ? "密码提示已发送到 " + pn : "密码已通过短信发送到 " + pn);
		}
		if ("7/0018".equals(cmd)) // WebInterfaceXmlRequest: registration method (1 = SMS code)
			return response(0, "", null, "method", registerMethod);
		if ("7/0010".equals(cmd)) // SmsRegistInfoRequest: SMS self-registration on when a number is set; CMWAP off
			return response(0, "", null, "sendphone", smsRegisterNumber, "receivephone", "", "regswitch",
					smsRegisterNumber.length() > 0 ? 0 : 1, "cmwapregswitch", 1,
					"cmwapentrance", "");
		if ("16/0001".equals(cmd)) // UpdateCheck: the latest version, its note and its download
			return response(0, "", null, "updateVersion", latestVersion, "pInfo", updateNote, "updateUrl", url()
					+ "/download/max-" + latestVersion + ".apk");
		if ("14/0004".equals(cmd)) // AboutInfoRequest
			return response(0, "", tag("list", "", "cName", "Max", "eName", "Max", "companyName", "Max",
					"wapUrl", url() + "/wap", "webUrl", url(), "upUrl", url() + "/wap/about.jsp", "serviceQQ",
					"10000", "servicePhone", "4000000000", "origCallUrl", "", "intro", "", "helpUrl", url()
							+ "/wap/help.jsp", "getPushInfoTime", "900")
					+ tag("imgs", "", "bImg", "", "sImg", "", "conImg", ""));
		if ("7/0015".equals(cmd)) { // StatisticsRequest: the start-up images with their dates (ms)
			StringBuilder sb = new StringBuilder();
			for (Object[] i : splashImages)
				sb.append(tag("img", null, "downloadurl", url() + "/upload/" + i[0], "beginDate", i[1], "endDate", i[2]));
			return response(0, "", sb.toString());
		}
		if ("25/0001".equals(cmd)) // ReceiptSender
			return ok();
		if ("7/0012".equals(cmd)) { // ContentListRequest: recharge amounts
			StringBuilder sb = new StringBuilder();
			for (int m : new int[] { 30, 50, 100 })
				sb.append(tag("content", null, "text", m + "元", "money", m, "imgurl", "", "imgname", ""));
			return response(0, "", tag("list", sb.toString()));
		}
		if ("7/0013".equals(cmd)) // InviteFriendRequest, LabelRequest
			return response(0, "", tag("lable", "邀请好友一起免费打电话")
					+ tag("shareInfo", esc("快来一起用吧 "), "url", url()
							+ "/wap/share.jsp", "title", "免费电话", "avatar", ""));
		if ("6/0046".equals(cmd) || "6/0041".equals(cmd) || "5/0006".equals(cmd)) // activation, invite count, batch
			return ok();

		if ("31/0002".equals(cmd)) // OrderQueryTask: a prepaid card (ap = account,card*money,password): unpaid
			return response(-1002, "充值卡支付未完成，请核对卡号和密码", null, "rscode", -1);

		// the rest needs a valid account
		if (me == null && !"5/0001".equals(cmd))
			return response(-1001, "帐号或密码错误");

		if ("6/0007".equals(cmd)) // UserInfoRequest
			return response(0, "", tag("info", null, "sumzb", me.experience, "canusezb", me.experience,
					"userlevel", me.level, "days", me.planDays > 0 ? me.planDays : "", "usetime", 0, "canusetime",
					(int) ((me.leaveMoney + me.presentMoney) / 0.1), "experence", me.experience, "pm", rank(me),
					"needExper", 100, "minute", 0, "leavemoney", String.format("%.2f", me.leaveMoney), "presentmoney", String.format("%.2f",
							me.presentMoney),
					"zqminute", me.signMinutes + me.inviteMinutes + me.lotteryMinutes, "totalearn", me.signMinutes
							+ me.inviteMinutes + me.lotteryMinutes, "signature", me.signature));
		if ("14/0010".equals(cmd)) // AccountBalanceTask: count = lottery draws left
			return response(0, "", tag("result", null, "leavemoney", money(me.leaveMoney), "presentcall",
					money(me.presentMoney), "count", me.lotteryTickets));
		if ("14/0009".equals(cmd)) { // RewardListRequest: a lottery draw; level = the prize id of turntable_config
			if (me.lotteryTickets <= 0)
				return response(-1, "您的抽奖次数已用完", null, "count", 0);
			me.lotteryTickets--;
			int[] prize = LOTTERY_PRIZES[me.nextPrize];
			me.lotteryMinutes += prize[1];
			me.presentMoney += prize[1] * 0.1;
			return response(0, "", tag("reward", null, "level", prize[0], "content", prize[1] > 0 ? prize[1] + "分钟通话时长"
					: ""), "presentcall", money(me.presentMoney), "leavemoney", money(me.leaveMoney), "count",
					me.lotteryTickets);
		}
		if ("6/0301".equals(cmd)) // AccountInfoTask
			return response(0, "", null, "account", me.account, "pwd", me.password, "regphone", me.phone,
					"isfresh", 0, "ispromot", 0);
		if ("6/0011".equals(cmd)) { // DeviceModelRequest: change the password (ap = account,old)
			me.password = p.get("np");
			registerXmpp(me.account, me.password);
			return response(0, "密码修改成功");
		}
		if ("6/0012".equals(cmd)) { // PaymentCodeRequest: change the nickname
			me.nickname = p.get("nn");
			return response(0, "昵称修改成功");
		}
		if ("6/0045".equals(cmd) && "0".equals(p.get("ct"))) { // StatusRequest: SMS code to the new phone
			codes.put(pn, String.valueOf(100000 + Math.abs((pn + codes.size()).hashCode()) % 900000));
			return response(0, "验证码已发送到 " + pn);
		}
		if ("6/0045".equals(cmd)) { // ChangePasswordTask: bind the new phone with its code (ptk)
			if (p.get("ptk") == null || !p.get("ptk").equals(codes.get(pn)))
				return response(-1, "验证码错误");
			me.phone = pn;
			return response(0, "手机号码绑定成功");
		}
		if ("6/0048".equals(cmd)) { // RechargeQuery: the signature
			me.signature = pc == null ? "" : pc;
			return ok();
		}
		if ("6/0043".equals(cmd)) { // AvatarQuery: head image upload
			if (file == null)
				return response(-1, "没有收到图片");
			String name = me.account + "_" + uploads.size() + ".jpg";
			uploads.put(name, file);
			me.headImg = url() + "/upload/" + name;
			return response(0, "头像上传成功", tag("headimageurl", null, "url", me.headImg));
		}
		if ("37/0001".equals(cmd)) { // voice upload (ChatRecorderResultListener): answers the file's address
			if (file == null)
				return response(-1, "没有收到语音");
			String name = me.account + "_" + uploads.size() + ".amr";
			uploads.put(name, file);
			return url() + "/upload/" + name;
		}
		if ("14/0011".equals(cmd)) { // PurchaseTask: feedback text
			feedback.add(me.account + ": " + pc);
			return response(0, "感谢您的反馈");
		}
		if ("6/0034".equals(cmd) || "6/0035".equals(cmd)) { // SignInfoRequest: 0034 signs in, 0035 asks
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String desc = "每天签到可获得5分钟通话时长和一次抽奖机会";
			// sign: the tip after a sign-in; signcount -1: refused (already signed today)
			String tip = "";
			String count = String.valueOf(me.signCount);
			if ("0034".equals(p.get("cd")) && !today.equals(me.lastSignDay)) {
				me.lastSignDay = today;
				me.signCount++;
				me.signMinutes += 5;
				me.presentMoney += 0.5;
				me.lotteryTickets++;
				tip = "签到成功，获得5分钟通话时长";
				count = String.valueOf(me.signCount);
			} else if ("0034".equals(p.get("cd"))) {
				tip = "您今天已经签过到了";
				count = "-1";
			}
			boolean signed = today.equals(me.lastSignDay);
			return response(0, tip, tag("signinfo", null, "issign", signed ? 1 : 0, "signcount", count,
					"signtime", me.lastSignDay, "signdes", desc, "sign", tip, "zb", me.experience, "min",
					tip.startsWith("签到成功") ? 5 : 0));
		}

		// friends
		if ("36/0001".equals(cmd)) { // FriendListRequest: pc = page of 20 (0 = all); paging ends at an empty page
			StringBuilder sb = new StringBuilder();
			int page = pc == null || pc.length() == 0 ? 0 : Integer.parseInt(pc), i = 0;
			for (String f : me.friends)
				if (getAccount(f) != null && (page == 0 || i++ / 20 == page - 1))
					sb.append(friendTag(getAccount(f)));
			return response(0, "", sb.toString());
		}
		if ("36/0003".equals(cmd) || "36/0002".equals(cmd)) { // FriendQuery, FriendInfoRequest (pc = phone)
			Account f = getAccount(pc);
			return f == null ? response(-1, "该号码还不是用户") : response(0, "", friendTag(f));
		}
		if ("36/0004".equals(cmd)) { // FriendAddRequest
			Account f = getAccount(p.get("fa"));
			if (f == null)
				return response(-1, "该用户不存在");
			me.friends.add(f.account);
			f.friends.add(me.account);
			return response(0, "添加好友成功");
		}
		if ("36/0006".equals(cmd)) { // DeleteFriendRequest
			me.friends.remove(p.get("fa"));
			Account f = getAccount(p.get("fa"));
			if (f != null)
				f.friends.remove(me.account);
			return response(0, "删除好友成功");
		}
		if ("36/0005".equals(cmd)) { // TrendListRequest: pc = phone,timestamp
			Account f = getAccount(pc == null ? null : pc.split(",")[0]);
			if (f == null)
				return response(-1, "该用户不存在");
			StringBuilder sb = new StringBuilder();
			for (String[] t : f.trends)
				sb.append(tag("trend", null, "eventType", t[0], "eventdes", t[1], "appid", t[3], "appname", t[4],
						"zbnum", 0, "exp", 0, "eventtime", t[2]));
			return response(0, "", sb.toString(), "account", f.account, "headimg", f.headImg, "nickname",
					f.nickname, "phone", f.phone);
		}
		if ("36/0007".equals(cmd)) { // FriendListRequest2: ranking of the user and the friends
			StringBuilder sb = new StringBuilder(friendTag(me));
			for (String f : me.friends)
				if (getAccount(f) != null)
					sb.append(friendTag(getAccount(f)));
			return response(0, "", sb.toString(), "account", me.account);
		}
		if ("36/0008".equals(cmd)) { // AccountListRequest: earned minutes and friends' trends
			StringBuilder sb = new StringBuilder();
			sb.append(tag("earn", null, "type", 5, "minutes", me.lotteryMinutes));
			sb.append(tag("earn", null, "type", 7, "minutes", me.inviteMinutes));
			sb.append(tag("earn", null, "type", 1, "minutes", me.signMinutes));
			List<String[]> trends = new ArrayList<String[]>(); // {account, phone, time, content}
			for (String fa : me.friends) {
				Account f = getAccount(fa);
				if (f != null)
					for (String[] t : f.trends)
						trends.add(new String[] { f.account, f.phone, t[2], t[1] });
			}
			// newest first; of two in the same second, the later one
			Collections.reverse(trends);
			Collections.sort(trends, (x, y) -> y[2].compareTo(x[2]));
			int id = 0;
			for (String[] t : trends)
				sb.append(tag("trend", null, "id", t[0] + "_" + id++, "phone", t[1], "time", t[2], "content", t[3]));
			// last, the user's own entry: its phone is the user's rank (MYSORT)
			sb.append(tag("trend", null, "id", me.account, "phone", rank(me), "time", "", "content", ""));
			return response(0, "", sb.toString(), "account", me.account);
		}

		// show-number and VIP products
		if ("34/0001".equals(cmd)) // FormOptionsRequest
			return response(0, "", tag("lable", "来电显示您的号码") + tag("item", "包月10元", "value", "1", "selected",
					"1", "price", "10"), "isFill", 0, "userLevel", me.level);
		if ("34/0010".equals(cmd) || "34/0012".equals(cmd)) // OptionsRequest2, OptionsRequest
			return response(0, "赠送包月说明;赠送后好友立即生效", tag("optionslist", tag("info", null, "description",
					"包月一个月", "sid", "1", "daycount", 30, "monthcount", 1)), "select", 1);
		if ("34/0002".equals(cmd)) { // BalanceQueryTask: buy the offer pc (price 10) from the balance; rscode -1 = too little
			if (me.leaveMoney < 10)
				return response(0, "您的余额不足，请先充值", tag("subdetail", esc("开通需要10元，您的余额为" + money(me.leaveMoney)))
						+ tag("balance", money(me.leaveMoney)), "rscode", -1, "title", "余额不足");
			me.leaveMoney -= 10;
			me.planDays += 30;
			return response(0, "开通成功，下月起" + ("1".equals(p.get("au")) ? "自动续费" : "不再续费"), tag("subdetail",
					"已从余额扣除10元") + tag("balance", money(me.leaveMoney)), "rscode", 0, "title", "开通成功");
		}
		if ("34/0011".equals(cmd)) { // GiveMonthResponse: give the plan pc (price 10) to the phone pn, paid from the balance
			if (me.leaveMoney < 10)
				return response(-1, "您的余额不足，请先充值");
			me.leaveMoney -= 10;
			Account given = getAccount(pn);
			if (given != null)
				given.planDays += 30;
			return response(0, "已成功为" + pn + "赠送包月一个月");
		}
		if ("34/0013".equals(cmd)) { // SubdetailQueryTask: exchange gift time (10 yuan) for the caller-ID display
			if (me.presentMoney < 10)
				return response(-1, "您的赠送时长不足，无法兑换");
			me.presentMoney -= 10;
			return response(0, "兑换成功", null, "subdetail", "去电显号已开通一个月");
		}
		if ("34/0014".equals(cmd)) // MonthCardTask
			return response(-1, "月卡卡号无效");

		if ("31/0101".equals(cmd)) // PurchaseQuery: a bank-transfer notice (bank,account,money) is noted; no balance grows
			return response(0, "已收到您的转账通知，款项核实到账后为您充值");
		// payment and recharge: unpaid
		if (p.get("si") != null && (p.get("si").equals("31") || p.get("si").equals("34")))
			return response(-1002, "支付未完成，余额不足", null, "rscode", -1);
		if ("14/0005".equals(cmd)) // ContentQuery: bank transfer accounts
			return response(0, "", tag("contentText", "1:示例银行 收款人 6222000000000000:1."));

		if ("5/0001".equals(cmd)) { // CallbackReportTask: ap = account,password,phone,callee..
			Account a = ap.length > 1 ? getAccount(ap[0]) : null;
			if (a == null || !a.password.equals(ap[1]))
				return response(-1001, "帐号或密码错误");
			if (a.leaveMoney + a.presentMoney <= 0)
				return response(-2, "余额不足");
			return response(0, "正在回拨您的手机，请稍侯");
		}
		return response(-1000, "未知的命令 " + cmd);
	}

	/** NotifyRequest: id = account; hands out the pending notices once. */
	private String pull(Map<String, String> p) {
		Account a = getAccount(p.get("id"));
		StringBuilder sb = new StringBuilder();
		if (a != null) {
			for (String[] n : a.notices)
				sb.append(tag("notify", tag("title", esc(n[2])) + tag("span", esc(n[3]))
						+ (n[4] != null ? tag("arg", esc(n[5]), "name", "url") : n[5] != null ? tag("a", esc(n[5]),
								"href", n[5]) : ""), "type", n[0], "action", "", "from", "", "dateline", n[6],
						"channel-name", n[1], "channel-icon", "", "id", n[4] != null ? n[4] : ""));
			a.notices.clear();
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ tag("notifies", sb.toString(), "tm", System.currentTimeMillis() / 1000);
	}
}
