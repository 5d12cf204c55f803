/*
 * Walks the user through one call gesture (mute, dial, answer or switch), chosen by the int extra
 * "gestureId". onResume calls gestureStartAction, which enables the gesture manager for a mapped
 * id, shows a scene image, plays a looping ringtone or a repeating vibration, and starts a
 * ten-second timeout. A try ends in one of three ways: the callback reports a gesture and the
 * screen returns RESULT_OK after 2 s; the timeout fires and the screen finishes with result 2 and
 * notHaveATry set; or the activity pauses while the timeout is still pending. onPause uses whether
 * that timeout message is still queued to tell which of these happened.
 */
package com.oppo.gestureguide.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.oppo.gestureguide.OppoGestureControlSettings;
import com.oppo.gestureguide.R;
import com.oppo.gestureguide.ToastWrapper;
import com.oppo.kinect.GestureManager;
import com.oppo.kinect.GestureStateCallback;

import java.io.IOException;

public class OppoGestureGuideActivity extends Activity {
    public static final String TAG = "maxin";
    /**
     * The same callback and gestureId are passed to enable in gestureStartAction and to disable on
     * each exit path.
     */
    private GestureManager manager = null;
    private GestureStateCallback cb = null;
    private ImageView imageView;
    /**
     * The gestureAfterAction and onPause teardowns release the player and null it, so later paths
     * skip it.
     */
    private MediaPlayer mMediaPlayer = null;
    private AudioManager audioManager = null;
    private Vibrator vibrator = null;
    private int gestureId = -1;
    private Toast promptToast = null;
    
    private ToastWrapper mToastWrapper = null;
    /**
     * Raw action read from the intent (default -1); it drives the scene switches, while gestureId
     * is what the manager gets.
     */
    private int GESTURE_ACTION = -1;
    
    private final Handler mHandler = new MainHandler();
    public final int MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY = 2;
    public final int RESULT_NOT_HAVE_A_TRY = 2;
    /**
     * Set by MainHandler just before finish, so the following onPause knows the timeout already
     * ended the try.
     */
    public boolean notHaveATry = false;        

    @Override
    public void onCreate(Bundle savedInstanceState) {     
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oppo_gesture_try_layout);
        // The extra named "gestureId" carries the guide action, which getGestureIdByAction then
        // turns into the manager's id.
        GESTURE_ACTION = getIntent().getIntExtra("gestureId", -1);
        gestureId = getGestureIdByAction(GESTURE_ACTION);
        imageView = (ImageView) findViewById(R.id.gesture_try_image);
        manager = GestureManager.getInstance(getApplicationContext());
        cb = new GestureGuideCallback();
    }

    public void returnToTheList() {
        Handler handler = new Handler();
        // The 2000 ms delay keeps the after-action image on screen before the result is set and
        // the activity finishes.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setClass(OppoGestureGuideActivity.this, OppoGestureControlSettings.class);             
                // RESULT_OK marks a completed try, as opposed to the timeout's result code 2.
                setResult(Activity.RESULT_OK, intent);
                OppoGestureGuideActivity.this.finish();
            }
        }, 2000);
    }
    
    // Maps the guide action (0 mute, 1 dial, 2 answer, 3 switch) to the gesture id to enable
    private int getGestureIdByAction(int gesture_action){
        // Any action outside the four cases yields -1.
        int returnId = -1;
        switch (gesture_action) {
        case OppoGestureControlSettings.GESTURE_TURNMUTE:
            returnId = 0;
            break;

        case OppoGestureControlSettings.GESTURE_DIALING:
        case OppoGestureControlSettings.GESTURE_ANSWER:
        case OppoGestureControlSettings.GESTURE_CHANGE:
            // All three call actions enable the same manager id, 4.
            returnId = 4;
            break;
        }
        return returnId;
    }
    
    public void gestureStartAction(int GESTURE_ACTION){
        manager.enable(cb, gestureId);
        mToastWrapper = new ToastWrapper(this);
        // Replacing any queued timeout means a resume after a pause never leaves two timeouts
        // pending.
        if (mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY)) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        mHandler.sendEmptyMessageDelayed(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY, 10000);
        switch (GESTURE_ACTION) {
        case OppoGestureControlSettings.GESTURE_TURNMUTE:
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_turnmute));
            audioManager = (AudioManager) super.getSystemService(Context.AUDIO_SERVICE);
            try {
                // With a nonzero ring volume, a looping default ringtone is prepared on the ring
                // stream; otherwise the phone vibrates.
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                    mMediaPlayer = new MediaPlayer();
                    Uri mRingTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    mMediaPlayer.setDataSource(this, mRingTone);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                } else {
                    vibrator = (Vibrator) (getSystemService(Context.VIBRATOR_SERVICE));
                    vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    // The pattern waits 500 ms, buzzes 1000 ms, waits 500 ms and buzzes 1000 ms;
                    // repeat index 0 loops it from the start until cancelled.
                    long[] pattern = { 500, 1000, 500, 1000 };
                    vibrator.vibrate(pattern, 0);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On a data-source or prepare failure the player is released and nulled, so the
                // start below is skipped.
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // The prompt toast is tied to the ringtone: on the vibrate path no prompt is shown.
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                promptToast = mToastWrapper.getToast();
                promptToast.setText(getResources().getString(R.string.turnmute_text));
                promptToast.setGravity(Gravity.NO_GRAVITY,0,0);
                mToastWrapper.showUntilCancel();
            }            
            break;

        // Dialing plays no sound; it only sets the image and shows the near-ear prompt.
        case OppoGestureControlSettings.GESTURE_DIALING:
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_dialing_people));
            promptToast = mToastWrapper.getToast();
            promptToast.setText(getResources().getString(R.string.near_ear_text));
            promptToast.setGravity(Gravity.NO_GRAVITY,0,0);
            mToastWrapper.showUntilCancel();     
            break;

        // Same ringtone-or-vibration setup as mute, with the ringing image and the near-ear
        // prompt.
        case OppoGestureControlSettings.GESTURE_ANSWER:
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_answer_ringing));
            audioManager = (AudioManager) super.getSystemService(Context.AUDIO_SERVICE);
            try {
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                    mMediaPlayer = new MediaPlayer();
                    Uri mRingTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    mMediaPlayer.setDataSource(this, mRingTone);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                }else {
                    vibrator = (Vibrator) (getSystemService(Context.VIBRATOR_SERVICE));
                    vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    long[] pattern = { 500, 1000, 500, 1000 };
                    vibrator.vibrate(pattern, 0);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                promptToast = mToastWrapper.getToast();
                promptToast.setText(getResources().getString(R.string.near_ear_text));
                promptToast.setGravity(Gravity.NO_GRAVITY,0,0);
                mToastWrapper.showUntilCancel();
            }            
            break;
            
        // Same setup as answer, but with the unhold image.
        case OppoGestureControlSettings.GESTURE_CHANGE:
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_change_unhold));
            audioManager = (AudioManager) super.getSystemService(Context.AUDIO_SERVICE);
            try {
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                    mMediaPlayer = new MediaPlayer();
                    Uri mRingTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    mMediaPlayer.setDataSource(this, mRingTone);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                } else {
                    vibrator = (Vibrator) (getSystemService(Context.VIBRATOR_SERVICE));
                    vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    long[] pattern = { 500, 1000, 500, 1000 };
                    vibrator.vibrate(pattern, 0);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                promptToast = mToastWrapper.getToast();
                promptToast.setText(getResources().getString(R.string.near_ear_text));
                promptToast.setGravity(Gravity.NO_GRAVITY,0,0);
                mToastWrapper.showUntilCancel();
            }            
            break;            
        }
    }

    public void gestureAfterAction(int GESTURE_ACTION, int timeCancel) {
        // Recognition and the prompt stop for every action before the per-action after-state is
        // shown.
        manager.disable(cb, gestureId);
        if (mToastWrapper != null) {
            mToastWrapper.cancel();
        }
        switch (GESTURE_ACTION) {
        case OppoGestureControlSettings.GESTURE_TURNMUTE:
            // Mute only silences the ringtone or vibration and gives no confirming buzz.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if(vibrator != null){
                vibrator.cancel();
            }
            break;

        case OppoGestureControlSettings.GESTURE_DIALING:
            vibrator = (Vibrator) (getSystemService(Context.VIBRATOR_SERVICE));
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            // {0, 100} buzzes for 100 ms at once, and repeat -1 plays it once, confirming the
            // gesture.
            long[] pattern1 = { 0, 100 };
            vibrator.vibrate(pattern1, -1);
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_dialing_calling));
            break;

        case OppoGestureControlSettings.GESTURE_ANSWER:
            // Answer stops the ringtone, buzzes once and shows the talking image.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            vibrator = (Vibrator) (getSystemService(Context.VIBRATOR_SERVICE));
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            long[] pattern2 = { 0, 100 };
            vibrator.vibrate(pattern2, -1);
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_answer_talking));
            break;            
            
        case OppoGestureControlSettings.GESTURE_CHANGE:
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            vibrator = (Vibrator) (getSystemService(Context.VIBRATOR_SERVICE));
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            long[] pattern3 = { 0, 100 };
            vibrator.vibrate(pattern3, -1);
            // Switch ends on the same talking image as answer.
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_answer_talking));
            break;        
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Releases a player still held here, such as one only stopped by gestureAfterActionNotTry.
        if (mMediaPlayer != null) {
            Log.d(TAG, "dzc" + " mMediaPlayer != null");
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Same teardown as gestureAfterAction but for all actions at once. The player is stopped
     * without being released, so onDestroy is what releases it.
     */
    public void gestureAfterActionNotTry() {
        manager.disable(cb, gestureId);
        if (mToastWrapper != null) {
            mToastWrapper.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if(vibrator != null){
            vibrator.cancel();
        }
    }  
    
    public void onResume() {
        super.onResume();
        Log.v(TAG,"onResume");
        // Each resume rebuilds the scene and starts a fresh ten-second timeout.
        gestureStartAction(GESTURE_ACTION);
    }
    
    /**
     * Pausing always cancels the timeout. If the timeout already ran, gestureAfterAction has been
     * done, so only teardown remains. If a recognized gesture cancelled the timeout, the try is
     * over and nothing remains. Otherwise the pause ends the try as a normal attempt and
     * schedules the return with RESULT_OK.
     */
    public void onPause() {   
        super.onPause();
        // Read before removal: once the message is removed this check would always be false.
        boolean trying = mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        if (trying) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        // On the timeout path MainHandler already ran gestureAfterAction and set the result, so
        // only the release remains.
        if (notHaveATry) {
            manager.disable(cb, gestureId);
            if (mToastWrapper != null) {
                mToastWrapper.cancel();
            }
            if (mMediaPlayer != null) {
                Log.d(TAG, "dzc" + " mMediaPlayer != null");
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } else if (trying) {
            gestureAfterAction(GESTURE_ACTION, 0);
            returnToTheList();
        }
    } 
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, " enter onStop! ");
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        int id = item.getItemId();
        switch (id) {
            // The up button finishes without setting a result here.
            case android.R.id.home:
                finish();
                return true;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }    

    private class GestureGuideCallback extends GestureStateCallback {
        public void notifyResult(int[] value) {
            // Only value[0] is logged; any report counts as a successful try.
            Log.v(TAG, "the gesture is " + value[0]);
           // Removing the timeout first means the onPause after finish sees nothing pending and
           // does not run gestureAfterAction a second time.
           mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
           gestureAfterAction(GESTURE_ACTION, 1);
           returnToTheList();
        }

    };
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY:
                    // Tears down and sets result 2, then sets notHaveATry before finish so the
                    // onPause that follows takes the release-only branch.
                    gestureAfterAction(GESTURE_ACTION, 0);
                    Intent intent = new Intent();
                    intent.setClass(OppoGestureGuideActivity.this, OppoGestureControlSettings.class);
                    setResult(RESULT_NOT_HAVE_A_TRY, intent);
                    notHaveATry = true;
                    finish();
                    break;
            }
        }
    };    
}
