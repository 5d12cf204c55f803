package com.oppo.gestureguide;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * The phone as a test finds and leaves it: the touch panel stand-in's nodes and register image,
 * and the settings screen's statics, which outlive a test in Robolectric's sandbox. Also the SIMs.
 */
final class Phone extends ExternalResource {
    static final File PANEL = new File(System.getenv("TOUCHPANEL_DIR"));
    private static final String[] SWITCH_NODES = { "double_tap_enable", "glove_mode_enable",
            "camera_enable", "flashlight_enable", "music_enable" };
    private static final String MODEL = OppoGestureControlSettings.model;

    @Override
    protected void before() throws Exception {
        reset();
    }

    @Override
    protected void after() {
        try {
            reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A panel with every node, its switches off, no register image; no tree click pending. */
    private static void reset() throws Exception {
        for (String node : SWITCH_NODES) {
            node(node, "0");
        }
        node("glove_mode_check", "1");
        new File(PANEL, "registers").delete();
        OppoGestureControlSettings.model = MODEL;
        Field flag = OppoGestureControlSettings.class.getDeclaredField("flag");
        flag.setAccessible(true);
        flag.setInt(null, 0);
    }

    static void node(String name, String value) throws IOException {
        Files.write(new File(PANEL, name).toPath(), value.getBytes(StandardCharsets.US_ASCII));
    }

    static String node(String name) throws IOException {
        return new String(Files.readAllBytes(new File(PANEL, name).toPath()), StandardCharsets.US_ASCII);
    }

    /** The count bytes at register 0x8047, or null while nothing was written. */
    static byte[] registers(int count) throws IOException {
        File image = new File(PANEL, "registers");
        if (!image.exists()) {
            return null;
        }
        byte[] bytes = new byte[count];
        try (RandomAccessFile file = new RandomAccessFile(image, "r")) {
            file.seek(0x8047);
            file.readFully(bytes);
        }
        return bytes;
    }

    static void insertSims(Context context, int count) {
        List<SubscriptionInfo> sims = new ArrayList<SubscriptionInfo>();
        for (int i = 0; i < count; i++) {
            sims.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i).buildSubscriptionInfo());
        }
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(sims);
    }
}
