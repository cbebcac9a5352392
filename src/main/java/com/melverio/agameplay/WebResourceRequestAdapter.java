/*
 * Wraps an X5 WebResourceRequest so that code written against the platform
 * android.webkit.WebResourceRequest can read it. The adapter keeps only the reference it was
 * given, and each getter reads through to the wrapped request at the moment it is called.
 */
package com.melverio.agameplay;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/**
 * 把 X5 的 WebResourceRequest 转为系统的 WebResourceRequest
 */
public class WebResourceRequestAdapter implements android.webkit.WebResourceRequest {

	private WebResourceRequest mRequest;

	/**
	 * Private, so instances can be made only through adapter().
	 */
	private WebResourceRequestAdapter(WebResourceRequest request) {
		mRequest = request;
	}

	/**
	 * A null request is accepted here, but any getter called afterwards throws
	 * NullPointerException.
	 */
	public static WebResourceRequestAdapter adapter(WebResourceRequest request) {
		return new WebResourceRequestAdapter(request);
	}

	@Override
	public Uri getUrl() {
		return mRequest.getUrl();
	}

	@Override
	public boolean isForMainFrame() {
		return mRequest.isForMainFrame();
	}

	@Override
	public boolean isRedirect() {
		return mRequest.isRedirect();
	}

	@Override
	public boolean hasGesture() {
		return mRequest.hasGesture();
	}

	@Override
	public String getMethod() {
		return mRequest.getMethod();
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		return mRequest.getRequestHeaders();
	}
}
