package com.oppo.gestureguide.util;

import java.util.Arrays;

/**
 * @class GloveModeDataExp
 * @description Touch controller configuration tables that updateGloveMode writes at 0x8047, for
 *              the two panel categories (xinli, ofei) and the 14079 model. The panel maker's
 *              values are not here: each table is placeholder data of its length, one fill byte
 *              each, so that a write shows which table went.
 */
public final class GloveModeDataExp {
    public static final byte[] gloveMode_xinli = table(0xba, 0x11);
    public static final byte[] gloveMode_ofei = table(0xba, 0x12);
    public static final byte[] normalMode_xinli = table(0xba, 0x21);
    public static final byte[] normalMode_ofei = table(0xba, 0x22);
    public static final byte[] gloveMode_14079_xinli = table(0xe4, 0x31);
    public static final byte[] gloveMode_14079_ofei = table(0xe4, 0x32);
    public static final byte[] normalMode_14079_xinli = table(0xe4, 0x41);
    public static final byte[] normalMode_14079_ofei = table(0xe4, 0x42);

    private static byte[] table(int length, int fill) {
        byte[] data = new byte[length];
        Arrays.fill(data, (byte) fill);
        return data;
    }
}
