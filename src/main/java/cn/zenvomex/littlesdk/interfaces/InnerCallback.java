package cn.zenvomex.littlesdk.interfaces;

/**
 * SDK 内部操作（如 Facebook 分享）的回调
 */
public interface InnerCallback {
	public void onSuccess(String result);

	public void onFailed(String msg);
}
