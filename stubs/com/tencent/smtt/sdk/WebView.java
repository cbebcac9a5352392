// Stand-in for the X5 web engine (com.tencent.smtt): a FrameLayout holding one android.webkit.WebView and handing calls on to it. Not the real library.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Fills this FrameLayout with one android.webkit.WebView; a tencent client is reached only through
 * the android client that setWebViewClient builds, which converts requests and responses between
 * the two APIs.
 */
public class WebView extends FrameLayout {
	private final android.webkit.WebView inner;
	private final WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inner = new android.webkit.WebView(context);
		addView(inner, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		settings = new WebSettings(inner.getSettings());
	}

	// Installs an android client that forwards to the given tencent client
	public void setWebViewClient(final WebViewClient client) {
		inner.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				// The tencent client is handed this wrapper, never the inner android view.
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
					android.webkit.WebResourceRequest request) {
				return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
			}

			@Override
			@SuppressWarnings("deprecation")
			public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
				return toAndroid(client.shouldInterceptRequest(WebView.this, url));
			}

			@Override
			public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
					android.webkit.WebResourceRequest request) {
				return toAndroid(client.shouldInterceptRequest(WebView.this, wrap(request)));
			}
		});
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void addJavascriptInterface(Object object, String name) {
		inner.addJavascriptInterface(object, name);
	}

	// The tencent client has nothing to forward: the inner view gets a plain chrome client
	public void setWebChromeClient(WebChromeClient client) {
		inner.setWebChromeClient(new android.webkit.WebChromeClient());
	}

	public void loadUrl(String url) {
		inner.loadUrl(url);
	}

	public void onResume() {
		inner.onResume();
	}

	public void onPause() {
		inner.onPause();
	}

	// Tencent response to android response; null stays null
	private static android.webkit.WebResourceResponse toAndroid(
			com.tencent.smtt.export.external.interfaces.WebResourceResponse r) {
		if (r == null) {
			return null;
		}
		return new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(),
				r.getReasonPhrase(), r.getResponseHeaders(), r.getData());
	}

	// Android request seen as a tencent request
	private static com.tencent.smtt.export.external.interfaces.WebResourceRequest wrap(
			final android.webkit.WebResourceRequest request) {
		return new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
			@Override
			public Uri getUrl() {
				return request.getUrl();
			}

			@Override
			public boolean isForMainFrame() {
				return request.isForMainFrame();
			}

			@Override
			public boolean isRedirect() {
				return request.isRedirect();
			}

			@Override
			public boolean hasGesture() {
				return request.hasGesture();
			}

			@Override
			public String getMethod() {
				return request.getMethod();
			}

			@Override
			public Map<String, String> getRequestHeaders() {
				return request.getRequestHeaders();
			}
		};
	}
}
