package pelmevex.max.webinterface;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.Screens;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import pelmevex.max.db.GenericDbHelper;
import pelmevex.max.model.AppSettings;
import pelmevex.server.AppServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The server requests, started as the screens start them (a thread, a Handler of the screen), over
 * HTTP to the stand-in server: DES there and back, dispatch on si/cd, the parsed answer, the message; the
 * backup host, -101 and -102.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
	private static AppServerStub server;
	private final List<int[]> messages = new ArrayList<int[]>();
	private final List<Object> objects = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(new int[] { msg.what, msg.arg1 });
			objects.add(msg.obj);
		}
	};

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
	}

	@Test
	public void aRequestOfEachFamilyRoundTripsThroughTheServer() throws Exception {
		AppServerStub.Account me = server.addAccount("1000000301", "301301", "13712340301", "Wang");
		AppServerStub.Account friend = server.addAccount("1000000302", "302302", "13712340302", "Zhao");
		server.addTrend(friend.account, "1", "签到成功");
		me.leaveMoney = 12.5;
		AppSettings.setAccountName(me.account);
		AppSettings.setPassword(me.password);
		String ap = "ap=" + me.account + "," + me.password;

		WebInterfaceXmlRequest method = send(new WebInterfaceXmlRequest(handler), 4145, "7/0018", "");
		assertEquals(1, method.method);
		InviteFriendRequest invite = send(new InviteFriendRequest(handler, "5"), 4704, "7/0013", "id=5");
		assertEquals("邀请好友一起免费打电话", invite.label);
		assertEquals(server.url() + "/wap/share.jsp", invite.shareUrl);
		AccountBalanceTask balance = send(new AccountBalanceTask(handler, "0"), 4944, "14/0010", ap);
		assertEquals("￥12.50", balance.getLeaveMoney());
		File jpg = File.createTempFile("head", ".jpg");
		FileOutputStream out = new FileOutputStream(jpg);
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		out.close();
		AvatarQuery avatar = send(new AvatarQuery(handler, jpg, "image/jpeg"), 4752, "6/0043", ap);
		assertEquals(me.headImg.substring(me.headImg.lastIndexOf('/') + 1), avatar.getAvatarFileName());
		ContentListRequest amounts = send(new ContentListRequest(handler), 4960, "7/0012", "");
		assertEquals(3, amounts.getContents().size());
		TrendListRequest trends = send(new TrendListRequest(handler, "0", friend.phone), 6657, "36/0005", ap);
		assertEquals(friend.account, trends.getAccount());
		assertEquals(1, trends.getTrends().size());
		UserInfoRequest info = send(new UserInfoRequest(handler), 0x1220, "6/0007", ap);
		assertEquals("12.50", info.getLeaveMoney());

		// The server's refusal reaches the screen with its own code and text.
		AppSettings.setPassword("wrong");
		UserInfoRequest refused = run(new UserInfoRequest(handler), 0x1220, -1001);
		assertEquals("帐号或密码错误", refused.getErrorMessage());
	}

	@Test
	public void aDeadHostFallsBackToTheBackupAndFailuresGiveMinus101AndMinus102() throws Exception {
		AppServerStub.Account me = server.addAccount("1000000303", "303303", "13712340303", "");
		String dead = "http://127.0.0.1:" + freePort();

		hosts(dead, server.url());
		ServerListRequest login = send(new ServerListRequest(handler, me.account, 2, me.password), 4160, "6/0020",
				"ap=" + me.account + "," + me.password);
		assertEquals("127.0.0.1", login.getServer(1).mainHost);

		hosts(dead, dead);
		ServerListRequest unreachable = run(new ServerListRequest(handler, me.account, 2, me.password), 4160, -101);
		assertEquals("亲，您的网络不太给力喔，请稍后重试", unreachable.getErrorMessage());

		HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		broken.createContext("/", ex -> {
			byte[] cut = "<?xml version=\"1.0\"?><response error=\"0\" description=\"\"><server type=\"1\""
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, cut.length);
			OutputStream body = ex.getResponseBody();
			body.write(cut);
			body.close();
		});
		broken.start();
		try {
			hosts(dead, "http://127.0.0.1:" + broken.getAddress().getPort());
			ServerListRequest garbled = run(new ServerListRequest(handler, me.account, 2, me.password), 4160, -102);
			assertEquals("数据解析失败，请稍后重试", garbled.getErrorMessage());
		} finally {
			broken.stop(0);
		}
	}

	/** Points the account hosts (HBSystem, where AppConfig reads them) at the given addresses. */
	private static void hosts(String primary, String backup) {
		ContentValues values = new ContentValues();
		values.put("regMastDomain", primary);
		values.put("regSlaveDomain", backup);
		GenericDbHelper db = new GenericDbHelper();
		db.updateRows("HBSystem", values, null, null);
		db.close();
	}

	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** Runs the request and checks that the server got its command, decrypted, with the given field. */
	private <T extends BaseRequest> T send(T request, int what, String command, String field) throws Exception {
		int before = server.log.size();
		run(request, what, 0);
		String got = server.log.get(before);
		assertTrue(got, got.startsWith(command + " ") && got.contains(field));
		assertTrue(request.isSuccess());
		return request;
	}

	/** Starts the request on its own thread, as the screens do, and waits for its message. */
	private <T extends BaseRequest> T run(T request, int what, int resultCode) throws Exception {
		messages.clear();
		objects.clear();
		new Thread(request).start();
		for (long end = System.currentTimeMillis() + 10000; messages.isEmpty() && System.currentTimeMillis() < end;) {
			Screens.run(20);
		}
		assertEquals(1, messages.size());
		assertEquals(what, messages.get(0)[0]);
		assertEquals(resultCode, messages.get(0)[1]);
		assertSame(request, objects.get(0));
		assertEquals(resultCode, request.getResultCode());
		return request;
	}
}
