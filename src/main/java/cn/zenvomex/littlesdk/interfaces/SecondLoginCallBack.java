/*
 * Reports the outcome of a second login as one message string.
 */
package cn.zenvomex.littlesdk.interfaces;

/**
 * 第二次登陆的回调
 */
public interface SecondLoginCallBack {
	public void success(String msg);

	public void fail(String msg);
}
