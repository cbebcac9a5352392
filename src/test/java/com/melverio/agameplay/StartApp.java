/*
 * Walks the app start once and prints each step. The splash runs for 3 seconds of main-looper
 * time, and the intent it started goes to Harness.startMain, so MainActivity sees the launcher's
 * intent. The page's login call then opens the SDK screen, and the texts of four of its views are
 * printed. Nothing is asserted; the run fails only if a step throws, for example when no activity
 * was started.
 */
package com.melverio.agameplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.zenvomex.littlesdk.activity.ContainerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the launcher under Robolectric (the Android host here) with the channel's server replacement on 127.0.0.1,
 * reaches the game, and asks for login as the game page does. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("[start] splash shown: " + splash.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("[start] activity started: " + next.getComponent().getClassName());

		// Also starts the shared channel server on first use and points the SDK at it.
		MainActivity main = Harness.startMain(next);
		System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("[start] game web view loads: " + Harness.lastLoadedUrl(main));
		System.out.println("[start] channel server: " + Harness.serverUrl);

		System.out.println("[start] the page calls ExternalInterface.login");
		ContainerActivity login = Harness.openLogin(main);
		System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("[start] screen open: " + login.getClass().getSimpleName() + " with the SDK login screen: "
				+ Harness.view(login, "login").getText() + " / " + Harness.view(login, "kuaisuzhuce").getText() + " / "
				+ Harness.view(login, "changePasswd").getText() + " / " + Harness.view(login, "fbdenglu").getText());
	}
}
