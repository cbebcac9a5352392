/*
 * Base splash screen: a subclass supplies onSplashStop, and this activity fills its window with
 * the juhe_splash drawable stretched to fit, then calls onSplashStop on the main thread two
 * seconds after onCreate.
 */
package com.gartavia.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 闪屏：显示闪屏图片，短暂停留后调用 onSplashStop
 */
public abstract class JuHeSplashActivity extends Activity {

	/**
	 * Milliseconds the splash stays on screen before onSplashStop is called.
	 */
	private static final int SPLASH_DELAY = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		// getIdentifier gives 0 when no such drawable exists, and the image view then shows
		// nothing.
		splash.setImageResource(getResources().getIdentifier("juhe_splash", "drawable", getPackageName()));
		setContentView(splash);
		// The Handler is created in onCreate, so it posts to the main looper and the callback runs
		// on the UI thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_DELAY);
	}

	public abstract void onSplashStop();
}
