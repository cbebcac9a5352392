/*
 * Contract for a screen shown inside ContainerActivity, receiving that activity's resume, result,
 * back, key and destroy events.
 */
package cn.zenvomex.littlesdk.interfaces;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * ContainerActivity 中的界面，接收其生命周期事件与 onActivityResult
 */
public interface IContainerView {
	public void onResume();

	public void onResult(int requestCode, int resultCode, Intent data);

	public boolean onBackPressed();

	public boolean onKeyDown(int keyCode, KeyEvent event);

	public void onDestroy();
}
