package com.oppo.gestureguide.util;

import android.content.Context;
import android.provider.Settings;

/**
 * @class GestureSetting
 * @description The user-defined gesture's state, as Settings.System keeps it: whether it is on,
 *              and whether it is set to the right hand. Unset reads as off and left.
 */
public class GestureSetting {
    private static final String OPPO_USER_DEFINED_GESTURE_ENABLED = "oppo_user_defined_gesture_enabled";
    private static final String OPPO_USER_DEFINED_GESTURE_RIGHT = "oppo_user_defined_gesture_right";

    private final Context mContext;
    private boolean mOpen = false;
    private boolean mRight = false;

    public GestureSetting(Context context) {
        mContext = context;
    }

    public void getGestureSetting() {
        mOpen = Settings.System.getInt(mContext.getContentResolver(), OPPO_USER_DEFINED_GESTURE_ENABLED, 0) != 0;
        mRight = Settings.System.getInt(mContext.getContentResolver(), OPPO_USER_DEFINED_GESTURE_RIGHT, 0) != 0;
    }

    public boolean hasOpen() {
        return mOpen;
    }

    public boolean openRight() {
        return mRight;
    }
}
