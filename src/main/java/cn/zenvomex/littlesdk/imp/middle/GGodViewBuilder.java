/*
 * Turns the FUNCTION_CODE in ContainerActivity's start bundle into the view that fills the
 * container: login, register or change-password. Each view is built with the activity and the same
 * bundle.
 */
package cn.zenvomex.littlesdk.imp.middle;

import android.os.Bundle;

import cn.zenvomex.littlesdk.activity.ContainerActivity;
import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;
import cn.zenvomex.littlesdk.imp.middle.view.ShyChangePWDView;
import cn.zenvomex.littlesdk.imp.middle.view.ShyLoginView;
import cn.zenvomex.littlesdk.imp.middle.view.ShyRegisterView;
import cn.zenvomex.littlesdk.interfaces.IContainerView;
import cn.zenvomex.littlesdk.interfaces.IViewBuilder;

public class GGodViewBuilder implements IViewBuilder {

	@Override
	public IContainerView create(ContainerActivity a, Bundle b) {
		// 1: 登录, 2: 注册, 3: 修改密码
		switch (b.getInt(ShyConstants.FUNCTION_CODE)) {
		case ShyConstants.FUNC_CODE_LOGIN:
			return new ShyLoginView(a, b);
		case ShyConstants.FUNC_CODE_REGISTER:
			return new ShyRegisterView(a, b);
		case ShyConstants.FUNC_CODE_CHANGEPWD:
			return new ShyChangePWDView(a, b);
		}
		// Bundle.getInt gives 0 for a missing key, and any code without a case lands here as null,
		// leaving ContainerActivity without a view; a null bundle already throws at the switch.
		return null;
	}

}
