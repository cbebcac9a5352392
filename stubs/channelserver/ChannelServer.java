// A small working replacement for the game channel's web server (SJ_Api/SJApi), which cannot be
// reached here. It keeps accounts and orders in memory and serves the start command and the tests
// on 127.0.0.1; it is not the real server.
package channelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelServer {
	private static final String PATH = "/SJ_Api/SJApi/";
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final String gameId, gameKey, gameIv, apkId;
	private final Map<String, String[]> accounts = new ConcurrentHashMap<>(); // account -> {password, platformId}
	private final Map<String, Order> orders = new ConcurrentHashMap<>();
	private final AtomicLong orderCounter = new AtomicLong();
	private final SecureRandom random = new SecureRandom();

	private static final class Order {
		final String account, product;
		boolean paid;

		Order(String account, String product) {
			this.account = account;
			this.product = product;
		}
	}

	/** An error answer: a numeric StatusCode and the message the app shows. */
	private static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public ChannelServer(String gameId, String gameKey, String gameIv, String apkId) {
		this.gameId = gameId;
		this.gameKey = gameKey;
		this.gameIv = gameIv;
		this.apkId = apkId;
	}

	public String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newFixedThreadPool(2, r -> {
			Thread t = new Thread(r, "channel-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext(PATH, this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			if ("POST".equalsIgnoreCase(exchange.getRequestMethod()))
				params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			JSONObject answer;
			try {
				answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
			} catch (Fail f) {
				answer = new JSONObject().put("StatusCode", f.code).put("Message", f.getMessage());
			} catch (RuntimeException e) {
				answer = new JSONObject().put("StatusCode", "1099").put("Message", "伺服器錯誤");
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	private synchronized JSONObject answer(String name, Map<String, String> p) throws Fail, JSONException {
		switch (name) {
		case "RandomMember": {
			String account;
			do account = randomString(); while (accounts.containsKey(account));
			return ok("取得隨機帳號成功").put("Account", account).put("Password", randomString());
		}
		case "CreateMember": {
			checkGame(p);
			JSONObject data = data(p);
			String account = need(data, "Account"), password = need(data, "Password"), platform = need(data, "PlatformID");
			if (!platform.equals("1") && !platform.equals("2")) throw new Fail("1009", "平台編號錯誤");
			if (platform.equals("2") && account.contains(";")) account = account.substring(0, account.indexOf(';'));
			if (account.isEmpty()) throw new Fail("1002", "缺少參數");
			if (accounts.putIfAbsent(account, new String[] { password, platform }) != null) throw new Fail("1006", "帳號已存在");
			return ok("註冊成功").put("Account", account).put("Password", password).put("PlatformID", platform);
		}
		case "Login": {
			checkGame(p);
			need(p, "ServerNo");
			checkApk(p);
			JSONObject data = data(p);
			String account = need(data, "Account"), password = need(data, "Password"), platform = need(data, "PlatformID");
			checkAccount(account, platform);
			if (!accounts.get(account)[0].equals(password)) throw new Fail("1008", "密碼錯誤");
			return ok("登入成功").put("Account", account).put("PlatformID", platform).put("Password", password)
					.put("Token", UUID.randomUUID().toString().replace("-", ""));
		}
		case "EditPassword": {
			checkGame(p);
			JSONObject data = data(p);
			String account = need(data, "Account"), password = need(data, "Password"), platform = need(data, "PlatformID");
			String newPassword = need(data, "NewPassword");
			checkAccount(account, platform);
			if (!accounts.get(account)[0].equals(password)) throw new Fail("1008", "密碼錯誤");
			accounts.put(account, new String[] { newPassword, platform });
			return ok("修改密碼成功");
		}
		case "CreateOrder": {
			String account = need(p, "Account"), platform = need(p, "PlatformID"), product = need(p, "Product");
			String serverNo = need(p, "ServerNo"), key = need(p, "Key");
			checkGame(p);
			checkApk(p);
			if (!key.equals(md5(gameKey + account + platform + product + gameId + serverNo + apkId + gameIv)))
				throw new Fail("1010", "驗證碼錯誤");
			checkAccount(account, platform);
			String orderNo = System.currentTimeMillis() + String.format("%06d", orderCounter.incrementAndGet() % 1000000);
			orders.put(orderNo, new Order(account, product));
			return ok("下單成功").put("OrderNo", orderNo);
		}
		case "GoToPay": {
			String orderNo = need(p, "OrderNo"), contents = need(p, "Contents");
			Order order = orders.get(orderNo);
			if (order == null) throw new Fail("1011", "訂單不存在");
			if (order.paid) throw new Fail("1012", "訂單已付款");
			JSONObject purchase;
			try {
				purchase = new JSONObject(contents);
			} catch (JSONException e) {
				throw new Fail("1015", "購買資料錯誤");
			}
			if (!order.product.equals(purchase.optString("productId"))) throw new Fail("1013", "商品不符");
			if (!orderNo.equals(purchase.optString("developerPayload"))) throw new Fail("1014", "訂單編號不符");
			order.paid = true;
			return ok("儲值成功");
		}
		default:
			throw new Fail("1001", "未知的請求");
		}
	}

	private static JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("StatusCode", "0000").put("Message", message);
	}

	private void checkGame(Map<String, String> p) throws Fail {
		if (!need(p, "GameID").equals(gameId)) throw new Fail("1004", "遊戲編號錯誤");
	}

	private void checkApk(Map<String, String> p) throws Fail {
		if (!need(p, "APKID").equals(apkId)) throw new Fail("1005", "APK編號錯誤");
	}

	private void checkAccount(String account, String platform) throws Fail {
		String[] stored = accounts.get(account);
		if (stored == null) throw new Fail("1007", "帳號不存在");
		if (!stored[1].equals(platform)) throw new Fail("1009", "平台編號錯誤");
	}

	private static String need(Map<String, String> p, String name) throws Fail {
		String value = p.get(name);
		if (value == null || value.isEmpty()) throw new Fail("1002", "缺少參數");
		return value;
	}

	private static String need(JSONObject data, String name) throws Fail {
		String value = data.optString(name, "");
		if (value.isEmpty()) throw new Fail("1002", "缺少參數");
		return value;
	}

	/** Splits on '&', then the first '='; each value is URL-decoded once (kept raw if it cannot be). */
	private static Map<String, String> parse(String s) {
		Map<String, String> map = new HashMap<>();
		if (s == null) return map;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			String value = pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// a raw value (e.g. the purchase JSON in Contents) with a stray '%'
			}
			map.put(pair.substring(0, eq), value);
		}
		return map;
	}

	/** Data: Base64 (with line breaks) of AES/CBC/PKCS5 as ShyUtil.Encrypt makes it, holding JSON. */
	private JSONObject data(Map<String, String> p) throws Fail {
		String data = need(p, "Data");
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest(gameKey.getBytes(StandardCharsets.UTF_16LE));
			byte[] iv = MessageDigest.getInstance("MD5").digest(gameIv.getBytes(StandardCharsets.UTF_16LE));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
			return new JSONObject(new String(plain, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new Fail("1003", "資料解析失敗");
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02X", b));
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private String randomString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 6 + random.nextInt(15); i > 0; i--)
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return sb.toString();
	}
}
