package com.oppo.gestureguide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * @class ToastWrapper
 * @description A toast that stays up until cancelled: it is shown again before it lapses.
 */
public class ToastWrapper {
    // A long toast lapses after 3.5 seconds
    private static final int SHOW_AGAIN_DELAY = 3000;

    private final Toast mToast;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShowAgain = new Runnable() {
        public void run() {
            showUntilCancel();
        }
    };

    public ToastWrapper(Context context) {
        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
    }

    public Toast getToast() {
        return mToast;
    }

    public void showUntilCancel() {
        mToast.show();
        mHandler.postDelayed(mShowAgain, SHOW_AGAIN_DELAY);
    }

    public void cancel() {
        mHandler.removeCallbacks(mShowAgain);
        mToast.cancel();
    }
}
