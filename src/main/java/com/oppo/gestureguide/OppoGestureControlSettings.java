/*
 * Runs a settings screen of gesture and touch switches. Each switch mirrors either a 0/1 integer
 * in Settings.System or a one-character "1"/"0" value in a /proc/touchpanel node. initUI runs once
 * from onCreate: it loads every stored state into its switch, registers this activity as the
 * change listener, and removes rows whose node is missing or whose system feature is absent.
 * onResume then redoes the SIM- and model-dependent rows on each return. A tap first reaches
 * onPreferenceTreeClick, which may open a guide dialog built by showAnimDialog, and a toggle
 * reaches onPreferenceChange, which writes the new value back. The static flag links those two
 * callbacks, and the public static node helpers work without an instance.
 */
package com.oppo.gestureguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.provider.oppo.Telephony;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensabex.GoodixJNI;
import com.oppo.gestureguide.activity.BrightActivity;
import com.oppo.gestureguide.activity.CaptureActivity;
import com.oppo.gestureguide.activity.OppoGestureGuideActivity;
import com.oppo.gestureguide.util.GestureSetting;
import com.oppo.gestureguide.util.GloveModeDataExp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * The activity is its own OnPreferenceChangeListener, so every switch registered in initUI reports
 * to the single onPreferenceChange below. That method tells the switches apart only by preference
 * key, so a switch added to the XML needs a matching branch there.
 */
public class OppoGestureControlSettings extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener {

    private static final String TAG = "OppoGestureControlSettings";
    /**
     * These gesture ids 0 to 14 select the title, summary, animation and buttons in
     * showAnimDialog, getItemTitle and getItemSummary. Ids 0 to 3 are also sent to the guide
     * activity as the "gestureId" extra. The ids are compared with ==, so each value must stay
     * distinct.
     */
    public static final int GESTURE_TURNMUTE = 0;
    public static final int GESTURE_DIALING = 1;
    public static final int GESTURE_ANSWER = 2;
    public static final int GESTURE_CHANGE = 3;
    public static final int GESTURE_PICTURE = 4;
    public static final int GESTURE_CAPTURE = 5;
    public static final int GESTURE_BRIGHT = 6;
    public static final int GESTURE_MISOPERATION = 7;
    public static final int GESTURE_ROTATE_CAMERA = 8;
    public static final int GESTURE_GLOVE_MODE = 9;
    public static final int GESTURE_BLANK_SCREEN_CAMERA = 10;
    public static final int GESTURE_BLANK_SCREEN_FLASHLIGHT = 11;
    public static final int GESTURE_BLANK_SCREEN_MUSIC = 12;
    public static final int GESTURE_BLANK_SCREEN_MULTI_TOUCH_CAMERA = 13;
    public static final int GESTURE_DOUBLE_FINGER_CONTROL_VOLUME = 14;

    /**
     * This is the custom-gesture row whose summary setGestureLeftOrRight rewrites on each resume.
     * It and mGestureSettings are assigned at the end of initUI, so both stay null until onCreate
     * has run.
     */
    private Preference gesturePref = null;
    private GestureSetting mGestureSettings = null;

    /**
     * These are preference keys from the XML screen. The node-backed ones are also reused as
     * Settings.System string names by the static setters and as int keys in the private
     * SharedPreferences, so renaming one also moves where those values are stored.
     */
    private static final String KEY_SMART_APPERCEIVE_DIAL = "smart_apperceive_dial";
    private static final String KEY_SMART_APPERCEIVE_NOTIFICATION = "smart_apperceive_notification";
    private static final String KEY_SMART_APPERCEIVE_SLIENT = "smart_apperceive_slient";
    private static final String KEY_SMART_APPERCEIVE_IMAGE_FLOW = "smart_apperceive_image_flow";
    private static final String KEY_SMART_APPERCEIVE_AUTO_ANSWER = "smart_apperceive_auto_answer";
    private static final String KEY_SMART_APPERCEIVE_ADJUST_SPEAKER = "smart_apperceive_adjust_speaker";
    private static final String KEY_SMART_APPERCEIVE_SCREEN_CAPTURE = "smart_apperceive_screen_capture";
    private static final String KEY_PREVENT_MISOPERATION = "prevent_misoperation";
    private static final String KEY_SMART_APPERCEIVE_ROTATE_CAMERA = "rotate_camera";
    private static final String KEY_GLOVE_MODE_ENABLED = "glove_mode";
    private static final String KEY_SMART_SCREEN_OFF_ENABLED = "smart_screen_off";
    private static final String KEY_DOUBLE_CLICK_CAMERA_ENABLED = "double_click_camera_on";
    private static final String KEY_GESTURE_TO_TAKE_PHOTO = "gesture_to_take_photo";
    private static final String KEY_EYE_TRACKING = "eye_tracking";
    private static final String KEY_PREVENT_GESTURE = "user_defined_gesture";
    private static final String KEY_BLANK_SCREEN_CAMERA_ENABLED = "blank_screen_camera";
    private static final String KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED = "blank_screen_flashlight";
    private static final String KEY_BLANK_SCREEN_MUSIC_ENABLED = "blank_screen_music";
    private static final String KEY_DOUBLE_FINGER_CONTROL_VOLUME_ENABLED = "double_finger_volume";
    private static final String KEY_SMART_APPERCEIVE_DOUBLE_CLICK = "double_click_wake_up";
    private static final String KEY_BLANK_SCREEN_MULTI_TOUCH_CAMERA_ENABLED = "multi_touch_camera";

    /**
     * These three rows are kept in fields because onResume removes or re-adds them after initUI
     * has looked them up.
     */
    private SwitchPreference smartDialPref=null;
    private SwitchPreference preventMisoperationPref=null;
    private SwitchPreference smartRotateCameraPref=null;

    private static final boolean DEBUG = false;
    /**
     * The static model is read once when the class loads, falling back to defaultModel when the
     * property is unset. updateGloveMode and setDoubleClickEn compare against it. onResume and
     * initUI declare local variables named model that shadow it, and the one in onResume uses a
     * different default.
     */
    static String defaultModel = "R831";
    static String model = SystemProperties.get("ro.product.model", defaultModel);

    /**
     * hasTwoSims overwrites this on every call, and only hasTwoSims reads it.
     */
    private List<Telephony.SIMInfo> mSimInfoList;

    private static final int SEND_BRIGHT_REQUEST = 0;
    private static final int GESTURE_LEFT = 0;
    private static final int GESTURE_RIGHT = 1;

    /**
     * These are Settings.System names for switches stored as integers. getSystemState treats any
     * non-zero value as on, and setSystemState only ever writes 1 or 0.
     */
    private static final String OPPO_SMART_APPERCEIVE_ENABLED = "oppo_smart_apperceive_enabled";
    private static final String OPPO_SMART_APPERCEIVE_IMAGE = "oppo_smart_apperceive_image";
    private static final String OPPO_SMART_APPERCEIVE_NOTIFICATION = "oppo_smart_apperceive_notification";
    private static final String OPPO_SMART_APPERCEIVE_SLIENT = "oppo_smart_apperceive_slient";
    private static final String OPPO_SMART_APPERCEIVE_DIAL = "oppo_smart_apperceive_dial";
    private static final String OPPO_SMART_APPERCEIVE_AUTO_ANSWER = "oppo_smart_apperceive_auto_answer";
    private static final String OPPO_SMART_APPERCEIVE_ADJUST_SPEAKER = "oppo_smart_apperceive_adjust_speaker";
    private static final String OPPO_SMART_APPERCEIVE_SCREEN_CAPTURE="oppo_smart_apperceive_screen_capture";
    private static final String OPPO_SMART_APPERCEIVE_PREVENT_MISOPERATION = "oppo_prevent_misoperation_enabled";
    private static final String OPPO_SMART_APPERCEIVE_ROTATE_CAMERA = "oppo_quick_start_rotative_camera_enabled";
    private static final String OPPO_SMART_APPERCEIVE_SCREEN_OFF="oppo_smart_screen_off";
    private static final String OPPO_BLANK_SCREEN_MULTI_TOUCH_CAMERA="oppo_blank_screen_multi_touch_camera_enabled";
    private static final String OPPO_SMART_APPERCEIVE_DOUBLE_VOLUME="oppo_double_finger_control_volume_enabled";


    /**
     * These are touch panel nodes. Whether a node exists decides whether its switch is shown, and
     * readSDFile takes its first byte as the switch state.
     */
    private static final String DOUBLE_CLICK_EN = "/proc/touchpanel/double_tap_enable";
    private static final String GLOVE_EN = "/proc/touchpanel/glove_mode_enable";
    /**
     * Only getScreenCategory reads this node. updateGloveMode picks a register table by whether it
     * reads exactly "1" or "0".
     */
    private static final String SCREEN_CATEGORY = "/proc/touchpanel/glove_mode_check";

    private static final String CAMERA_EN = "/proc/touchpanel/camera_enable";
    private static final String FLASHLIGHT_EN = "/proc/touchpanel/flashlight_enable";
    private static final String MUSIC_EN = "/proc/touchpanel/music_enable";

    /**
     * These strings are written to the nodes and mirrored as Settings.System strings. A switch
     * counts as on only when its node's first byte is exactly "1"; "0", "", or any other character
     * shows it off.
     */
    private static final String BLANK_SCREEN_ENABLE="1";
    private static final String BLANK_SCREEN_DISABLE="0";

    // Set to 1 by a tree click so that the next preference change is ignored
    private static int flag=0;


    /**
     * This field is public static so code outside the activity can reach the glove switch. Each
     * initUI reassigns it, so it points at the row of the most recently created screen.
     */
    public static SwitchPreference smartGloveModePref=null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The preference XML must be inflated before initUI, because every findPreference call
        // there looks up rows created here.
        addPreferencesFromResource(R.xml.gesture_control_settings);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();

    }


    /**
     * The Up arrow enabled in onCreate simply finishes this screen. Every other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onResume() {
        // This refreshes the custom gesture summary first. It relies on mGestureSettings from
        // initUI, which onCreate has already run by this point.
        setGestureLeftOrRight();

        // With the smart-switch disable feature present, initUI has already removed the dial row,
        // so this block is skipped. Otherwise, with exactly two SIMs the dial setting is forced
        // off, both on the switch and in Settings.System, before the row is hidden. With 0, 1 or 3
        // or more SIMs the row is added back, so pulling a SIM and returning brings it back.
        if(!getPackageManager().hasSystemFeature("oppo.disable.smart.switch.support")){
            if(hasTwoSims()){
                smartDialPref.setChecked(false);
                setSystemState(OPPO_SMART_APPERCEIVE_DIAL,false);
                getPreferenceScreen().removePreference(smartDialPref);
            }else{
                getPreferenceScreen().addPreference(smartDialPref);
            }
        }
        // On devices declaring this ROM feature the misoperation row is removed on every resume.
        // initUI still loaded its state earlier.
        if(getPackageManager().hasSystemFeature("oppo.sw.solution.rom")){
            getPreferenceScreen().removePreference(preventMisoperationPref);
        }

	// This local model shadows the static field and defaults to one of the three accepted values.
	// A device without the property therefore keeps the rotate camera row, and any other model
	// loses it.
	String model = SystemProperties.get("ro.product.model","N1T");
	if (!"N1T".equals(model) && !"N1F".equals(model) && !"N1".equals(model)) {
		getPreferenceScreen().removePreference(smartRotateCameraPref);
	}

	Log.v("OppoGestureControlSettings","model="+model);

        super.onResume();
    }

    /**
     * Every switch below follows the same steps: look it up, load the stored state, register this
     * listener, then maybe remove it. The state is loaded before any removal, so hidden switches
     * are set consistently too. The glove step also writes the touch controller through
     * updateGloveMode.
     */
    private void initUI() {

        // The dial row is stored in a field because onResume re-adds or removes it depending on
        // the SIM count.
        smartDialPref = (SwitchPreference) findPreference(KEY_SMART_APPERCEIVE_DIAL);
        boolean smartDialEnabled = getSystemState(OPPO_SMART_APPERCEIVE_DIAL);
        smartDialPref.setChecked(smartDialEnabled);
        smartDialPref.setOnPreferenceChangeListener(this);


        SwitchPreference smartAutoAnswerPref = (SwitchPreference) findPreference(KEY_SMART_APPERCEIVE_AUTO_ANSWER);
        boolean smartAutoAnswerEnabled = getSystemState(OPPO_SMART_APPERCEIVE_AUTO_ANSWER);
        smartAutoAnswerPref.setChecked(smartAutoAnswerEnabled);
        smartAutoAnswerPref.setOnPreferenceChangeListener(this);

        SwitchPreference smartAdjustSpeakerPref = (SwitchPreference) findPreference(KEY_SMART_APPERCEIVE_ADJUST_SPEAKER);
        boolean smartAdjustSpeakerEnabled = getSystemState(OPPO_SMART_APPERCEIVE_ADJUST_SPEAKER);
        smartAdjustSpeakerPref.setChecked(smartAdjustSpeakerEnabled);
        smartAdjustSpeakerPref.setOnPreferenceChangeListener(this);

        // With the smart-switch disable feature the three call-related rows are removed after
        // their state was loaded. onResume then leaves the dial row alone.
        if(getPackageManager().hasSystemFeature("oppo.disable.smart.switch.support")){
            getPreferenceScreen().removePreference(smartDialPref);
            getPreferenceScreen().removePreference(smartAutoAnswerPref);
            getPreferenceScreen().removePreference(smartAdjustSpeakerPref);
        }

        SwitchPreference smartSlientPref = (SwitchPreference) findPreference(KEY_SMART_APPERCEIVE_SLIENT);
        boolean smartSlientEnabled = getSystemState(OPPO_SMART_APPERCEIVE_SLIENT);
        smartSlientPref.setChecked(smartSlientEnabled);
        smartSlientPref.setOnPreferenceChangeListener(this);

        SwitchPreference smartScreenCapturePref = (SwitchPreference) findPreference(KEY_SMART_APPERCEIVE_SCREEN_CAPTURE);
        boolean smartScreenCaptureEnabled = getSystemState(OPPO_SMART_APPERCEIVE_SCREEN_CAPTURE);
        smartScreenCapturePref.setChecked(smartScreenCaptureEnabled);
        smartScreenCapturePref.setOnPreferenceChangeListener(this);

        smartRotateCameraPref = (SwitchPreference) findPreference(KEY_SMART_APPERCEIVE_ROTATE_CAMERA);
        boolean smartRotateCameraEnabled = getSystemState(OPPO_SMART_APPERCEIVE_ROTATE_CAMERA);
        smartRotateCameraPref.setChecked(smartRotateCameraEnabled);
        smartRotateCameraPref.setOnPreferenceChangeListener(this);

        SwitchPreference smartBlankScreenCameraPref=(SwitchPreference) findPreference(KEY_BLANK_SCREEN_CAMERA_ENABLED);
        // A missing or unreadable node makes getCameraEn return "", which is not "1", so the
        // switch shows off. The row itself is removed further down when isCameraStartSupported
        // finds no node.
        boolean smartBlankScreenCameraEnabled=BLANK_SCREEN_ENABLE.equals(getCameraEn())?true:false;
        smartBlankScreenCameraPref.setChecked(smartBlankScreenCameraEnabled);
        smartBlankScreenCameraPref.setOnPreferenceChangeListener(this);

        SwitchPreference smartBlankScreenFlashlightPref=(SwitchPreference) findPreference(KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED);
        boolean smarBlankScreenFlashlightEnabled=BLANK_SCREEN_ENABLE.equals(getFlashlightEn())?true:false;
        smartBlankScreenFlashlightPref.setChecked(smarBlankScreenFlashlightEnabled);
        smartBlankScreenFlashlightPref.setOnPreferenceChangeListener(this);

        SwitchPreference smartBlankScreenMusicPref=(SwitchPreference) findPreference(KEY_BLANK_SCREEN_MUSIC_ENABLED);
        boolean smartBlankScreenMusicEnabled=BLANK_SCREEN_ENABLE.equals(getMusicEn())?true:false;
        smartBlankScreenMusicPref.setChecked(smartBlankScreenMusicEnabled);
        smartBlankScreenMusicPref.setOnPreferenceChangeListener(this);

        smartGloveModePref = (SwitchPreference) findPreference(KEY_GLOVE_MODE_ENABLED);
        // The glove state comes from the node's first byte. updateGloveMode is then called with
        // that state, so each opening of the screen rewrites the matching register table to the
        // touch controller, even when nothing changed.
        boolean smartGloveModeEnabled=BLANK_SCREEN_ENABLE.equals(getGlovesEn())?true:false;
        smartGloveModePref.setChecked(smartGloveModeEnabled);
        smartGloveModePref.setOnPreferenceChangeListener(this);
        updateGloveMode(smartGloveModeEnabled);

        Log.d("devtracer", "dvt USBRecevier.isConnected = "+ USBRecevier.isConnected);
        // The log above prints a field of another class, but the switch's enabled state comes only
        // from the boolean "isConnected" in the private SharedPreferences file. That value
        // defaults to false, so an absent entry leaves the glove switch usable.
        SharedPreferences pref = getSharedPreferences("OppoCustomSettingsInitReceiver",Context.MODE_PRIVATE);
        boolean isConnected = pref.getBoolean("isConnected",false);
        smartGloveModePref.setEnabled(!isConnected);
        SwitchPreference doubleClickCapturePref = (SwitchPreference) findPreference(KEY_SMART_APPERCEIVE_DOUBLE_CLICK);

        // The double-click state is taken from the node, not from the Settings.System string that
        // setDoubleClickEn also writes.
        boolean doubleClickCaptureEnabled=BLANK_SCREEN_ENABLE.equals(getDoubleClickEn())?true:false;
        doubleClickCapturePref.setChecked(doubleClickCaptureEnabled);
        doubleClickCapturePref.setOnPreferenceChangeListener(this);

        String model = SystemProperties.get("ro.product.model",defaultModel );
        // For the two listed models the double-click row is removed and the black_screen_gesture
        // category stays. Every other model removes that category and keeps the double-click row
        // only if the double-tap node exists. equalsIgnoreCase makes the model match
        // case-insensitive.
        if("R1001".equalsIgnoreCase(model)||"R831K".equalsIgnoreCase(model)){
            getPreferenceScreen().removePreference(doubleClickCapturePref);
        }else{
            Preference blackScreenGestureCaptureCategory = findPreference("black_screen_gesture");
            getPreferenceScreen().removePreference(blackScreenGestureCaptureCategory);
            if (!isDoubleClickWakeupSupported()) {
                getPreferenceScreen().removePreference(doubleClickCapturePref);
            }
        }

        // These rows are each hidden when their node is absent, which is the same existence test
        // the helpers below make.
        if (!isGloveModeSupported()) {
            getPreferenceScreen().removePreference(smartGloveModePref);
        }

        if (!isCameraStartSupported()) {
            getPreferenceScreen().removePreference(smartBlankScreenCameraPref);
        }

        if (!isFlashlightStartSupported()) {
            getPreferenceScreen().removePreference(smartBlankScreenFlashlightPref);
        }

        if (!isMusicStartSupported()) {
            getPreferenceScreen().removePreference(smartBlankScreenMusicPref);
        }

        // Unlike the switches above, which are cast and used without a check, these lookups
        // tolerate a key missing from the XML. For those earlier switches the key must exist.
        SwitchPreference gesturePhotoPref = (SwitchPreference) findPreference(KEY_GESTURE_TO_TAKE_PHOTO);
        if(gesturePhotoPref != null){
            boolean gesturePhotoEnabled = getSystemState("oppo_gesture_to_take_photo_enabled");
            gesturePhotoPref.setChecked(gesturePhotoEnabled);
            gesturePhotoPref.setOnPreferenceChangeListener(this);
        }

        SwitchPreference eyeTrackingPref = (SwitchPreference) findPreference(KEY_EYE_TRACKING);
        if(eyeTrackingPref != null){
            boolean eyeTrackingEnabled = getSystemState("oppo_eye_tracking_enabled");
            eyeTrackingPref.setChecked(eyeTrackingEnabled);
            eyeTrackingPref.setOnPreferenceChangeListener(this);
        }

        preventMisoperationPref = (SwitchPreference) findPreference(KEY_PREVENT_MISOPERATION);
        if(preventMisoperationPref!=null){
            boolean preventMisoperationEnabled = getSystemState(OPPO_SMART_APPERCEIVE_PREVENT_MISOPERATION);
            preventMisoperationPref.setChecked(preventMisoperationEnabled);
            preventMisoperationPref.setOnPreferenceChangeListener(this);
        }


        // This state lives only in Settings.System, with no node. The row is shown only when the
        // package manager reports the multi-touch camera feature.
        SwitchPreference smartMultiTouchCameraPref = (SwitchPreference) findPreference(KEY_BLANK_SCREEN_MULTI_TOUCH_CAMERA_ENABLED);
        boolean smartMultiTouchCameraEnabled = getSystemState(OPPO_BLANK_SCREEN_MULTI_TOUCH_CAMERA);
        smartMultiTouchCameraPref.setChecked(smartMultiTouchCameraEnabled);
        smartMultiTouchCameraPref.setOnPreferenceChangeListener(this);
        if(!isFeatureSupported(this,"oppo.multi.touch.camera.support")){
            getPreferenceScreen().removePreference(smartMultiTouchCameraPref);
        }

        SwitchPreference smartDoubleFingerControlVolumePref = (SwitchPreference) findPreference(KEY_DOUBLE_FINGER_CONTROL_VOLUME_ENABLED);
        boolean smartDoubleFingerControlVolumeEnabled = getSystemState(OPPO_SMART_APPERCEIVE_DOUBLE_VOLUME);
        smartDoubleFingerControlVolumePref.setChecked(smartDoubleFingerControlVolumeEnabled);
        smartDoubleFingerControlVolumePref.setOnPreferenceChangeListener(this);
        if(!isFeatureSupported(this,"oppo.double.flinger.volume.support")){
            getPreferenceScreen().removePreference(smartDoubleFingerControlVolumePref);
        }


        // The state is read and logged before the null check, so the log line appears even when
        // the XML lacks this row.
        SwitchPreference smartScreenOffPref = (SwitchPreference) findPreference(KEY_SMART_SCREEN_OFF_ENABLED);
        boolean smartScreenOffEnabled = getSystemState(OPPO_SMART_APPERCEIVE_SCREEN_OFF);
        Log.i(TAG, "hrt --- Settings.System.OPPO_SMART_SCREEN_OFF == " +
                                        smartScreenOffEnabled);
        if(smartScreenOffPref != null){
            smartScreenOffPref.setChecked(smartScreenOffEnabled);
            smartScreenOffPref.setOnPreferenceChangeListener(this);
            if(!isFeatureSupported(this,"oppo.smart.sleep.support")){
                getPreferenceScreen().removePreference(smartScreenOffPref);
            }
        }

        SwitchPreference doubleClickstartCamera = (SwitchPreference) findPreference(KEY_DOUBLE_CLICK_CAMERA_ENABLED);
        // As with screen-off, the setting is read before the null check, and the row also needs
        // its system feature to stay visible.
        boolean doubleClickstartCameraEnabled = getSystemState("oppo_double_click_camera_on");
        if(doubleClickstartCamera != null){
            doubleClickstartCamera.setChecked(doubleClickstartCameraEnabled);
            doubleClickstartCamera.setOnPreferenceChangeListener(this);
            if(!isFeatureSupported(this,"oppo.doubleclick.precamera.support")){
                getPreferenceScreen().removePreference(doubleClickstartCamera);
            }
        }


        // These are assigned last; setGestureLeftOrRight, called from onResume, needs both. The
        // getScreenCategory call keeps only its log line, and its return value is discarded.
        gesturePref = findPreference(KEY_PREVENT_GESTURE);
        mGestureSettings = new GestureSetting(OppoGestureControlSettings.this);
        getScreenCategory();
    }

    /**
     * Support is decided purely by whether the node exists; the node is not opened. These checks
     * are package-private statics so other classes in the package can test support before calling
     * the public setters.
     */
    static boolean isDoubleClickWakeupSupported() {
        File node = new File(DOUBLE_CLICK_EN);
        return node.exists();
    }

    /**
     * This is the same existence test for the glove node. initUI uses it only to decide whether to
     * show the glove row; updateGloveMode does not check it.
     */
    static boolean isGloveModeSupported() {
        File node = new File(GLOVE_EN);
        return node.exists();
    }

    static boolean isCameraStartSupported(){
        File node=new File(CAMERA_EN);
        return node.exists();
    }

    static boolean isFlashlightStartSupported(){
        File node=new File(FLASHLIGHT_EN);
        return node.exists();
    }

    static boolean isMusicStartSupported(){
        File node=new File(MUSIC_EN);
        return node.exists();
    }


    /**
     * The stored gesture setting is reloaded first, then the right-hand summary is shown only when
     * the gesture is both open and set to right. A closed gesture and an open left one both show
     * the left summary. Before initUI has created mGestureSettings this does nothing.
     */
    private void setGestureLeftOrRight() {
        if (mGestureSettings != null) {
            mGestureSettings.getGestureSetting();
            if (mGestureSettings.hasOpen() && mGestureSettings.openRight()) {
                gesturePref.setSummary(getResources().getString(
                        R.string.user_defined_gesture_summary_right));
            } else {
                gesturePref.setSummary(getResources().getString(
                        R.string.user_defined_gesture_summary_left));
            }
        }
    }

    /**
     * The return value tells the framework whether to keep the new checked state. It is true for
     * each recognised key after its write, and false for an unknown key, so that switch snaps
     * back.
     */
    public boolean onPreferenceChange(Preference preference, Object objValue) {

        boolean returnValue = false ;
        // A pending flag from onPreferenceTreeClick makes this call return false, so the row
        // keeps its state and nothing is written to Settings.System, the proc nodes or the private
        // preferences. The flag is cleared here, so one flag swallows exactly one change.
        if(1 == flag){
            flag = 0;
            return returnValue;
        }

        final String key = preference.getKey();
        // A non-switch preference leaves value at false, so any recognised key it carries would be
        // stored as off.
        boolean value = false;
        if (preference instanceof SwitchPreference) {
            value = (Boolean) objValue;
        }

        if (KEY_SMART_APPERCEIVE_DIAL.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_DIAL, value);
            returnValue = true ;
        } else if (KEY_SMART_APPERCEIVE_NOTIFICATION.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_NOTIFICATION, value);
            returnValue = true ;
        } else if (KEY_SMART_APPERCEIVE_SLIENT.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_SLIENT, value);
            returnValue = true ;
        } else if (KEY_SMART_APPERCEIVE_IMAGE_FLOW.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_IMAGE, value);
            returnValue = true ;
        } else if (KEY_SMART_APPERCEIVE_AUTO_ANSWER.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_AUTO_ANSWER, value);
            returnValue = true ;
        } else if (KEY_SMART_APPERCEIVE_ADJUST_SPEAKER.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_ADJUST_SPEAKER, value);
            returnValue = true ;
        }else if (KEY_SMART_APPERCEIVE_SCREEN_CAPTURE.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_SCREEN_CAPTURE, value);
            returnValue = true ;
        }else if(KEY_SMART_APPERCEIVE_DOUBLE_CLICK.equals(key)){
            setDoubleClickEn(this,value?BLANK_SCREEN_ENABLE:BLANK_SCREEN_DISABLE);
            saveBlankScreenEnSharePref(KEY_SMART_APPERCEIVE_DOUBLE_CLICK,value);
            returnValue = true ;
        }else if(KEY_GESTURE_TO_TAKE_PHOTO.equals(key)){
            setSystemState("oppo_gesture_to_take_photo_enabled", value);
            returnValue = true ;
        }else if(KEY_EYE_TRACKING.equals(key)){
            setSystemState("oppo_eye_tracking_enabled", value);
            returnValue = true ;
        }else if (KEY_SMART_APPERCEIVE_ROTATE_CAMERA.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_ROTATE_CAMERA, value);
            returnValue = true ;
        }else if (KEY_PREVENT_MISOPERATION.equals(key)) {
            setSystemState(OPPO_SMART_APPERCEIVE_PREVENT_MISOPERATION, value);
            returnValue = true ;
        }else if (KEY_GLOVE_MODE_ENABLED.equals(key)) {
            // Order matters here: the enable node and its Settings.System mirror are written
            // first, then the private preference, and only then does updateGloveMode push the
            // register table for the new state. The thread then sleeps 500 ms before accepting the
            // change. An interrupt only prints a stack trace, and true is still returned.
            setGloveEn(this,value?BLANK_SCREEN_ENABLE:BLANK_SCREEN_DISABLE);
            saveBlankScreenEnSharePref(KEY_GLOVE_MODE_ENABLED,value);
            updateGloveMode(value);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            returnValue = true ;
        }else if (KEY_BLANK_SCREEN_CAMERA_ENABLED.equals(key)) {
            setCameraEn(this,value?BLANK_SCREEN_ENABLE:BLANK_SCREEN_DISABLE);
            saveBlankScreenEnSharePref(KEY_BLANK_SCREEN_CAMERA_ENABLED,value);
            returnValue = true ;
        }else if(KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED.equals(key)){
            setFlashlightEn(this,value?BLANK_SCREEN_ENABLE:BLANK_SCREEN_DISABLE);
            saveBlankScreenEnSharePref(KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED,value);
            returnValue = true ;
        }else if (KEY_BLANK_SCREEN_MUSIC_ENABLED.equals(key)){
            setMusicEn(this,value?BLANK_SCREEN_ENABLE:BLANK_SCREEN_DISABLE);
            saveBlankScreenEnSharePref(KEY_BLANK_SCREEN_MUSIC_ENABLED,value);
            returnValue = true ;
        }else if(KEY_BLANK_SCREEN_MULTI_TOUCH_CAMERA_ENABLED.equals(key)){
            // The last four keys here are stored only as Settings.System integers, with no node
            // write and no private preference entry.
            setSystemState(OPPO_BLANK_SCREEN_MULTI_TOUCH_CAMERA,value);
            returnValue = true ;
        }else if(KEY_DOUBLE_FINGER_CONTROL_VOLUME_ENABLED.equals(key)){
            setSystemState(OPPO_SMART_APPERCEIVE_DOUBLE_VOLUME,value);
            returnValue = true ;
        }else if(KEY_SMART_SCREEN_OFF_ENABLED.equals(key)){
            Log.i(TAG, "hrt --- KEY_SMART_SCREEN_OFF_ENABLED set to == " + value);
            setSystemState(OPPO_SMART_APPERCEIVE_SCREEN_OFF,value);
            returnValue = true ;
        }else if(KEY_DOUBLE_CLICK_CAMERA_ENABLED.equals(key)){
            setSystemState("oppo_double_click_camera_on", value);
            returnValue = true ;
        }

        return returnValue ;
    }

    /**
     * This chooses among the register tables by checked state and screen category, and within each
     * pair by whether the static model is the one listed model. For example, checked with category
     * "0" on that model sends gloveMode_14079_ofei with 0xe4, while any other model sends
     * gloveMode_ofei with 0xba. A category other than "1" or "0", including "" when the node
     * cannot be read, writes nothing. The category node is read and logged once or twice per call.
     */
    public static void updateGloveMode(boolean isCheck){
        if(isCheck){
            if ("1".equals(getScreenCategory())) {
                if(model.equals("R831K")){
                    Log.i("OppoGestureControlSettings","i am write gloveMode_14079_xinli");
                    GoodixJNI.I2CWriteRegister(GloveModeDataExp.gloveMode_14079_xinli, 0xe4, 0x8047);
				}else {
                GoodixJNI.I2CWriteRegister(GloveModeDataExp.gloveMode_xinli, 0xba, 0x8047);
				}
            }else if ("0".equals(getScreenCategory())) {
				if(model.equals("R831K")){
                  Log.i("OppoGestureControlSettings","i am write gloveMode_14079_ofei");
                  GoodixJNI.I2CWriteRegister(GloveModeDataExp.gloveMode_14079_ofei, 0xe4, 0x8047);
				}else {
                GoodixJNI.I2CWriteRegister(GloveModeDataExp.gloveMode_ofei, 0xba, 0x8047);
				}
            }
        }else {
            if ("1".equals(getScreenCategory())) {
				if(model.equals("R831K")){
                    Log.i("OppoGestureControlSettings","i am write normalMode_14079_xinli");
                    GoodixJNI.I2CWriteRegister(GloveModeDataExp.normalMode_14079_xinli, 0xe4, 0x8047);
				}else {
                GoodixJNI.I2CWriteRegister(GloveModeDataExp.normalMode_xinli, 0xba, 0x8047);
				}
            }else if ("0".equals(getScreenCategory())) {
                if(model.equals("R831K")){
                    Log.i("OppoGestureControlSettings","i am write normalMode_14079_ofei");
                    GoodixJNI.I2CWriteRegister(GloveModeDataExp.normalMode_14079_ofei, 0xe4, 0x8047);
				}else {
                GoodixJNI.I2CWriteRegister(GloveModeDataExp.normalMode_ofei, 0xba, 0x8047);
				}
            }
        }
    }

    /**
     * This reads 500 bytes through the same 0x8047 argument the glove writes use and logs them as
     * comma-separated hex without zero padding. A byte 0x0A logs as "a," and a byte of -1 becomes
     * 255 after the mask and logs as "ff,".
     */
    private void readRegister() {
        byte[] buf = new byte[500];
        GoodixJNI.I2CReadRegister(buf, 500, 0x8047);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            sb.append(hex + ",");
        }
        Log.i("OppoGestureControlSettings", "kpm " + sb);
    }


    /**
     * The method returns true for each listed key, marking the click handled whether or not a
     * dialog appears. The notification, photo and eye-tracking keys land in empty branches and
     * show nothing. On a switch row the toggle has already gone through onPreferenceChange, and
     * the guide dialog then opens on top.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        String key = preference.getKey();
        // A switch row has already toggled, and its change has been taken, before this is called,
        // so the flag is set only for a row whose change is still to come. Only keys that fall
        // through to the superclass clear it again.
        flag = preference instanceof SwitchPreference ? 0 : 1;
        if (KEY_SMART_APPERCEIVE_DIAL.equals(key)) {
            showAnimDialog(GESTURE_DIALING);
        } else if (KEY_SMART_APPERCEIVE_NOTIFICATION.equals(key)) {
        } else if (KEY_SMART_APPERCEIVE_SLIENT.equals(key)) {
            showAnimDialog(GESTURE_TURNMUTE);
        }else if (KEY_SMART_APPERCEIVE_IMAGE_FLOW.equals(key)) {
            showAnimDialog(GESTURE_PICTURE);
        } else if (KEY_SMART_APPERCEIVE_AUTO_ANSWER.equals(key)) {
            showAnimDialog(GESTURE_ANSWER);
        } else if (KEY_SMART_APPERCEIVE_ADJUST_SPEAKER.equals(key)) {
            showAnimDialog(GESTURE_CHANGE);
        } else if (KEY_SMART_APPERCEIVE_SCREEN_CAPTURE.equals(key)) {
            showAnimDialog(GESTURE_CAPTURE);
        } else if (KEY_SMART_APPERCEIVE_DOUBLE_CLICK.equals(key)) {
            showAnimDialog(GESTURE_BRIGHT);
        } else if (KEY_GESTURE_TO_TAKE_PHOTO.equals(key)) {
        } else if (KEY_EYE_TRACKING.equals(key)) {
        }else if (KEY_SMART_APPERCEIVE_ROTATE_CAMERA.equals(key)) {
            showAnimDialog(GESTURE_ROTATE_CAMERA);
        }else if (KEY_PREVENT_MISOPERATION.equals(key)) {
            showAnimDialog(GESTURE_MISOPERATION);
        }else if (KEY_GLOVE_MODE_ENABLED.equals(key)) {
            showAnimDialog(GESTURE_GLOVE_MODE);
        }else if (KEY_BLANK_SCREEN_CAMERA_ENABLED.equals(key)) {
            showAnimDialog(GESTURE_BLANK_SCREEN_CAMERA);
        }else if (KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED.equals(key)) {
            showAnimDialog(GESTURE_BLANK_SCREEN_FLASHLIGHT);
        }else if(KEY_BLANK_SCREEN_MUSIC_ENABLED.equals(key)){
            showAnimDialog(GESTURE_BLANK_SCREEN_MUSIC);
        }else if(KEY_BLANK_SCREEN_MULTI_TOUCH_CAMERA_ENABLED.equals(key)){
            showAnimDialog(GESTURE_BLANK_SCREEN_MULTI_TOUCH_CAMERA);
        }else if(KEY_DOUBLE_FINGER_CONTROL_VOLUME_ENABLED.equals(key)){
            showAnimDialog(GESTURE_DOUBLE_FINGER_CONTROL_VOLUME);
        }else{
            flag = 0;
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return true;
    }

    /**
     * A setting that does not exist yet reads as off. Any non-zero integer, for example 2, reads
     * as on.
     */
    private boolean getSystemState(String s) {
        try {
            return Settings.System.getInt(getContentResolver(), s) != 0;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Settings.System holds the boolean as 1 or 0, matching what getSystemState accepts.
     */
    private void setSystemState(String s, boolean b) {
        int i;
        if (b) {
            i = 1;
        } else {
            i = 0;
        }
        Settings.System.putInt(getContentResolver(), s, i);
    }

    /**
     * Only the first byte of the file is read, which is enough for the one-character states. Any
     * IOException, including a missing node, yields "". An empty file leaves the zero-filled
     * one-byte buffer untouched, so the result is a single NUL character, which matches neither
     * "1" nor "0".
     */
    private static String readSDFile(String fileName) {
        byte[] buffer;
        try {
            FileInputStream fis = new FileInputStream(new File(fileName));
            buffer = new byte[1];
            fis.read(buffer);
            fis.close();
            return EncodingUtils.getString(buffer, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static void writeSDFile(String fileName, String write_str) {
        // Opening the stream truncates the node before the string's bytes are written in the
        // platform default charset, and try-with-resources closes it. Errors such as a missing
        // node are swallowed, so the callers go on to write their Settings.System mirror
        // regardless.
        try (FileOutputStream fos = new FileOutputStream(new File(fileName))) {
            byte[] bytes = write_str.getBytes();
            fos.write(bytes);
        } catch (IOException e) {
        }

    }

    public static void setDoubleClickEn(Context context, String value) {
        // R831K and R1001 hide the double-click switch and only get the Settings.System record
        // below. Every other model writes the double-tap node.
        if("R831".equalsIgnoreCase(model)){
            writeSDFile(DOUBLE_CLICK_EN, value);
        }else if("R831K".equalsIgnoreCase(model)){
        }else if("R1001".equalsIgnoreCase(model)){

        }else{
            writeSDFile(DOUBLE_CLICK_EN, value);
        }
        // On every model, including those that skip the node, the value is mirrored as a
        // Settings.System string named by the preference key.
        Settings.System.putString(context.getContentResolver(), OppoGestureControlSettings.KEY_SMART_APPERCEIVE_DOUBLE_CLICK, value);
    }

    public static String getDoubleClickEn() {
        // This returns the node's first character, or "" when the node cannot be read.
        String state = readSDFile(DOUBLE_CLICK_EN);
        if (state == null) {
            return "";
        }
        return state;
    }

    public static String getScreenCategory() {
        // Each call re-reads the node and logs the result, so updateGloveMode logs up to two lines
        // per call.
        String state = readSDFile(SCREEN_CATEGORY);
        if (state == null) {
            return "";
        }
        Log.i("kpm","Screen category: " + state);
        return state;
    }

    public static void setGloveEn(Context context, String value) {
        // The node is written first, then the string is mirrored into Settings.System. The touch
        // controller registers are left alone; only updateGloveMode writes those.
        writeSDFile(GLOVE_EN, value);
        Settings.System.putString(context.getContentResolver(), OppoGestureControlSettings.KEY_GLOVE_MODE_ENABLED, value);
    }

    public static String getGlovesEn() {
        String state = readSDFile(GLOVE_EN);
        if (state == null) {
            return "";
        }
        return state;
    }

    /**
     * This is the boolean form of setGloveEn for callers elsewhere. Unlike the switch path in
     * onPreferenceChange, it neither calls updateGloveMode nor writes the private
     * SharedPreferences entry.
     */
    public static void setGloveMode(Context context, boolean value) {
        setGloveEn(context, value ? BLANK_SCREEN_ENABLE : BLANK_SCREEN_DISABLE);
    }

    /**
     * Camera, flashlight and music each follow the glove pattern: write the node, mirror the
     * string into Settings.System, and read the state back from the node's first byte.
     */
    public static void setCameraEn(Context context,String value){
        writeSDFile(CAMERA_EN,value);
        Settings.System.putString(context.getContentResolver(), OppoGestureControlSettings.KEY_BLANK_SCREEN_CAMERA_ENABLED, value);
    }
    public static String getCameraEn(){
        String state = readSDFile(CAMERA_EN);
        if (state == null) {
            return "";
        }
        return state;
    }

    public static void setFlashlightEn(Context context,String value){
        writeSDFile(FLASHLIGHT_EN,value);
        Settings.System.putString(context.getContentResolver(), OppoGestureControlSettings.KEY_BLANK_SCREEN_FLASHLIGHT_ENABLED, value);
    }
    public static String getFlashlightEn(){
        String state = readSDFile(FLASHLIGHT_EN);
        if (state == null) {
            return "";
        }
        return state;
    }

    public static void setMusicEn(Context context,String value){
        writeSDFile(MUSIC_EN,value);
        Settings.System.putString(context.getContentResolver(),OppoGestureControlSettings.KEY_BLANK_SCREEN_MUSIC_ENABLED,value);
    }
    public static String getMusicEn(){
        String state = readSDFile(MUSIC_EN);
        if (state == null) {
            return "";
        }
        return state;
    }

    /**
     * This stores 1 or 0 as an int in the same private file initUI reads "isConnected" from.
     * commit writes synchronously on the calling thread, and its success result is ignored.
     */
    private void saveBlankScreenEnSharePref(String key,boolean value){
        SharedPreferences pref = getSharedPreferences("OppoCustomSettingsInitReceiver",Context.MODE_PRIVATE);
        pref.edit().putInt(key, value?1:0).commit();

    }

    /**
     * This is a plain package-manager feature query. initUI uses it to hide rows whose hardware
     * feature is not declared.
     */
    public static boolean isFeatureSupported(Context mContext , String feature) {
        PackageManager pm = mContext.getPackageManager();
        return pm.hasSystemFeature(feature);
    }

    /**
     * Builds and shows a guide dialog for one gesture id. Ids 0 to 6 get a frame animation and a
     * try/cancel pair. Ids 7 to 14 get a single confirm button that only closes the dialog, and no
     * animation. An id outside 0 to 14 shows an empty title and summary, no buttons and no image.
     */
    public void showAnimDialog(int type) {

        LinearLayout animLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.oppo_gesture_guide_screen, null);
        TextView mSummaryTextView = (TextView) animLayout.findViewById(R.id.summary);
        ImageView imageView = (ImageView) animLayout.findViewById(R.id.image);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(animLayout);

        // -1 marks "no animation"; only the branches for ids 0 to 6 replace it.
        int resid = -1;
        String title = getItemTitle(type);
        String summary = getItemSummary(type);

        if (type == GESTURE_TURNMUTE) {
            resid = R.anim.oppo_gesture_guide_turnmute;
            builder.setTitle(title);
            // For ids 0 to 3 the try button opens the guide activity with the same id as the
            // "gestureId" extra.
            builder.setPositiveButton(getResources().getString(R.string.gesture_try),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("gestureId", GESTURE_TURNMUTE);
                            intent.setClass(OppoGestureControlSettings.this,
                                    OppoGestureGuideActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.gesture_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_DIALING) {
            resid = R.anim.oppo_gesture_guide_dialing;
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_try),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("gestureId", GESTURE_DIALING);
                            intent.setClass(OppoGestureControlSettings.this,
                                    OppoGestureGuideActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.gesture_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_ANSWER) {
            resid = R.anim.oppo_gesture_guide_answer;
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_try),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("gestureId", GESTURE_ANSWER);
                            intent.setClass(OppoGestureControlSettings.this,
                                    OppoGestureGuideActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.gesture_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_CHANGE) {
            resid = R.anim.oppo_gesture_guide_change;
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_try),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("gestureId", GESTURE_CHANGE);
                            intent.setClass(OppoGestureControlSettings.this,
                                    OppoGestureGuideActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.gesture_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_PICTURE) {
            resid = R.anim.oppo_gesture_guide_picture;
            builder.setTitle(title);
            // For the picture id the try button has an empty handler, so pressing it only closes
            // the dialog.
            builder.setPositiveButton(getResources().getString(R.string.gesture_try),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton(getResources().getString(R.string.gesture_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }else if (type == GESTURE_CAPTURE) {
            resid = R.anim.oppo_gesture_guide_capture;
            builder.setTitle(title);
            // The capture and bright try buttons open their own activities and pass no gestureId
            // extra.
            builder.setPositiveButton(getResources().getString(R.string.gesture_try),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(OppoGestureControlSettings.this,
                            		CaptureActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.gesture_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }else if (type == GESTURE_BRIGHT) {
            resid = R.anim.oppo_gesture_guide_bright;
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_try),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(OppoGestureControlSettings.this, BrightActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.gesture_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_MISOPERATION) {
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_ROTATE_CAMERA) {
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_GLOVE_MODE) {
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_BLANK_SCREEN_CAMERA) {
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (type == GESTURE_BLANK_SCREEN_FLASHLIGHT) {
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }else if (type == GESTURE_BLANK_SCREEN_MUSIC) {
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }else if(type == GESTURE_BLANK_SCREEN_MULTI_TOUCH_CAMERA){
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }else if(type == GESTURE_DOUBLE_FINGER_CONTROL_VOLUME){
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.gesture_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }


        // The summary and animation go to views already handed to the builder, so setting them
        // after show still updates the open dialog.
        builder.create().show();
        mSummaryTextView.setText(summary);

        if (-1 != resid) {
            // The anim resource must inflate to an AnimationDrawable, or this cast throws. When
            // there is no resource, the image view is removed from the layout instead of being
            // left empty.
            imageView.setBackgroundResource(resid);
            AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
            anim.start();
        } else {
            animLayout.removeView(imageView);
        }
    }

    /**
     * This maps a gesture id to its title string. An unknown id gives "", which showAnimDialog
     * then sets as the dialog title.
     */
    private String getItemTitle(int key) {
        String title;
        if (key == GESTURE_TURNMUTE) {
            title = getResources().getString(R.string.turnmute_title);
        } else if (key == GESTURE_DIALING) {
            title = getResources().getString(R.string.dialing_title);
        } else if (key == GESTURE_ANSWER) {
            title = getResources().getString(R.string.answer_title);
        } else if (key == GESTURE_CHANGE) {
            title = getResources().getString(R.string.change_title);
        } else if (key == GESTURE_PICTURE) {
            title = getResources().getString(R.string.picture_title);
        } else if (key == GESTURE_CAPTURE) {
            title = getResources().getString(R.string.capture_title);
        } else if (key == GESTURE_BRIGHT) {
            title = getResources().getString(R.string.bright_title);
        } else if (key == GESTURE_MISOPERATION) {
            title = getResources().getString(R.string.misoperation_title);
        } else if (key == GESTURE_ROTATE_CAMERA) {
            title = getResources().getString(R.string.rotate_camera_title);
        } else if (key == GESTURE_GLOVE_MODE) {
            title = getResources().getString(R.string.glove_mode_title);
        } else if (key == GESTURE_BLANK_SCREEN_CAMERA) {
            title = getResources().getString(R.string.blank_screen_camera_title);
        } else if (key == GESTURE_BLANK_SCREEN_FLASHLIGHT) {
            title = getResources().getString(R.string.blank_screen_flashlight_title);
        } else if (key == GESTURE_BLANK_SCREEN_MUSIC) {
            title = getResources().getString(R.string.blank_screen_music_title);
        }else if(key == GESTURE_BLANK_SCREEN_MULTI_TOUCH_CAMERA){
            title = getResources().getString(R.string.blank_screen_multi_touch_title);
        }else if(key == GESTURE_DOUBLE_FINGER_CONTROL_VOLUME){
            title = getResources().getString(R.string.double_finger_control_volume_title);
        }else {
            title = "";
        }
        return title;
    }

    /**
     * This is the same id-to-string mapping for the dialog body, again falling back to "" for an
     * unknown id.
     */
    private String getItemSummary(int key) {
        String summary;
        if (key == GESTURE_TURNMUTE) {
            summary = getResources().getString(R.string.turnmute_summary);
        } else if (key == GESTURE_DIALING) {
            summary = getResources().getString(R.string.dialing_summary);
        } else if (key == GESTURE_ANSWER) {
            summary = getResources().getString(R.string.answer_summary);
        } else if (key == GESTURE_CHANGE) {
            summary = getResources().getString(R.string.change_summary);
        } else if (key == GESTURE_PICTURE) {
            summary = getResources().getString(R.string.picture_summary);
        } else if (key == GESTURE_CAPTURE) {
            summary = getResources().getString(R.string.capture_summary);
        } else if (key == GESTURE_BRIGHT) {
            summary = getResources().getString(R.string.bright_summary);
        } else if (key == GESTURE_MISOPERATION) {
            summary = getResources().getString(R.string.misoperation_summary);
        } else if (key == GESTURE_ROTATE_CAMERA) {
            summary = getResources().getString(R.string.rotate_camera_summary);
        } else if (key == GESTURE_GLOVE_MODE) {
            summary = getResources().getString(R.string.glove_mode_summary);
        } else if (key == GESTURE_BLANK_SCREEN_CAMERA) {
            summary = getResources().getString(R.string.blank_screen_camera_summary);
        } else if (key == GESTURE_BLANK_SCREEN_FLASHLIGHT) {
            summary = getResources().getString(R.string.blank_screen_flashlight_summary);
        } else if (key == GESTURE_BLANK_SCREEN_MUSIC) {
            summary = getResources().getString(R.string.blank_screen_music_summary);
        }else if(key == GESTURE_BLANK_SCREEN_MULTI_TOUCH_CAMERA){
            summary = getResources().getString(R.string.blank_screen_multi_touch_summary);
        }else if(key == GESTURE_DOUBLE_FINGER_CONTROL_VOLUME){
            summary = getResources().getString(R.string.double_finger_control_volum_summary);
        } else {
            summary = "";
        }
        return summary;
    }

    private boolean hasTwoSims(){
        // The inserted SIM list is queried fresh on each call and kept in mSimInfoList. A null or
        // empty list counts as zero SIMs.
        mSimInfoList = Telephony.SIMInfo.getInsertedSIMList(this);
        int simCount = 0;
        if (mSimInfoList != null) {
            simCount = mSimInfoList.isEmpty() ? 0: mSimInfoList.size();
        }
        // Returns true only for exactly two inserted SIMs.
        switch (simCount) {
        case 2:
            return true;
        default:
            return false;
        }
    }
}
