/*
 * Resizes the content view when the soft keyboard opens or closes in a full-screen activity, where
 * the window itself does not resize. assistActivity must run after setContentView, because it
 * takes the first child of android.R.id.content. The instance then lives on through its global
 * layout listener, which compares the visible frame on each layout pass and sets the child's
 * height to match.
 */
package com.melverio.agameplay;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏时软键盘弹出或收起，把内容区的子 View 调整为可见高度
 */
public class AndroidBug5497Workaround {

	private View mChildOfContent;
	/**
	 * Starts at 0, so the first layout pass with a nonzero visible bottom always resizes.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		// Before setContentView there is no child here, and the next line then throws
		// NullPointerException.
		mChildOfContent = content.getChildAt(0);
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// 全屏时可见区域从屏幕顶端算起
		int usableHeightNow = r.bottom;
		// Stops when the visible bottom has not moved, which also keeps the requestLayout below
		// from looping through this listener forever.
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// With a root height of 1920 and a visible bottom of 1100, the difference is 820, more
			// than 480, so the child becomes 1100 high; a 100 px bar stays under the quarter and
			// restores the full 1920.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// 软键盘弹出
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// 软键盘收起
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
