// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib): a small working in-memory cache of static web resources. Not the real library.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance answers web view resource requests from a map keyed by the full URL. On a
 * miss it downloads http or https URLs whose path ends in a listed extension, sending the user
 * agent and page set by loadUrl. It keeps only 200 answers, taking the mime type from Content-Type
 * or else the extension, and never evicts them.
 */
public class WebViewCacheInterceptorInst {
	private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
	// Cacheable extensions and the mime type guessed for each
	private static final Map<String, String> MIME = new HashMap<>();
	static {
		String[] pairs = {"js", "application/javascript", "css", "text/css", "png", "image/png",
				"jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp",
				"svg", "image/svg+xml", "ico", "image/x-icon", "woff", "font/woff", "woff2", "font/woff2",
				"ttf", "font/ttf", "otf", "font/otf"};
		for (int i = 0; i < pairs.length; i += 2) MIME.put(pairs[i], pairs[i + 1]);
	}

	// A kept 200 answer
	private static final class Entry {
		byte[] bytes;
		String mime, encoding;
	}

	private final Map<String, Entry> cache = new ConcurrentHashMap<>();
	private volatile String pageUrl, userAgent;

	public static WebViewCacheInterceptorInst getInstance() {
		return INSTANCE;
	}

	// Remembers the page (sent as Referer) and the user agent
	public void loadUrl(String url, String userAgent) {
		this.pageUrl = url;
		this.userAgent = userAgent;
	}

	public WebResourceResponse interceptRequest(WebResourceRequest request) {
		return interceptRequest(request.getUrl().toString());
	}

	// Null means: the web view loads the URL itself
	public WebResourceResponse interceptRequest(String url) {
		Entry e = url == null ? null : cache.get(url);
		if (e == null && (e = fetch(url)) != null) cache.put(url, e);
		return e == null ? null : new WebResourceResponse(e.mime, e.encoding, 200, "OK",
				new HashMap<String, String>(), new ByteArrayInputStream(e.bytes));
	}

	// Fetches an http(s) static resource; null for anything else or on failure
	private Entry fetch(String url) {
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			String scheme = u.getProtocol().toLowerCase(Locale.ROOT), path = u.getPath();
			int dot = path.lastIndexOf('.');
			if (!(scheme.equals("http") || scheme.equals("https")) || dot < path.lastIndexOf('/')) return null;
			String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
			if (!MIME.containsKey(ext)) return null;
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (userAgent != null) conn.setRequestProperty("User-Agent", userAgent);
			if (pageUrl != null) conn.setRequestProperty("Referer", pageUrl);
			if (conn.getResponseCode() != 200) return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			}
			Entry e = new Entry();
			e.bytes = out.toByteArray();
			String[] parts = conn.getContentType() == null ? new String[] {""} : conn.getContentType().split(";");
			e.mime = parts[0].trim().isEmpty() ? MIME.get(ext) : parts[0].trim();
			for (int i = 1; i < parts.length; i++) {
				String p = parts[i].trim();
				if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) e.encoding = p.substring(8).replace("\"", "").trim();
			}
			return e;
		} catch (IOException | RuntimeException ex) {
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
