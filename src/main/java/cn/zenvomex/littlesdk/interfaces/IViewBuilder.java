/*
 * Builds the IContainerView a ContainerActivity shows, from that activity and its arguments
 * Bundle.
 */
package cn.zenvomex.littlesdk.interfaces;

import android.os.Bundle;

import cn.zenvomex.littlesdk.activity.ContainerActivity;

/**
 * 按 FUNCTION_CODE 创建 ContainerActivity 中显示的界面
 */
public interface IViewBuilder {
	public IContainerView create(ContainerActivity a, Bundle b);
}
