/*
 * Re-applies saved gesture settings from the "OppoCustomSettingsInitReceiver" preferences whenever
 * a broadcast arrives. On a SIM info update it instead clears a system setting if two SIMs are
 * present, but only when the "oppo.disable.smart.switch.support" feature is absent. onReceive
 * checks whether this package owns the top task. Both paths do the same work, but the
 * non-foreground path then kills its own process. gestureControlSetting hands each stored int to
 * OppoGestureControlSettings as a string, and only for features that class reports as supported.
 */
package com.oppo.gestureguide;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.provider.Settings;
import android.provider.oppo.Telephony;

import java.util.List;

/**
 * @class OppoGesureGuideInitReceiver
 * @description Receiver for gesture guide
 */

public class OppoGesureGuideInitReceiver extends BroadcastReceiver {
    // Store double-click SharedPreferences Node name
    static final String KEY_SMART_APPERCEIVE_DOUBLE_CLICK = "double_click_wake_up";
    // Blank screen gesture preference keys
    static final String KEY_BLANK_SCREEN_CAMERA_ENABLED = "blank_screen_camera";
    /**
     * These keys name int entries in the shared preferences file; USBRecevier reads the glove mode
     * key from here too.
     */
    static final String KEY_BLANK_SCREEN_MUSIC_ENABLED = "blank_screen_music";
    static final String KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED = "blank_screen_flashlight";

    // Glove mode preference key
    static final String KEY_GLOVE_MODE_ENABLED = "glove_mode";

    /**
     * Set at the start of onReceive and read by every other method in place of their own context
     * parameter, so those methods depend on onReceive having run first.
     */
    private Context mContext;
    /**
     * Refreshed on each hasTwoSims call and read nowhere else.
     */
    private List<Telephony.SIMInfo> mSimInfoList;
    /**
     * Settings.System key that setSystemState writes.
     */
    private static final String OPPO_SMART_APPERCEIVE_DIAL = "oppo_smart_apperceive_dial";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = null;
        // getRunningTasks(1) yields at most the top task. An empty list leaves cn null, which
        // selects the path that ends by killing the process.
        if (!am.getRunningTasks(1).isEmpty()) {
            cn = am.getRunningTasks(1).get(0).topActivity;
        }

        // Only an exact package name match counts as this app being in the foreground.
        if (cn != null && cn.getPackageName().equals("com.oppo.gestureguide")) {
            onMemoryOptimizeSelf(mContext, intent);
        } else {
            onMemoryOptimizeOther(mContext, intent);
        }

    }

    /**
     * Handles the broadcast while this app is in the foreground.
     */
    public void onMemoryOptimizeSelf(Context context, Intent intent) {
        String action = intent.getAction();
        // The SIM branch needs both the feature to be absent and the SIM_INFO_UPDATE action. Any
        // other action, or the feature being present, falls through to re-applying preferences.
        if (!mContext.getPackageManager().hasSystemFeature(
                "oppo.disable.smart.switch.support")
                && action.equals("android.intent.action.SIM_INFO_UPDATE")) {
            if (hasTwoSims()) {
                // Called with false, so the setting is stored as 0.
                setSystemState(OPPO_SMART_APPERCEIVE_DIAL, false);
            }
        } else {
            SharedPreferences prefs = mContext.getSharedPreferences(
                    "OppoCustomSettingsInitReceiver", Context.MODE_PRIVATE);
            gestureControlSetting(mContext, prefs);
        }
    }

    /**
     * Handles the broadcast while another app is in the foreground,
     * then kills this process.
     */
    public void onMemoryOptimizeOther(Context context, Intent intent) {
        String action = intent.getAction();
        if (!mContext.getPackageManager().hasSystemFeature(
                "oppo.disable.smart.switch.support")
                && action.equals("android.intent.action.SIM_INFO_UPDATE")) {
            if (hasTwoSims()) {
                setSystemState(OPPO_SMART_APPERCEIVE_DIAL, false);
            }
            // Ends this process immediately, so everything above must finish synchronously before
            // this call.
            Process.killProcess(Process.myPid());
        } else {
            SharedPreferences prefs = mContext.getSharedPreferences(
                    "OppoCustomSettingsInitReceiver", Context.MODE_PRIVATE);
            gestureControlSetting(mContext, prefs);
            // Same as the SIM branch: the preferences are re-applied first, then the process is
            // killed.
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Initialize the system value
     */
    public void gestureControlSetting(Context context, SharedPreferences prefs) {
        // Both branches make the same three calls in the same order. Glove and music below run
        // regardless of the feature.
        if (mContext.getPackageManager().hasSystemFeature(
                "oppo.disable.smart.switch.support")) {
            // double-click wake up
            if (OppoGestureControlSettings.isDoubleClickWakeupSupported()) {
                // A missing key reads as 0 and is sent as "0"; a stored 1 is sent as "1".
                int state = prefs.getInt(KEY_SMART_APPERCEIVE_DOUBLE_CLICK, 0);
                OppoGestureControlSettings.setDoubleClickEn(context, String.valueOf(state));
            }
            // Take photos involved
            if (OppoGestureControlSettings.isCameraStartSupported()) {
                int state = prefs.getInt(KEY_BLANK_SCREEN_CAMERA_ENABLED, 0);
                OppoGestureControlSettings.setCameraEn(context, String.valueOf(state));
            }
            // Flash involved
            if (OppoGestureControlSettings.isFlashlightStartSupported()) {
                int state = prefs.getInt(KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED, 0);
                OppoGestureControlSettings.setFlashlightEn(context, String.valueOf(state));
            }
        } else {
            // Double tap to active the screen
            if (OppoGestureControlSettings.isDoubleClickWakeupSupported()) {
                int state = prefs.getInt(KEY_SMART_APPERCEIVE_DOUBLE_CLICK, 0);
                OppoGestureControlSettings.setDoubleClickEn(context, String.valueOf(state));
            }
            // Take photos involved
            if (OppoGestureControlSettings.isCameraStartSupported()) {
                int state = prefs.getInt(KEY_BLANK_SCREEN_CAMERA_ENABLED, 0);
                OppoGestureControlSettings.setCameraEn(context, String.valueOf(state));
            }
            // Flash involved
            if (OppoGestureControlSettings.isFlashlightStartSupported()) {
                int state = prefs.getInt(KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED, 0);
                OppoGestureControlSettings.setFlashlightEn(context, String.valueOf(state));
            }
        }

        // glove mode
        if (OppoGestureControlSettings.isGloveModeSupported()) {
            // Same key that USBRecevier checks when restoring glove mode after unplugging.
            int state = prefs.getInt(KEY_GLOVE_MODE_ENABLED, 0);
            OppoGestureControlSettings.setGloveEn(context, String.valueOf(state));
        }
        // Music involved
        if (OppoGestureControlSettings.isMusicStartSupported()) {
            int state = prefs.getInt(KEY_BLANK_SCREEN_MUSIC_ENABLED, 0);
            OppoGestureControlSettings.setMusicEn(context, String.valueOf(state));
        }
    }

    private boolean hasTwoSims() {
        // A null list leaves the count at 0. One SIM gives 1 and three give 3, so both return
        // false; only exactly 2 returns true.
        mSimInfoList = Telephony.SIMInfo.getInsertedSIMList(mContext);
        int simCount = 0;
        if (mSimInfoList != null) {
            if (mSimInfoList.isEmpty()) {
                simCount = 0;
            } else {
                simCount = mSimInfoList.size();
            }
        }
        return 2 == simCount;// true only when two SIM cards are inserted
    }

    private void setSystemState(String str, boolean flag) {
        // true is written as 1 and false as 0. In this class the method is only called with false.
        Settings.System.putInt(this.mContext.getContentResolver(), str, flag ? 1 : 0);
    }
}
