// Stand-in for the X5 web engine (com.tencent.smtt): client base class with default answers, called by WebView. Not the real library.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {
	// false: let the web view load the URL itself
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	// null: no replacement, the web view fetches the resource
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return null;
	}

	// Default hands on to the URL form
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return shouldInterceptRequest(view, request.getUrl().toString());
	}
}
