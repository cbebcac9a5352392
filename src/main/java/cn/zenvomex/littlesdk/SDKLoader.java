/*
 * Lazily created, process-wide holder for one ISDKApi and one IViewBuilder. Each getter builds its
 * object on the first call and returns that same object afterwards, which is how LittleSDK and
 * ContainerActivity share one GGodSdkImp.
 */
package cn.zenvomex.littlesdk;

import cn.zenvomex.littlesdk.imp.middle.GGodSdkImp;
import cn.zenvomex.littlesdk.imp.middle.GGodViewBuilder;
import cn.zenvomex.littlesdk.interfaces.ISDKApi;
import cn.zenvomex.littlesdk.interfaces.IViewBuilder;

public class SDKLoader {

	private static SDKLoader imp;

	private ISDKApi sdk = null;

	private IViewBuilder builder = null;

	SDKLoader() {

	}

	public ISDKApi getSDK() {
		if (sdk == null) {
			sdk = new GGodSdkImp();
		}
		return sdk;
	}

	public IViewBuilder getViewBuilder() {
		if (builder == null) {
			builder = new GGodViewBuilder();
		}
		return builder;
	}

	public static SDKLoader instance() {
		if (imp == null) {
			imp = new SDKLoader();
		}
		return imp;
	}

}
