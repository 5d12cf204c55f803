/*
 * Runs a practice screen for a three-finger vertical swipe that triggers a screenshot. Touch
 * events from the background image (onTouch) and pointer-class generic motion events both go to
 * addPointerEvent. addPointerEvent counts fingers, records traces for pointer ids 0 to 2 once
 * three fingers have been down, and checks them when one finger lifts from exactly three. If all
 * three traces pass shouldShotByPoints, it broadcasts ACTION_SCREEN_SHOT with an up or down
 * direction and finishes. A ten-second message is restarted by every dispatched touch; if it
 * fires, the activity finishes with result code 2.
 */
package com.oppo.gestureguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.oppo.gestureguide.OppoGestureControlSettings;
import com.oppo.gestureguide.R;
import com.oppo.gestureguide.ToastWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CaptureActivity extends Activity implements View.OnTouchListener{
    private static final String TAG = "CaptureActivity";
    /**
     * Caps each trace. recordPointers drops the oldest sample once a list holds more than 100, so
     * a list keeps at most 101 points.
     */
    private static final int MAX_POINT_NUM = 100;
    /**
     * The two direction values sent in the broadcast's "direction" extra: -1 when pointer 0's y
     * decreased (moved up the screen), 1 otherwise.
     */
    private static final int SCREEN_SHOT_DOWN = 1;
    private static final int SCREEN_SHOT_UP = -1;
    /**
     * How many samples back shouldShot looks on pointer 0's trace; with 20 samples it compares
     * index 14 against index 19.
     */
    private static final int SCREEN_SHOT_PRECISE = 5;
    private static final String ACTION_SCREEN_SHOT = "oppo.intent.action.SCREEN_SHOT";
    /**
     * Fingers currently down, counted up on each down action and reset or lowered on up actions;
     * mMaxNumPointers is the peak since the last primary down.
     */
    private int mCurNumPointers;
    private int mMaxNumPointers;
    /**
     * Traces for pointer ids 0, 1 and 2, cleared on each primary down and reordered in place when
     * shouldShotByPoints sorts them.
     */
    private ArrayList<Point> mPointers0 = new ArrayList<Point>();
    private ArrayList<Point> mPointers1 = new ArrayList<Point>();
    private ArrayList<Point> mPointers2 = new ArrayList<Point>();
    /**
     * While this is false, shouldShotByPoints takes its final branch and ignores orientation.
     */
    private boolean mIsEnableSensor = false;
    private boolean mIsSensorOrientationPort = true;
    /**
     * The earlier and the latest samples of pointer 0, set by shouldShot and compared by y to
     * choose the direction.
     */
    private Point mLast1ShotY;
    private Point mLast2ShotY;
    private boolean mIsShotScreenEnable = false;
    private int mActivePointerId;
    private Display display = null;
    private WindowManager windowManager = null;
    private boolean mCurDown;
    
    private ToastWrapper mToastWrapper = null;
    private Toast mToast = null;
    
    private final Handler mHandler = new MainHandler();
    /**
     * The timeout message code and the result code are both 2.
     */
    public final int MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY = 2;
    public final int RESULT_NOT_HAVE_A_TRY = 2;
    public boolean notHaveATry = false;    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        windowManager = getWindowManager();
        display = windowManager.getDefaultDisplay();
        setContentView(R.layout.oppo_gesture_guide_capture);
        ImageView imageView = (ImageView) findViewById(R.id.capture_background);
        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_capture));
        imageView.setOnTouchListener(this);
        mToastWrapper = new ToastWrapper(this);
        // Clearing any pending timeout first keeps at most one ten-second message queued.
        if (mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY)) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        // If no touch event reaches dispatchTouchEvent within 10000 ms, MainHandler sets result 2
        // and finishes.
        mHandler.sendEmptyMessageDelayed(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY, 10000);
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // Paired with cancelToast in onPause, so the prompt is up only while this screen is
        // resumed.
        showToast();
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        cancelToast();
    }    

    private void showToast(){
       mToast = mToastWrapper.getToast();
       mToast.setText(getResources().getString(R.string.capture_text));
       mToast.setGravity(Gravity.NO_GRAVITY,0,-600);
       mToastWrapper.showUntilCancel();
    }

    private void cancelToast(){
        if(mToastWrapper !=null){
            mToastWrapper.cancel();
        }
    }   
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        addPointerEvent(ev);
        // Returning true consumes the down, so this view keeps getting the moves and ups of the
        // same gesture.
        return true;
    }

    public void addPointerEvent(MotionEvent event) {
        // getAction keeps the pointer-index bits, so plain down, up and cancel are compared
        // directly, while pointer down and up are masked with ACTION_MASK.
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN
                || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            // A primary down starts a fresh gesture, so counts and all three traces are reset.
            if (action == MotionEvent.ACTION_DOWN) {
                // It is a primary pointer down event.
                Log.v("maxin", "MotionEvent.ACTION_DOWN");
                mCurDown = true;
                mCurNumPointers = 0;
                mMaxNumPointers = 0;
                mPointers0.clear();
                mPointers1.clear();
                mPointers2.clear();
                resumeDeliverPointer();
            }
            mCurNumPointers += 1;
            if (mCurNumPointers == 3) {
                pauseDeliverPointer();
            } else {
                resumeDeliverPointer();
            }

            if (mMaxNumPointers < mCurNumPointers) {
                mMaxNumPointers = mCurNumPointers;
            }
        }
        // Every event, moves included, is offered for recording, but nothing is kept until the
        // peak reaches 3. With two fingers down the peak is 2; the third finger's down raises it
        // to 3, and that same event's three pointers are recorded.
        final int count = event.getPointerCount();
        for (int p = 0; p < count; p++) {
            recordPointers(event, p, mMaxNumPointers);
        }

        // Up handling comes after recording, so the lifting finger's last position is in its
        // trace.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            // The last finger up, or a cancel, zeroes the counter; no shot is evaluated on this
            // path.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Log.i(TAG, "cancel");
                mCurDown = false;
                mCurNumPointers = 0;

                if (mCurNumPointers == 3) {
                    Log.i(TAG, "----finish");
                    finish();
                    resumeDeliverPointer();
                }
            } else {
                Log.i(TAG, "before send");
                // A shot is judged only when a finger lifts while the count is exactly 3. With
                // four fingers down, the first lift only lowers the count to 3, and the next lift
                // is judged.
                if (mCurNumPointers == 3) {
                    if (shouldShot()) {
                        int direction;
                        // Screen y grows downward, so an earlier y larger than the latest one
                        // means an upward swipe.
                        if (mLast1ShotY.y > mLast2ShotY.y) {
                            direction = SCREEN_SHOT_UP;
                        } else {
                            direction = SCREEN_SHOT_DOWN;
                        }

                        sendScreenShot(direction);
                    }
                    resumeDeliverPointer();
                }

                // The count is lowered after the check so the check still includes the lifting
                // finger.
                mCurNumPointers -= 1;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e(TAG,"xiaoyh     dispatchTouchEvent");
        // Any touch restarts the ten-second window before the event is dispatched as usual.
        if (mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY)) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        mHandler.sendEmptyMessageDelayed(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY, 10000);
        return super.dispatchTouchEvent(ev);
    }
    private void sendScreenShot(int direction) {
        Log.i(TAG, "sendScreenShot send ACTION_SCREEN_SHOT");
        Intent in = new Intent(ACTION_SCREEN_SHOT);
        in.putExtra("direction", direction);
        sendBroadcast(in);
        // Finishing right after the broadcast gives one screenshot per visit.
        finish();

    }

    private boolean shouldShot() {
        // The samples are taken before shouldShotByPoints sorts the list; after sorting, the pair
        // would reflect y order rather than time.
        if (mPointers0.size() > 0) {
            // Clamped for short traces: with 4 samples, point1 is -2 and becomes 0, while point2
            // is 3.
            int point1 = mPointers0.size() - 1 - SCREEN_SHOT_PRECISE;
            int point2 = mPointers0.size() - 1;
            if (point1 <= 0) {
                point1 = 0;
            }
            if (point2 <= 0) {
                point2 = 0;
            }
            mLast1ShotY = mPointers0.get(point1);
            mLast2ShotY = mPointers0.get(point2);

        }
        // && stops at the first failing trace, so later traces are neither tested nor sorted. An
        // empty pointer-0 trace returns false before the direction is ever needed.
        return shouldShotByPoints(mPointers0) && shouldShotByPoints(mPointers1) && shouldShotByPoints(mPointers2);
    }

    private boolean shouldShotByPoints(ArrayList<Point> points) {
        // An empty trace fails; a size is never negative.
        if (points.size() < 0 || points.size() == 0) {
            return false;
        }
        Point maxPCY = null;
        Point minPCY = null;
        Point maxPCX = null;
        Point minPCX = null;

        class YComparator implements Comparator<Point> {
            @Override
            public int compare(Point lhs, Point rhs) {
                return lhs.y < rhs.y ? -1 : (lhs.y == rhs.y ? 0 : 1);
            }

        }

        Comparator<Point> yComp = new YComparator();
        // Both sorts reorder the caller's list in place; max and min scan the whole list
        // regardless of order.
        Collections.sort(points, yComp);
        maxPCY = Collections.max(points, yComp);
        minPCY = Collections.min(points, yComp);

        class XComparator implements Comparator<Point> {
            @Override
            public int compare(Point lhs, Point rhs) {
                return lhs.x < rhs.x ? -1 : (lhs.x == rhs.x ? 0 : 1);
            }

        }

        Comparator<Point> xComp = new XComparator();
        Collections.sort(points, xComp);
        maxPCX = Collections.max(points, xComp);
        minPCX = Collections.min(points, xComp);

        if (mIsEnableSensor == true) {
            // Portrait here means the current display is narrower than it is tall.
            boolean mCurrentOrientationPort = getWidth() < getHeight() ? true : false;
            if (mIsSensorOrientationPort == mCurrentOrientationPort) {
                // With matching orientation, a trace must span more than a third of the height in
                // y and less than two thirds of the width in x.
                if ((Math.abs(maxPCY.y - minPCY.y) > getHeight() / 3)
                        && (Math.abs(maxPCX.x - minPCX.x) < getWidth() * 2 / 3)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // With mismatched orientation, the axes swap roles: the y span must be under two
                // thirds of the height and the x span over a third of the width.
                if ((Math.abs(maxPCY.y - minPCY.y) < getHeight() * 2 / 3)
                        && (Math.abs(maxPCX.x - minPCX.x) > getWidth() / 3)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // On a 1080x1920 display the y span must exceed 640 and the x span must stay under
            // 720. A trace from y 300 to 1000 with x between 500 and 560 passes.
            if ((Math.abs(maxPCY.y - minPCY.y) > getHeight() / 3)
                    && (Math.abs(maxPCX.x - minPCX.x) < getWidth() * 2 / 3)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        final int source = event.getSource();
        // Only pointer-class sources feed the gesture, but every generic motion event is reported
        // as consumed.
        final boolean isPointer = (source & InputDevice.SOURCE_CLASS_POINTER) != 0;
        if (isPointer) {
            addPointerEvent(event);
            return true;
        }
        return true;

    }

    private void recordPointers(MotionEvent event, int pointerIndex, int maxNumPointers) {
        if (maxNumPointers == 3) {
            int pointerId = event.getPointerId(pointerIndex);
            Point pointTemp = new Point();
            // Each pointer id keeps its own trace; ids 3 and above are ignored.
            if (pointerId == 0) {
                pointTemp.x = (int) event.getX(pointerIndex);
                pointTemp.y = (int) event.getY(pointerIndex);
                // Once a trace is over 100 samples, its oldest sample is removed before adding, so
                // the trace settles at 101.
                if (mPointers0.size() > MAX_POINT_NUM) {
                    mPointers0.remove(0);
                }
                mPointers0.add(pointTemp);

            } else if (pointerId == 1) {
                pointTemp.x = (int) event.getX(pointerIndex);
                pointTemp.y = (int) event.getY(pointerIndex);
                if (mPointers1.size() > MAX_POINT_NUM) {
                    mPointers1.remove(0);
                }
                mPointers1.add(pointTemp);

            } else if (pointerId == 2) {
                pointTemp.x = (int) event.getX(pointerIndex);
                pointTemp.y = (int) event.getY(pointerIndex);
                if (mPointers2.size() > MAX_POINT_NUM) {
                    mPointers2.remove(0);
                }
                mPointers2.add(pointTemp);
            }

        }
    }

    public void pauseDeliverPointer() {

    }

    public void resumeDeliverPointer() {

    }

    public int getWidth() {
        return display.getWidth();
    }

    public int getHeight() {
        return display.getHeight();
    }
    
    /**
     * Handles the ten-second timeout by returning result 2 with an intent naming
     * OppoGestureControlSettings, then finishing.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY:
                Log.v("SystemGestureSettingsActivity", "xiaoyh  handleMessage");
                Intent intent = new Intent();
                intent.setClass(CaptureActivity.this, OppoGestureControlSettings.class);            
                setResult(RESULT_NOT_HAVE_A_TRY, intent);
                finish();
                break;
            }
        }
    };    

}
