/*
 * Listens for charger and USB connection broadcasts, forcing glove mode off while connected and
 * restoring the saved glove preference on disconnect. onReceive always runs onMemoryOptimize, then
 * kills the process if this package is not the top task. Each case first commits the connection
 * flag to the shared "OppoCustomSettingsInitReceiver" preferences. It then sets the enabled state
 * of OppoGestureControlSettings.smartGloveModePref when that is non-null. Finally it calls
 * setGloveMode and, after a 500 ms pause, updateGloveMode with the same value.
 */
package com.oppo.gestureguide;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.os.Process;
import android.util.Log;

/**
 * @class USBRecevier
 * @description USB and charger plug state receiver; turns glove mode off
 *              while connected and restores it when disconnected
 */
public class USBRecevier extends BroadcastReceiver {
    /**
     * Static, so it resets whenever onReceive kills the process; that is why each update is also
     * written to preferences under "isConnected".
     */
    public static boolean isConnected = false;//mark if the usb is on plugged state
    /**
     * Holds the last restore decision: true only when the stored glove preference equals 1.
     */
    public static boolean isShouldOpen = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("jdoe", "USBRecevier\t  intent.action :" + intent.getAction());
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = null;
        if (!am.getRunningTasks(1).isEmpty()) {
            cn = am.getRunningTasks(1).get(0).topActivity;
        }
        
        // Both branches do identical work; the only difference is whether the process is killed
        // afterward.
        if (cn != null && cn.getPackageName().equals("com.oppo.gestureguide")) {
            onMemoryOptimize(context, intent);
        } else  {
        	onMemoryOptimize(context, intent);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Updates glove mode according to the plug state in the broadcast.
     */
    public void onMemoryOptimize(Context context, Intent intent) {
        // A null intent is ignored entirely.
        if (intent != null) {
            String action = intent.getAction();
            Log.d("asmith","as onMemoryOptimize action = " + action);
            if(action.equals("oppo.intent.action.BATTERY_PLUGGED_CHANGED")){
                // A missing extra defaults to 0, which matches none of AC, USB or wireless, so it
                // takes the unplugged branch.
                int state = intent.getIntExtra("plugged", 0);
                if(state == BatteryManager.BATTERY_PLUGGED_AC || state == BatteryManager.BATTERY_PLUGGED_USB || state == BatteryManager.BATTERY_PLUGGED_WIRELESS){
                    isConnected = true;
                    SharedPreferences prefs = context.getSharedPreferences(
                            "OppoCustomSettingsInitReceiver", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the flag is stored before onReceive may kill
                    // the process.
                    prefs.edit().putBoolean("isConnected", isConnected).commit();
                    // Null-checked because it is a static reference that may not be set when this
                    // broadcast arrives.
                    if(OppoGestureControlSettings.smartGloveModePref != null){
                                OppoGestureControlSettings.smartGloveModePref.setEnabled(false);
                    }

                    OppoGestureControlSettings.setGloveMode(context, false);
                    updateGloveMode(false);
                }else{
                    isConnected = false;
                    SharedPreferences prefs = context.getSharedPreferences(
                            "OppoCustomSettingsInitReceiver", Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("isConnected", isConnected).commit();

                    if(OppoGestureControlSettings.smartGloveModePref != null){
                                OppoGestureControlSettings.smartGloveModePref.setEnabled(true);
                    }
                    int check = prefs.getInt(
                            OppoGesureGuideInitReceiver.KEY_GLOVE_MODE_ENABLED, 0);
                    // A stored 1 re-enables glove mode; 0, a missing key or any other number
                    // leaves it off.
                    if(check == 1)
                        isShouldOpen = true;
                    else
                        isShouldOpen = false;
                    OppoGestureControlSettings.setGloveMode(context, isShouldOpen);
                    updateGloveMode(isShouldOpen);
                }

            }else if (action.equals(UsbManager.ACTION_USB_STATE)) {
                // A missing extra counts as disconnected.
                boolean connected = intent.getBooleanExtra(UsbManager.USB_CONNECTED, false);
                isConnected = connected;
                SharedPreferences prefs = context.getSharedPreferences(
                        "OppoCustomSettingsInitReceiver", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("isConnected", isConnected).commit();

                if(OppoGestureControlSettings.smartGloveModePref != null){
                            // The preference is disabled while connected and enabled again once
                            // disconnected.
                            OppoGestureControlSettings.smartGloveModePref.setEnabled(!connected);
                }

                if(connected){
                    OppoGestureControlSettings.setGloveMode(context, false);
                    updateGloveMode(false);
                }else {
                    int check = prefs.getInt(
                            OppoGesureGuideInitReceiver.KEY_GLOVE_MODE_ENABLED, 0);
                    if(check == 1)
                        isShouldOpen = true;
                    else
                        isShouldOpen = false;
                    OppoGestureControlSettings.setGloveMode(context, isShouldOpen);
                    updateGloveMode(isShouldOpen);
                }

            }
        }
    }

    private void updateGloveMode(boolean isCheck){
       try {
           // Blocks the calling thread for 500 ms before the update. If interrupted, the trace is
           // printed and the update still runs.
           Thread.sleep(500);
       }catch (InterruptedException e){
           e.printStackTrace();
       }
       OppoGestureControlSettings.updateGloveMode(isCheck);
    }       
}
