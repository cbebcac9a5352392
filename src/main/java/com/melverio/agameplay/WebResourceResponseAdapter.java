/*
 * Converts a platform web response into the X5 type by passing its MIME type, encoding, status
 * code, reason phrase, headers and data to the X5 constructor; a null response maps to null.
 */
package com.melverio.agameplay;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * 把系统的 WebResourceResponse 转为 X5 的 WebResourceResponse
 */
public class WebResourceResponseAdapter {

	public static WebResourceResponse adapter(android.webkit.WebResourceResponse response) {
		if (response == null) {
			return null;
		}
		return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
				response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
	}
}
