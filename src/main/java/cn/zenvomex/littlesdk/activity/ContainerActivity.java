/*
 * Hosts the SDK's own screens. The function code in the Bundle it was started with picks an
 * IContainerView through the shared view builder. The activity then forwards onResume,
 * onActivityResult and onDestroy to that view.
 */
package cn.zenvomex.littlesdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import cn.zenvomex.littlesdk.SDKLoader;
import cn.zenvomex.littlesdk.interfaces.IContainerView;

public class ContainerActivity extends FragmentActivity {

	private IContainerView view;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		createView(bundle);
	}

	@Override
	protected void onResume() {
		// Relies on createView having produced a non-null view, which needs a bundle with a
		// function code the builder recognises.
		view.onResume();
		super.onResume();
	}

	private void createView(Bundle bundle) {
		view = SDKLoader.instance().getViewBuilder().create(this, bundle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the view after the framework's own handling, so a view sees results of
		// activities launched from this container.
		view.onResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		view.onDestroy();
		super.onDestroy();
	}
}
