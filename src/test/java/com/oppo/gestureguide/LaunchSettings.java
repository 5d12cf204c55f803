/*
 * Starts the launcher activity the way the system would and dumps its preference screen. It prints
 * one line per row with key, title, summary, switch state and enabled flag, then draws the window
 * into a PNG; nothing is asserted.
 */
package com.oppo.gestureguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, on Robolectric: prints each row of the settings screen
 * and saves a picture of it to target/settings.png. Run with: mvn test -Dtest=LaunchSettings
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchSettings {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class comes from the manifest, so the test follows whatever activity the
        // package declares as its entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume. The cast fails if the
        // launcher activity is not a PreferenceActivity.
        PreferenceActivity activity = (PreferenceActivity) Robolectric.buildActivity(main, launch).setup().get();
        // Runs work posted during startup so the rows show their final state.
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceScreen screen = activity.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference row = screen.getPreference(i);
            // Rows that are not two-state switches print "-".
            String state = row instanceof TwoStatePreference
                    ? (((TwoStatePreference) row).isChecked() ? "on" : "off") : "-";
            System.out.println(row.getKey() + " | " + row.getTitle() + " | " + row.getSummary()
                    + " | " + state + " | " + (row.isEnabled() ? "enabled" : "disabled"));
        }

        View root = activity.getWindow().getDecorView();
        // The window size comes from the layout pass that setup ran, and native graphics mode
        // makes the drawing real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, which is the module root under
        // Maven.
        try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/settings.png");
    }
}
