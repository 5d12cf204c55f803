/*
 * Tests the app's broadcast receivers by sending real broadcasts and idling the main looper. Boot
 * writes stored choices back to the panel nodes, and a SIM update turns smart dial off when two
 * SIMs are active. Charger and USB changes turn glove mode off and record isConnected; unplugging
 * restores glove mode if it was chosen. The Phone rule resets the panel around each test, and
 * setUp fixes the model so the glove tables written are the xinli ones of length 0xba.
 */
package com.oppo.gestureguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;

import com.oppo.gestureguide.util.GloveModeDataExp;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private final SharedPreferences prefs = context.getSharedPreferences("OppoCustomSettingsInitReceiver", 0);

    @Rule
    public final Phone phone = new Phone();

    @Before
    public void setUp() {
        // The tables depend on the model. The panel category node is "1" after Phone's reset.
        OppoGestureControlSettings.model = "R831";
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
        // Receivers run on the main looper, so idling lets onReceive finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootWritesTheStoredChoicesBackToThePanel() throws Exception {
        // Stored choices are ints in the same preferences file the screen writes.
        prefs.edit().putInt("double_click_wake_up", 1).putInt("blank_screen_camera", 1)
                .putInt("glove_mode", 1).putInt("blank_screen_music", 1).commit();
        Phone.node("flashlight_enable", "1");
        new File(Phone.PANEL, "music_enable").delete();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("1", Phone.node("double_tap_enable"));
        assertEquals("1", Phone.node("camera_enable"));
        // No flashlight choice is stored, so boot writes "0" over the "1" left here.
        assertEquals("0", Phone.node("flashlight_enable"));
        assertEquals("1", Phone.node("glove_mode_enable"));
        // Boot skips a node whose file is missing rather than creating it.
        assertFalse(new File(Phone.PANEL, "music_enable").exists());
        assertEquals("1", Settings.System.getString(resolver, "blank_screen_camera"));

        Settings.System.putInt(resolver, "oppo_smart_apperceive_dial", 1);
        Phone.insertSims(context, 2);
        send(new Intent("android.intent.action.SIM_INFO_UPDATE"));
        // The SIM update applies the same two-SIM rule as the screen.
        assertEquals(0, Settings.System.getInt(resolver, "oppo_smart_apperceive_dial", -1));
    }

    @Test
    public void chargerTurnsGloveModeOffUntilUnplugged() throws Exception {
        prefs.edit().putInt("glove_mode", 1).commit();
        Phone.node("glove_mode_enable", "1");
        // The activity is open so the receiver's change to the glove row can be checked.
        OppoGestureControlSettings activity = Robolectric.buildActivity(OppoGestureControlSettings.class).setup().get();
        Preference glove = activity.findPreference("glove_mode");

        Intent plugged = new Intent("oppo.intent.action.BATTERY_PLUGGED_CHANGED");
        // On AC power the node is written off and the normal table replaces the glove table. The
        // stored choice of 1 stays, for use at unplug.
        send(plugged.putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("0", Phone.node("glove_mode_enable"));
        assertArrayEquals(GloveModeDataExp.normalMode_xinli, Phone.registers(0xba));
        assertTrue(prefs.getBoolean("isConnected", false));
        assertFalse(glove.isEnabled());

        // A plugged value of 0 means unplugged. Since the stored choice is 1, glove mode and its
        // table come back.
        send(plugged.putExtra("plugged", 0));
        assertEquals("1", Phone.node("glove_mode_enable"));
        assertArrayEquals(GloveModeDataExp.gloveMode_xinli, Phone.registers(0xba));
        assertFalse(prefs.getBoolean("isConnected", true));
        assertTrue(glove.isEnabled());
    }

    @Test
    public void usbStateFollowsItsConnectedExtra() throws Exception {
        Phone.node("glove_mode_enable", "1");
        Intent usb = new Intent(UsbManager.ACTION_USB_STATE);
        send(usb.putExtra(UsbManager.USB_CONNECTED, true));
        assertEquals("0", Phone.node("glove_mode_enable"));
        assertTrue(prefs.getBoolean("isConnected", false));

        // Unplugged, glove mode comes back only when it was chosen
        send(usb.putExtra(UsbManager.USB_CONNECTED, false));
        // No glove choice is stored yet, so the node stays off.
        assertEquals("0", Phone.node("glove_mode_enable"));
        assertFalse(prefs.getBoolean("isConnected", true));
        prefs.edit().putInt("glove_mode", 1).commit();
        // The same intent still says disconnected; now the stored choice brings glove mode back.
        send(usb);
        assertEquals("1", Phone.node("glove_mode_enable"));
    }
}
