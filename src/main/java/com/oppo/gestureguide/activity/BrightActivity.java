/*
 * Runs a practice screen for double-tap wake. onCreate routes the image's touches into a
 * GestureDetector and arms a ten-second timeout message on mHandler. dispatchTouchEvent re-arms
 * that message on every touch, so MainHandler finishes the screen only after ten idle seconds. A
 * double tap swaps the background and posts a delayed finish on the same handler. onResume and
 * onPause show and cancel a toast that ToastWrapper keeps reposting.
 */
package com.oppo.gestureguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.oppo.gestureguide.OppoGestureControlSettings;
import com.oppo.gestureguide.R;
import com.oppo.gestureguide.ToastWrapper;

/**
 * Guide screen for double-tap to wake. It shows the sleeping screen; a double tap lights it and
 * returns RESULT_OK after two seconds. If no touch arrives for ten seconds, it finishes with
 * RESULT_NOT_HAVE_A_TRY.
 */
public class BrightActivity extends Activity implements View.OnTouchListener {
    private ImageView mImageView;
    private GestureDetector mGestureDetector;

    private ToastWrapper mToastWrapper = null;
    /**
     * The wrapper's own Toast, fetched in onResume so its text and position can be set before each
     * show.
     */
    private Toast mToast = null;

    private final Handler mHandler = new MainHandler();
    public final int MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY = 2;
    /**
     * Has the same value 2 as the message code but is a result code. It differs from RESULT_OK and
     * RESULT_CANCELED, so the caller can tell a timeout apart.
     */
    public final int RESULT_NOT_HAVE_A_TRY = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oppo_gesture_guide_bright);
        mImageView = (ImageView) findViewById(R.id.bright_background);
        mImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_bright));
        mImageView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background__bright));
                returnToTheList();
                return true;
            }
        });
        mToastWrapper = new ToastWrapper(this);
        // The first timeout is armed here. Every later touch pushes it back through
        // dispatchTouchEvent.
        mHandler.sendEmptyMessageDelayed(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToast = mToastWrapper.getToast();
        mToast.setText(getResources().getString(R.string.sleep_screen_text));
        mToast.setGravity(Gravity.NO_GRAVITY, 0, -600);
        // Reposts itself every three seconds until onPause cancels it, so the hint stays up while
        // the screen is in front.
        mToastWrapper.showUntilCancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also removes the pending repost; otherwise the toast would come back over the next
        // screen.
        mToastWrapper.cancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        // Consuming every event, ACTION_DOWN included, keeps the rest of the stream coming to this
        // view. Returning false on the down would cut off the later taps the detector needs to see
        // a double tap.
        return true;
    }

    /**
     * Every touch on the window restarts the ten-second inactivity timeout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY)) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        // For example, a touch at 7 s moves the timeout from 10 s to 17 s.
        mHandler.sendEmptyMessageDelayed(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY, 10000);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The two-second delay leaves the lit screen visible before finishing with RESULT_OK.
     */
    private void returnToTheList() {
        // Posted as a Runnable, not as message 2, so the re-arming in dispatchTouchEvent does not
        // cancel this finish.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setClass(BrightActivity.this, OppoGestureControlSettings.class);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, 2000);
    }

    /**
     * Timeout: finishes with RESULT_NOT_HAVE_A_TRY and an intent naming the settings class.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY:
                Intent intent = new Intent();
                intent.setClass(BrightActivity.this, OppoGestureControlSettings.class);
                setResult(RESULT_NOT_HAVE_A_TRY, intent);
                finish();
                break;
            }
        }
    }
}
