/*
 * Stand-in for the phone's gesture sensor service (com.oppo.kinect), a device these machines
 * lack: the callback that GestureManager calls with a recognised gesture, value[0] its id.
 */
package com.oppo.kinect;

public abstract class GestureStateCallback {

    public abstract void notifyResult(int[] value);
}
