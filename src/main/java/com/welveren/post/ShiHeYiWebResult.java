/*
 * Receives a response body as a string, such as the account server's JSON.
 */
package com.welveren.post;

/**
 * 网络请求的结果回调，只在请求成功时调用
 */
public interface ShiHeYiWebResult {
	public void result(String webResult);
}
