/*
 * Covers the shell around the game: splash to game, channel init at start, the web view settings
 * and client, exit, store page, links, logout and float. Most tests build MainActivity through
 * Harness.startMain and act through the page's bridge. Results are read from Robolectric shadows:
 * started intents, toasts, dialogs, the last loaded URL and the kxd log.
 */
package com.melverio.agameplay;

import static com.melverio.agameplay.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shell around the game: launch, start, the web view, exit, store page, links, logout and float. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test
	public void launchShowsTheSplashThenFadesIntoTheGame() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing is started before the main looper advances; the switch comes only after up to 3
		// seconds of looper time.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(R.anim.myfadein, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.myfadeout, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void startInitsTheChannelAndLoadsTheGameWithTheBridge() throws Exception {
		// These fields start out wrong on purpose, so the assertions below show that start set
		// GAME_ID from R.string.game_id and turned TestMode off.
		ShyConstants.GAME_ID = "";
		ShyConstants.TestMode = true;
		MainActivity main = startMain();
		assertEquals("初始化成功", lastToast());
		assertFalse(ShyConstants.TestMode);
		assertEquals(main.getString(R.string.game_id), ShyConstants.GAME_ID);
		assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WebView inner = innerWebView(main);
		assertNotNull(bridge(main));
		assertTrue(inner.getSettings().getJavaScriptEnabled());
		// The game URL is loaded with a query string appended after "?".
		assertTrue(lastLoadedUrl(main).startsWith(main.getString(R.string.gameUrl) + "?"));

		// The order matters: onResume must still be uncalled after screen-off, and only the
		// user-present broadcast may trigger it.
		main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertTrue(shadowOf(inner).wasOnPauseCalled());
		assertFalse(shadowOf(inner).wasOnResumeCalled());
		main.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertTrue(shadowOf(inner).wasOnResumeCalled());
	}

	@Test
	public void clientKeepsLinksInTheViewAndAnswersResourcesFromTheCache() throws Exception {
		MainActivity main = startMain();
		WebView inner = innerWebView(main);
		WebViewClient client = shadowOf(inner).getWebViewClient();
		// Reset first, so the assertion below proves the call set it. A false return means the web
		// view loads the link itself instead of handing it elsewhere.
		MainActivity.REDIRECT = false;
		assertFalse(client.shouldOverrideUrlLoading(inner, "https://game.example/next.html"));
		assertTrue(MainActivity.REDIRECT);

		final AtomicInteger fetches = new AtomicInteger();
		final AtomicReference<String> referer = new AtomicReference<String>();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			fetches.incrementAndGet();
			referer.set(exchange.getRequestHeaders().getFirst("Referer"));
			byte[] body = "var level = 1;".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/javascript");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		final Uri script = Uri.parse("http://127.0.0.1:" + http.getAddress().getPort() + "/game.js");
		// A plain GET for a subresource script, not the main frame, with no headers of its own.
		WebResourceRequest request = new WebResourceRequest() {
			public Uri getUrl() { return script; }
			public boolean isForMainFrame() { return false; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
		try {
			assertNotNull(client.shouldInterceptRequest(inner, request));
			// The same URL asked a second time; the single fetch checked below shows this answer
			// comes from the cache with body and MIME type kept.
			WebResourceResponse again = client.shouldInterceptRequest(inner, request);
			assertEquals("var level = 1;", new String(again.getData().readAllBytes(), "UTF-8"));
			assertEquals("application/javascript", again.getMimeType());
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			http.stop(0);
		}
		assertEquals(1, fetches.get());
		// The fetch carried the game page's loaded URL as its Referer.
		assertEquals(lastLoadedUrl(main), referer.get());
	}

	@Test
	public void exitDialogKeepsOrEndsTheGame() throws Exception {
		MainActivity main = startMain();
		bridge(main).showExit("");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button keeps the game running.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(main.isFinishing());

		// Back returns false and opens a fresh exit dialog rather than reusing the first one.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		// 確認退出 ends the process too: keep this JVM alive
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			fail("the game did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The exit call threw, so the finish must have been requested before it.
		assertTrue(main.isFinishing());
	}

	@Test
	public void launchMarketOpensTheStorePageOrToasts() throws Exception {
		MainActivity main = startMain();
		bridge(main).launchMarket("");
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.melverio.agameplay", market.getDataString());

		// From here, Robolectric refuses intents that no activity resolves, so the second call
		// fails. It shows a toast, whose text starts with a space.
		shadowOf(main.getApplication()).checkActivities(true);
		bridge(main).launchMarket("");
		assertEquals(" unable to find market app", lastToast());
	}

	@Test
	public void jumpUrlOpensTheLink() throws Exception {
		MainActivity main = startMain();
		bridge(main).JumpUrl("https://game.example/news");
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://game.example/news", view.getDataString());
	}

	@Test
	public void logoutAndFloatReachTheChannel() throws Exception {
		// None of these calls needs a login; each is checked only by its kxd log line.
		MainActivity main = startMain();
		main.logOut();
		assertTrue(logged("kxd", "Demo logout success , msg = channel ShiHeYisdk logout"));
		main.showFloat();
		assertTrue(logged("kxd", "do ShiHeYi ShowFloat"));
		main.hideFloat();
		assertTrue(logged("kxd", "do ShiHeYi HideFloat"));
	}
}
