/*
 * Subclass of the X5 WebView so the game view can be named in an XML layout; layout inflation uses
 * the (Context, AttributeSet) constructor.
 */
package com.melverio.agameplay;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 游戏的 WebView（由 activity_main 布局创建）
 */
public class GameWebView extends WebView {

	public GameWebView(Context context) {
		super(context);
	}

	public GameWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
