package cn.zenvomex.littlesdk.interfaces;

/**
 * 登录结果回调：result 收到登录结果的 JSON
 */
public interface ShyCallBack {
	public void result(String message);
}
