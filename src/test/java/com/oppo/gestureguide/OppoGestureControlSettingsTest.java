/*
 * Exercises the gesture settings screen on Robolectric. Each test seeds Settings.System, the
 * shared preferences file, system features, the model property or the panel node files through
 * Phone. It then builds the activity and checks which rows are present, their checked state,
 * stored values, node contents and dialogs. change calls a row's listener directly, while tap
 * clicks the row in the list and idles the main looper, so both the listener path and the click
 * path are covered. The Phone rule resets the nodes and the screen's statics before and after
 * every test, so a model set in one test does not reach the next.
 */
package com.oppo.gestureguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.oppo.gestureguide.activity.BrightActivity;
import com.oppo.gestureguide.activity.CaptureActivity;
import com.oppo.gestureguide.activity.OppoGestureGuideActivity;
import com.oppo.gestureguide.util.GloveModeDataExp;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class OppoGestureControlSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * The same preferences file the screen writes node choices and the connection flag to; the
     * tests read ints and booleans back from it.
     */
    private final SharedPreferences prefs =
            context.getSharedPreferences("OppoCustomSettingsInitReceiver", Context.MODE_PRIVATE);

    @Rule
    public final Phone phone = new Phone();

    /**
     * Returns the controller so a test can pause and resume the same instance.
     */
    private ActivityController<OppoGestureControlSettings> start() {
        return Robolectric.buildActivity(OppoGestureControlSettings.class).setup();
    }

    private OppoGestureControlSettings open() {
        return start().get();
    }

    /**
     * Throws if the row is absent or is not a switch, so a check on a hidden row fails loudly.
     */
    private static boolean checked(OppoGestureControlSettings activity, String key) {
        return ((SwitchPreference) activity.findPreference(key)).isChecked();
    }

    /**
     * Calls the listener directly, so the switch's own checked state is not changed. The result is
     * whether the listener accepted the value.
     */
    private static boolean change(OppoGestureControlSettings activity, String key, boolean value) {
        Preference row = activity.findPreference(key);
        return row.getOnPreferenceChangeListener().onPreferenceChange(row, value);
    }

    /** A tap on the row in the screen's list; returns the dialog it opens. */
    private static AlertDialog tap(OppoGestureControlSettings activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        int position = 0;
        // Has no bound, so a key that is not on the screen ends in an index error. The preference
        // index is used as the list position, which holds while every row sits directly on the
        // screen.
        while (!key.equals(screen.getPreference(position).getKey())) {
            position++;
        }
        activity.getListView().performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // If the click opened no dialog, this returns whichever dialog was shown last.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Features are read when the screen is built, so call this before open().
     */
    private void supportFeatures(String... features) {
        for (String feature : features) {
            shadowOf(context.getPackageManager()).setSystemFeature(feature, true);
        }
    }

    @Test
    public void opensWithTheStoredState() throws Exception {
        // A stored 2 reads as checked, not only 1.
        Settings.System.putInt(resolver, "oppo_smart_apperceive_slient", 2);
        Settings.System.putInt(resolver, "oppo_smart_apperceive_auto_answer", 0);
        Settings.System.putInt(resolver, "oppo_user_defined_gesture_enabled", 1);
        Settings.System.putInt(resolver, "oppo_user_defined_gesture_right", 1);
        // Node files hold "1" or "0" as text.
        Phone.node("camera_enable", "1");
        Phone.node("glove_mode_enable", "1");
        // isConnected marks a charger or USB as plugged in; with it set, the glove row stays
        // checked but disabled.
        prefs.edit().putBoolean("isConnected", true).commit();

        ActivityController<OppoGestureControlSettings> controller = start();
        OppoGestureControlSettings activity = controller.get();
        assertTrue(checked(activity, "smart_apperceive_slient"));
        assertFalse(checked(activity, "smart_apperceive_auto_answer"));
        // Never seeded, so this switch reads off.
        assertFalse(checked(activity, "smart_apperceive_screen_capture"));
        assertTrue(checked(activity, "blank_screen_camera"));
        assertFalse(checked(activity, "blank_screen_music"));
        assertTrue(checked(activity, "glove_mode"));
        assertFalse(activity.findPreference("glove_mode").isEnabled());
        assertEquals(context.getString(R.string.user_defined_gesture_summary_right),
                activity.findPreference("user_defined_gesture").getSummary());

        // Set to the right but closed reads as left
        Settings.System.putInt(resolver, "oppo_user_defined_gesture_enabled", 0);
        // Pausing then resuming reruns the screen's resume path, which rereads the settings into
        // the rows.
        controller.pause().resume();
        assertEquals(context.getString(R.string.user_defined_gesture_summary_left),
                activity.findPreference("user_defined_gesture").getSummary());
    }

    @Test
    public void plainSwitchStoresItsSetting() {
        // Without this model and these features, some rows in the table below would be hidden and
        // change would fail on a null row.
        ShadowSystemProperties.override("ro.product.model", "N1");
        supportFeatures("oppo.multi.touch.camera.support", "oppo.double.flinger.volume.support",
                "oppo.smart.sleep.support", "oppo.doubleclick.precamera.support");
        OppoGestureControlSettings activity = open();
        String[][] rows = {
                { "smart_apperceive_dial", "oppo_smart_apperceive_dial" },
                { "smart_apperceive_auto_answer", "oppo_smart_apperceive_auto_answer" },
                { "smart_apperceive_adjust_speaker", "oppo_smart_apperceive_adjust_speaker" },
                { "smart_apperceive_slient", "oppo_smart_apperceive_slient" },
                { "smart_apperceive_screen_capture", "oppo_smart_apperceive_screen_capture" },
                { "rotate_camera", "oppo_quick_start_rotative_camera_enabled" },
                { "prevent_misoperation", "oppo_prevent_misoperation_enabled" },
                { "multi_touch_camera", "oppo_blank_screen_multi_touch_camera_enabled" },
                { "double_finger_volume", "oppo_double_finger_control_volume_enabled" },
                { "smart_screen_off", "oppo_smart_screen_off" },
                { "double_click_camera_on", "oppo_double_click_camera_on" },
                { "eye_tracking", "oppo_eye_tracking_enabled" },
                { "gesture_to_take_photo", "oppo_gesture_to_take_photo_enabled" } };
        // Each row goes on, then off. The default of -1 tells a missing value apart from 0.
        for (String[] row : rows) {
            assertTrue(row[0], change(activity, row[0], true));
            assertEquals(row[0], 1, Settings.System.getInt(resolver, row[1], -1));
            assertTrue(row[0], change(activity, row[0], false));
            assertEquals(row[0], 0, Settings.System.getInt(resolver, row[1], -1));
        }
    }

    @Test
    public void nodeSwitchWritesNodeSettingAndPreference() throws Exception {
        // Sets the screen's static model directly; the Phone rule puts the original back after the
        // test.
        OppoGestureControlSettings.model = "R831";
        OppoGestureControlSettings activity = open();
        String[][] rows = { { "blank_screen_camera", "camera_enable" },
                { "blank_screen_flashlight", "flashlight_enable" },
                { "blank_screen_music", "music_enable" },
                { "double_click_wake_up", "double_tap_enable" } };
        // A node switch stores its choice in three places: the node file as text, Settings.System
        // under the row key as a string, and the preferences file as an int.
        for (String[] row : rows) {
            assertTrue(change(activity, row[0], true));
            assertEquals(row[0], "1", Phone.node(row[1]));
            assertEquals(row[0], "1", Settings.System.getString(resolver, row[0]));
            assertEquals(row[0], 1, prefs.getInt(row[0], -1));
            assertTrue(change(activity, row[0], false));
            assertEquals(row[0], "0", Phone.node(row[1]));
            assertEquals(row[0], "0", Settings.System.getString(resolver, row[0]));
            assertEquals(row[0], 0, prefs.getInt(row[0], -1));
        }

        // R831K keeps the double-tap choice but leaves its node alone
        OppoGestureControlSettings.model = "R831K";
        change(activity, "double_click_wake_up", true);
        // Still "0" from the last pass of the loop above, so any write here would show.
        assertEquals("0", Phone.node("double_tap_enable"));
        assertEquals("1", Settings.System.getString(resolver, "double_click_wake_up"));
    }

    @Test
    public void gloveModeWritesTheTableOfPanelAndModel() throws Exception {
        OppoGestureControlSettings.model = "R831";
        OppoGestureControlSettings activity = open();

        // The panel category node is "1" from Phone's reset, and this is the first model, so the
        // xinli glove table goes out. That table is 0xba bytes long, the count Phone.registers
        // reads back.
        assertTrue(change(activity, "glove_mode", true));
        assertEquals("1", Phone.node("glove_mode_enable"));
        assertEquals("1", Settings.System.getString(resolver, "glove_mode"));
        assertEquals(1, prefs.getInt("glove_mode", -1));
        assertArrayEquals(GloveModeDataExp.gloveMode_xinli, Phone.registers(0xba));
        change(activity, "glove_mode", false);
        assertEquals("0", Phone.node("glove_mode_enable"));
        assertArrayEquals(GloveModeDataExp.normalMode_xinli, Phone.registers(0xba));

        // Setting the category node to "0" selects the ofei tables.
        Phone.node("glove_mode_check", "0");
        change(activity, "glove_mode", true);
        assertArrayEquals(GloveModeDataExp.gloveMode_ofei, Phone.registers(0xba));
        change(activity, "glove_mode", false);
        assertArrayEquals(GloveModeDataExp.normalMode_ofei, Phone.registers(0xba));

        // The second model switches to the 14079 tables, which are 0xe4 bytes long. The category
        // is still "0", so the ofei one is written.
        OppoGestureControlSettings.model = "R831K";
        change(activity, "glove_mode", true);
        assertArrayEquals(GloveModeDataExp.gloveMode_14079_ofei, Phone.registers(0xe4));
        // Setting the category back to "1" gives the xinli table for the same model.
        Phone.node("glove_mode_check", "1");
        change(activity, "glove_mode", false);
        assertArrayEquals(GloveModeDataExp.normalMode_14079_xinli, Phone.registers(0xe4));

        // An unreadable panel category writes no table, but still the node
        Phone.node("glove_mode_check", "?");
        // Deleting the image first means a null result below proves nothing was written.
        new File(Phone.PANEL, "registers").delete();
        change(activity, "glove_mode", true);
        assertEquals("1", Phone.node("glove_mode_enable"));
        assertNull(Phone.registers(0xe4));
    }

    /** A dialog with a running animation, a Try and a Cancel button. */
    private void assertExplainsWithTry(AlertDialog dialog, int title, int summary) {
        assertEquals(context.getString(title), shadowOf(dialog).getTitle());
        assertEquals(context.getString(summary), ((TextView) dialog.findViewById(R.id.summary)).getText().toString());
        // Throws if the background is not an AnimationDrawable. isRunning checks that showing the
        // dialog started the animation.
        assertTrue(((AnimationDrawable) dialog.findViewById(R.id.image).getBackground()).isRunning());
        assertEquals(context.getString(R.string.gesture_try), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void tapOnRowExplainsTheGesture() {
        OppoGestureControlSettings activity = open();

        assertExplainsWithTry(tap(activity, "smart_apperceive_slient"), R.string.turnmute_title, R.string.turnmute_summary);

        // The picture dialog has no row; the activity opens it by its type
        activity.showAnimDialog(OppoGestureControlSettings.GESTURE_PICTURE);
        shadowOf(Looper.getMainLooper()).idle();
        assertExplainsWithTry(ShadowAlertDialog.getLatestAlertDialog(), R.string.picture_title, R.string.picture_summary);

        // The glove row's dialog has no image, a confirm button and a hidden Cancel.
        AlertDialog dialog = tap(activity, "glove_mode");
        assertEquals(context.getString(R.string.glove_mode_title), shadowOf(dialog).getTitle());
        assertEquals(context.getString(R.string.glove_mode_summary),
                ((TextView) dialog.findViewById(R.id.summary)).getText().toString());
        assertNull(dialog.findViewById(R.id.image));
        assertEquals(context.getString(R.string.gesture_confirm), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void tryStartsTheGuideOfTheRow() {
        OppoGestureControlSettings activity = open();
        String[][] rows = { { "smart_apperceive_auto_answer", OppoGestureGuideActivity.class.getName() },
                { "smart_apperceive_screen_capture", CaptureActivity.class.getName() },
                { "double_click_wake_up", BrightActivity.class.getName() } };
        for (String[] row : rows) {
            // Try starts the guide that belongs to the row.
            tap(activity, row[0]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity hands out intents in start order, so each pass reads the one
            // its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(row[1], started.getComponent().getClassName());
            // Only the general guide activity is checked for the gesture passed as an int extra.
            if (row[1].equals(OppoGestureGuideActivity.class.getName())) {
                assertEquals(OppoGestureControlSettings.GESTURE_ANSWER, started.getIntExtra("gestureId", -1));
            }
        }
    }

    @Test
    public void twoSimsTurnSmartDialOffAndHideIt() {
        Settings.System.putInt(resolver, "oppo_smart_apperceive_dial", 1);
        Phone.insertSims(context, 2);
        ActivityController<OppoGestureControlSettings> controller = start();
        // With two SIMs, the screen writes smart dial off and removes its row at creation.
        assertEquals(0, Settings.System.getInt(resolver, "oppo_smart_apperceive_dial", -1));
        assertNull(controller.get().findPreference("smart_apperceive_dial"));

        Phone.insertSims(context, 1);
        // With one SIM, the row comes back on resume.
        controller.pause().resume();
        assertNotNull(controller.get().findPreference("smart_apperceive_dial"));
    }

    @Test
    public void tapOnSwitchRowLeavesTheNextChangeAlone() {
        OppoGestureControlSettings activity = open();
        // The list click toggles the switch through its listener, storing 1.
        tap(activity, "smart_apperceive_dial");
        assertEquals(1, Settings.System.getInt(resolver, "oppo_smart_apperceive_dial", -1));
        // A change right after that click is still accepted and stored.
        assertTrue(change(activity, "smart_apperceive_slient", true));
        assertEquals(1, Settings.System.getInt(resolver, "oppo_smart_apperceive_slient", -1));
    }

    @Test
    public void featuresHideRows() {
        supportFeatures("oppo.disable.smart.switch.support", "oppo.sw.solution.rom");
        OppoGestureControlSettings activity = open();
        // These two features together hide the five rows checked here, while the silent row stays.
        assertNull(activity.findPreference("smart_apperceive_dial"));
        assertNull(activity.findPreference("smart_apperceive_auto_answer"));
        assertNull(activity.findPreference("smart_apperceive_adjust_speaker"));
        assertNull(activity.findPreference("prevent_misoperation"));
        assertNull(activity.findPreference("multi_touch_camera"));
        assertNotNull(activity.findPreference("smart_apperceive_slient"));
    }

    @Test
    public void modelsHideRows() {
        // The model property is read when the screen is built. This model shows the black-screen
        // gesture row and hides double-tap wake and rotate camera; the next model does the
        // reverse.
        ShadowSystemProperties.override("ro.product.model", "R831K");
        OppoGestureControlSettings activity = open();
        assertNotNull(activity.findPreference("black_screen_gesture"));
        assertNull(activity.findPreference("double_click_wake_up"));
        assertNull(activity.findPreference("rotate_camera"));

        ShadowSystemProperties.override("ro.product.model", "N1F");
        activity = open();
        assertNull(activity.findPreference("black_screen_gesture"));
        assertNotNull(activity.findPreference("double_click_wake_up"));
        assertNotNull(activity.findPreference("rotate_camera"));
    }

    @Test
    public void missingNodeHidesItsRowAndReadsOff() {
        // A missing node file removes its row, while the other node rows stay.
        new File(Phone.PANEL, "camera_enable").delete();
        OppoGestureControlSettings activity = open();
        assertNull(activity.findPreference("blank_screen_camera"));
        assertNotNull(activity.findPreference("blank_screen_flashlight"));
        // Reading the missing node yields an empty string instead of throwing.
        assertEquals("", OppoGestureControlSettings.getCameraEn());
    }
}
