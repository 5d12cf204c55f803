package com.rensabex;

import android.util.Log;

//TP Class, as JNI bridge to access verdor library

public class GoodixJNI{
    static {
        // A missing library is only logged; the native methods then throw UnsatisfiedLinkError
        // when called.
        try {
            System.loadLibrary("GoodixTools");

        }catch(UnsatisfiedLinkError e) {
            Log.e("GOODIX", "Can't find file of .so."+e.toString());

        } 
    }
    public static native int I2CWriteRegister(byte[] data, int count, int address);
    public static native int I2CReadRegister(byte[] data, int count, int address);
}
