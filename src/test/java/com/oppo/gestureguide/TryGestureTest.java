/*
 * Drives the gesture try screens under Robolectric and checks how each try ends: by a recognised
 * gesture, a touch gesture or a timeout. The helpers fake the gesture sensor through the shared
 * GestureManager, build touch events and advance the main looper's clock. Tests read what the
 * activities leave behind: result codes, toasts, background drawable ids, vibration, media player
 * state and screen-shot broadcasts.
 */
package com.oppo.gestureguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.gestureguide.activity.BrightActivity;
import com.oppo.gestureguide.activity.CaptureActivity;
import com.oppo.gestureguide.activity.OppoGestureGuideActivity;
import com.oppo.kinect.GestureManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TryGestureTest {
    private static final int RESULT_NOT_HAVE_A_TRY = 2;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * GestureManager.getInstance hands out one lazily made instance, so the callbacks an activity
     * enables land on the same object whose recognise the tests call.
     */
    private final GestureManager sensor = GestureManager.getInstance(context);

    /**
     * Runs every main-looper task due within the given span and moves the clock forward by it,
     * which is how the tests reach delayed finishes without waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int background(Activity activity, int id) {
        // Yields the drawable resource id the view's background was loaded from, so it can be
        // compared with R.drawable constants.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static OppoGestureGuideActivity tryGesture(int gestureId) {
        Intent intent = new Intent().putExtra("gestureId", gestureId);
        // setup takes the activity through create, start and resume, so its toast, timers and
        // sensor callbacks exist once this returns.
        return Robolectric.buildActivity(OppoGestureGuideActivity.class, intent).setup().get();
    }

    /**
     * A try counts as ended only when the activity is finishing and has set the expected result
     * code.
     */
    private static void assertResult(Activity activity, int resultCode) {
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
    }

    /** One touch event of fingers 0 to count-1, side by side, at height y moved right by dx. */
    private static void touch(Activity activity, int action, int count, float y, float dx) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int p = 0; p < count; p++) {
            properties[p] = new MotionEvent.PointerProperties();
            properties[p].id = p;
            properties[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[p] = new MotionEvent.PointerCoords();
            // Fingers stand 40 pixels apart from x = 20, so three fingers at dx = 0 sit at 20, 60
            // and 100.
            coords[p].x = 20 + 40 * p + dx;
            coords[p].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // The 1, 1 values are the x and y precision, and the source marks the event as coming from
        // a touchscreen.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Three fingers down at fromY, moved to toY and dx to the right, lifted one by one. */
    private static void swipe(Activity activity, float fromY, float toY, float dx) {
        int shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(activity, MotionEvent.ACTION_DOWN, 1, fromY, 0);
        // The pointer index shifted into the action says which finger went down: index 1 here,
        // then index 2 with three pointers.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << shift), 2, fromY, 0);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (2 << shift), 3, fromY, 0);
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: from 0.8h to 0.2h, step 5 puts the fingers at 0.5h with half of dx
            // added.
            touch(activity, MotionEvent.ACTION_MOVE, 3, fromY + (toY - fromY) * i / 10, dx * i / 10);
        }
        // Fingers lift highest index first, so each event still carries every finger that is down,
        // ending with ACTION_UP for the last one.
        touch(activity, MotionEvent.ACTION_POINTER_UP | (2 << shift), 3, toY, dx);
        touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << shift), 2, toY, dx);
        touch(activity, MotionEvent.ACTION_UP, 1, toY, dx);
    }

    private List<Intent> screenShots() {
        List<Intent> shots = new ArrayList<Intent>();
        // Every broadcast since the test began is kept, so indexes grow across activities in one
        // test.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("oppo.intent.action.SCREEN_SHOT".equals(intent.getAction())) {
                shots.add(intent);
            }
        }
        return shots;
    }

    @Test
    public void recognisedGestureEndsTheTry() {
        OppoGestureGuideActivity activity = tryGesture(OppoGestureControlSettings.GESTURE_DIALING);
        assertEquals(R.drawable.background_dialing_people, background(activity, R.id.gesture_try_image));
        assertEquals(context.getString(R.string.near_ear_text), ShadowToast.getTextOfLatestToast());

        sensor.recognise(OppoGestureControlSettings.GESTURE_DIALING);
        assertEquals(R.drawable.background_dialing_people, background(activity, R.id.gesture_try_image));
        // The first recognise left the background unchanged; the later recognise(4) swaps it and
        // cancels the hint toast.
        idleFor(9000);
        sensor.recognise(4);
        assertEquals(R.drawable.background_dialing_calling, background(activity, R.id.gesture_try_image));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        // The finish comes 2000 ms after that gesture, at 11000 ms in all, with RESULT_OK and not
        // the timeout code.
        idleFor(1900);
        assertFalse(activity.isFinishing());
        idleFor(100);
        assertResult(activity, Activity.RESULT_OK);
    }

    @Test
    public void muteTryRingsAtRingVolumeAndVibratesInSilence() {
        AudioManager audio = context.getSystemService(AudioManager.class);
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        // Ring volume 0 makes the try vibrate in a 500/1000 ms pattern instead of ringing.
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        tryGesture(OppoGestureControlSettings.GESTURE_TURNMUTE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[] { 500, 1000, 500, 1000 }, shadowOf(vibrator).getPattern());
        sensor.recognise(0);
        assertTrue(shadowOf(vibrator).isCancelled());

        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Registers a duration of 1000 ms and no preparation delay for the default ringtone, so
        // the shadow player can load and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Collects each shadow player as it is made, giving the test a handle on the ringtone
        // player inside the activity.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        tryGesture(OppoGestureControlSettings.GESTURE_TURNMUTE);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(context.getString(R.string.turnmute_text), ShadowToast.getTextOfLatestToast());
        sensor.recognise(0);
        // END means the player was released once the gesture was recognised.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void gestureTryTimesOutAfterTenSeconds() {
        OppoGestureGuideActivity activity = tryGesture(OppoGestureControlSettings.GESTURE_ANSWER);
        // At 9900 ms the try is still open; at 10000 ms it finishes with RESULT_NOT_HAVE_A_TRY.
        idleFor(9900);
        assertFalse(activity.isFinishing());
        idleFor(100);
        assertResult(activity, RESULT_NOT_HAVE_A_TRY);
    }

    @Test
    public void threeFingerSwipeTakesAScreenShot() {
        CaptureActivity up = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals(context.getString(R.string.capture_text), ShadowToast.getTextOfLatestToast());
        int height = up.getWindowManager().getDefaultDisplay().getHeight();
        // An upward swipe over 60% of the height reports direction -1, a downward one 1; the
        // default of 0 would fail either check.
        swipe(up, height * 0.8f, height * 0.2f, 0);
        assertEquals(-1, screenShots().get(0).getIntExtra("direction", 0));
        assertTrue(up.isFinishing());

        CaptureActivity down = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        swipe(down, height * 0.2f, height * 0.8f, 0);
        assertEquals(1, screenShots().get(1).getIntExtra("direction", 0));
        assertTrue(down.isFinishing());
    }

    @Test
    public void shortOrSidewaysSwipeTakesNoScreenShot() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // A move of only 20% of the height, then a long one that also drifts 80% of the width to
        // the side, each leave no broadcast and the activity open.
        swipe(activity, height * 0.6f, height * 0.4f, 0);
        swipe(activity, height * 0.8f, height * 0.2f, width * 0.8f);
        assertTrue(screenShots().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void touchRestartsTheTenSecondsOfTheCaptureTry() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        idleFor(9000);
        // A tap at 9000 ms restarts the count: the try is open at 18000 ms and ends only at 19000
        // ms, 10000 ms after the tap.
        touch(activity, MotionEvent.ACTION_DOWN, 1, 100, 0);
        touch(activity, MotionEvent.ACTION_UP, 1, 100, 0);
        idleFor(9000);
        assertFalse(activity.isFinishing());
        idleFor(1000);
        assertResult(activity, RESULT_NOT_HAVE_A_TRY);
    }

    @Test
    public void doubleTapWakesTheScreen() {
        ActivityController<BrightActivity> controller = Robolectric.buildActivity(BrightActivity.class).setup();
        BrightActivity activity = controller.get();
        assertEquals(R.drawable.background_bright, background(activity, R.id.bright_background));
        assertEquals(context.getString(R.string.sleep_screen_text), ShadowToast.getTextOfLatestToast());

        touch(activity, MotionEvent.ACTION_DOWN, 1, 100, 0);
        touch(activity, MotionEvent.ACTION_UP, 1, 100, 0);
        // Moves the clock 100 ms, so the two taps fall 100 ms apart and count as a double tap.
        SystemClock.sleep(100);
        touch(activity, MotionEvent.ACTION_DOWN, 1, 100, 0);
        touch(activity, MotionEvent.ACTION_UP, 1, 100, 0);
        assertEquals(R.drawable.background__bright, background(activity, R.id.bright_background));
        idleFor(2000);
        assertResult(activity, Activity.RESULT_OK);
        // Pausing the activity cancels its hint toast.
        controller.pause();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void untouchedBrightTryTimesOut() {
        BrightActivity activity = Robolectric.buildActivity(BrightActivity.class).setup().get();
        // A single tap is not a double tap, so the try still ends 10000 ms after start with
        // RESULT_NOT_HAVE_A_TRY.
        touch(activity, MotionEvent.ACTION_DOWN, 1, 100, 0);
        touch(activity, MotionEvent.ACTION_UP, 1, 100, 0);
        idleFor(10000);
        assertResult(activity, RESULT_NOT_HAVE_A_TRY);
    }
}
