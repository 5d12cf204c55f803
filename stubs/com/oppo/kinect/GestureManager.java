/*
 * Stand-in for the phone's gesture sensor service (com.oppo.kinect), a device these machines
 * lack. It keeps the callbacks enabled for each gesture id; recognise plays the sensor.
 */
package com.oppo.kinect;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GestureManager {
    private static GestureManager sInstance;
    private final Map<Integer, Set<GestureStateCallback>> mCallbacks =
            new HashMap<Integer, Set<GestureStateCallback>>();

    public static synchronized GestureManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GestureManager();
        }
        return sInstance;
    }

    public void enable(GestureStateCallback cb, int gestureId) {
        Set<GestureStateCallback> callbacks = mCallbacks.get(gestureId);
        if (callbacks == null) {
            callbacks = new LinkedHashSet<GestureStateCallback>();
            mCallbacks.put(gestureId, callbacks);
        }
        callbacks.add(cb);
    }

    public void disable(GestureStateCallback cb, int gestureId) {
        Set<GestureStateCallback> callbacks = mCallbacks.get(gestureId);
        if (callbacks != null) {
            callbacks.remove(cb);
        }
    }

    /** Delivers a recognised gesture to the callbacks enabled for its id. */
    public void recognise(int gestureId) {
        Set<GestureStateCallback> enabled = mCallbacks.get(gestureId);
        if (enabled == null) {
            return;
        }
        // A callback may disable itself while it is called
        for (GestureStateCallback cb : new ArrayList<GestureStateCallback>(enabled)) {
            cb.notifyResult(new int[] { gestureId });
        }
    }
}
