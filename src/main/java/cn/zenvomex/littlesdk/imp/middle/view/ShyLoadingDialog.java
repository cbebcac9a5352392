/*
 * A loading dialog whose layout and style are looked up by resource name in the host app's
 * package. Showing it starts a handler tick that posts itself again every 300 ms while the dialog
 * is visible, cycling a dot count through 1, 2, 3 and back to 1.
 */
package cn.zenvomex.littlesdk.imp.middle.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 类描述：加载界面
 */
public class ShyLoadingDialog extends Dialog {

    private static final char SUFFIX = '.';
    private static final int CHANGE_TITLE_WHAT = 1;
    private static final int CHANGE_TITLE_DELAYMILLIS = 300;
    private static final int MAX_SUFFIX_NUMBER = 3;

    private Context mContext;

    public ShyLoadingDialog(Context context) {
        // The style id is resolved by name at runtime, so the host package must define a style
        // called AlertDialog.
        super(context, context.getResources().getIdentifier("AlertDialog", "style", context.getPackageName()));
        mContext = context;
        init();
    }

    private void init() {
        setContentView(mContext.getResources().getIdentifier("zenvomex_progressbar", "layout", mContext.getPackageName()));
    }

    @Override
    public void show() {
        handler.sendEmptyMessage(CHANGE_TITLE_WHAT);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 关闭LoadingDialog
     */
    public static void dismissDialog(ShyLoadingDialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    private Handler handler = new Handler() {
        private int num = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_TITLE_WHAT:
                    StringBuilder builder = new StringBuilder();
                    // The count is reset before it is incremented, so it runs 1, 2, 3, 1; at num 3
                    // it drops to 0 and then becomes 1, which gives one dot.
                    if (num >= MAX_SUFFIX_NUMBER) {
                        num = 0;
                    }
                    num++;
                    for (int i = 0; i < num; i++) {
                        builder.append(SUFFIX);
                    }
                    // The tick is only rescheduled while the dialog is visible. The first tick
                    // after dismissal stops the loop and zeroes the count, so a later show()
                    // starts again from one dot.
                    if (isShowing()) {
                        handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHANGE_TITLE_DELAYMILLIS);
                    } else {
                        num = 0;
                    }
                    break;
            }
        }
    };
}
