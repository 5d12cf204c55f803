package com.oppo.gestureguide;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int action_bar_switch_padding=0x7f070002;
    }
    public static final class drawable {
        public static final int background__bright=0x7f020000;
        public static final int background_answer_ringing=0x7f020001;
        public static final int background_answer_talking=0x7f020002;
        public static final int background_bright=0x7f020003;
        public static final int background_capture=0x7f020004;
        public static final int background_change_unhold=0x7f020005;
        public static final int background_dialing_calling=0x7f020006;
        public static final int background_dialing_people=0x7f020007;
        public static final int background_turnmute=0x7f020008;
        public static final int gesture_guide_bright_1=0x7f020009;
        public static final int gesture_guide_bright_2=0x7f02000a;
        public static final int gesture_guide_bright_3=0x7f02000b;
        public static final int gesture_guide_bright_4=0x7f02000c;
        public static final int gesture_guide_capture_1=0x7f02000d;
        public static final int gesture_guide_capture_2=0x7f02000e;
        public static final int gesture_guide_dialing_1=0x7f02000f;
        public static final int gesture_guide_dialing_2=0x7f020010;
        public static final int gesture_guide_picture_1=0x7f020011;
        public static final int gesture_guide_picture_2=0x7f020012;
        public static final int gesture_guide_picture_3=0x7f020013;
        public static final int gesture_guide_turnmute_1=0x7f020014;
        public static final int gesture_guide_turnmute_2=0x7f020015;
        public static final int ic_launcher=0x7f020016;
    }
    public static final class layout {
        public static final int oppo_gesture_guide_bright=0x7f030000;
        public static final int oppo_gesture_guide_capture=0x7f030001;
        public static final int oppo_gesture_guide_screen=0x7f030002;
        public static final int oppo_gesture_try_layout=0x7f030003;
    }
    public static final class anim {
        public static final int oppo_gesture_call=0x7f040000;
        public static final int oppo_gesture_double_tap=0x7f040001;
        public static final int oppo_gesture_guide_answer=0x7f040002;
        public static final int oppo_gesture_guide_bright=0x7f040003;
        public static final int oppo_gesture_guide_capture=0x7f040004;
        public static final int oppo_gesture_guide_change=0x7f040005;
        public static final int oppo_gesture_guide_dialing=0x7f040006;
        public static final int oppo_gesture_guide_photo=0x7f040007;
        public static final int oppo_gesture_guide_picture=0x7f040008;
        public static final int oppo_gesture_guide_turnmute=0x7f040009;
        public static final int oppo_gesture_induction_receive=0x7f04000a;
        public static final int oppo_gesture_photo=0x7f04000b;
        public static final int oppo_gesture_play_control=0x7f04000c;
        public static final int oppo_gesture_progress=0x7f04000d;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int action_settings=0x7f080001;
        
        public static final int turnmute_title=0x7f080002;
        public static final int bright_title=0x7f080008;
        public static final int capture_title=0x7f080007;
        public static final int picture_title=0x7f080006;
        public static final int change_title=0x7f080005;
        public static final int answer_title=0x7f080004;
        public static final int dialing_title=0x7f080003;
        public static final int dialing_summary=0x7f08000a;
        public static final int answer_summary=0x7f08000b;
        public static final int bright_summary=0x7f08000f;
        public static final int picture_summary=0x7f08000d;
        public static final int capture_summary=0x7f08000e;
        public static final int change_summary=0x7f08000c;
        public static final int turnmute_summary=0x7f080009;
        public static final int turnmute_text=0x7f080010;
        public static final int sleep_screen_text=0x7f080012;
        public static final int near_ear_text=0x7f080011;
        public static final int capture_text=0x7f080013;
        public static final int gesture_try=0x7f080014;
        public static final int gesture_cancel=0x7f080015;
        public static final int gesture_confirm=0x7f080016;
        
        public static final int smart_apperceive_control_settings=0x7f080017;
        public static final int smart_apperceive_category_communication=0x7f080018;
        public static final int smart_apperceive_category_media=0x7f080019;
        public static final int smart_apperceive_category_system=0x7f08001a;
        public static final int smart_apperceive_category_blank_screen=0x7f08001b;
        public static final int smart_apperceive_dial=0x7f08001c;
        public static final int smart_apperceive_dial_summary=0x7f08001d;
        public static final int smart_apperceive_slient=0x7f08001e;
        public static final int smart_apperceive_slient_summary=0x7f08001f;
        public static final int smart_apperceive_image_flow=0x7f080020;
        public static final int smart_apperceive_image_flow_summary=0x7f080021;
        public static final int smart_apperceive_auto_answer=0x7f080022;
        public static final int smart_apperceive_auto_answer_summary=0x7f080023;
        public static final int smart_apperceive_adjust_speaker=0x7f080024;
        public static final int smart_apperceive_adjust_speaker_summary=0x7f080025;
        public static final int smart_apperceive_screen_capture=0x7f080026;
        public static final int smart_apperceive_screen_capture_summary=0x7f080027;
        public static final int double_click_wake_up=0x7f080028;
        public static final int double_click_wake_up_summary=0x7f080029;
        public static final int double_click_wake_up_for_hint=0x7f08002a;

        public static final int gesture_to_take_photo_title=0x7f08002b;
        public static final int gesture_to_take_photo_summary=0x7f08002c;
        public static final int eye_tracking_title=0x7f08002d;
        public static final int eye_tracking_summary=0x7f08002e;
        
        public static final int prevent_misoperation_title=0x7f08002f;
        public static final int prevent_misoperation_summary=0x7f080030;
        
        public static final int settings_misoperation_title = 0x7f080033;

        public static final int settings_misoperation_summary = 0x7f080034;

        public static final int misoperation_title = 0x7f080032;

        public static final int misoperation_summary = 0x7f080031;

        public static final int rotate_camera_title = 0x7f080035;
        public static final int rotate_camera_summary = 0x7f080036;
        public static final int smart_rotate_camera_title = 0x7f080037;
        public static final int smart_rotate_camera_summary = 0x7f080038;
        public static final int user_defined_gesture_title = 0x7f08003a;
        public static final int user_defined_gesture_category = 0x7f080039;
        public static final int user_defined_gesture_summary_left = 0x7f08003b;
        public static final int user_defined_gesture_summary_right = 0x7f08003c;
        public static final int glove_mode_title = 0x7f08003d;
        public static final int glove_mode_summary = 0x7f08003e;
        public static final int smart_glove_mode_title = 0x7f08003f;
        public static final int smart_glove_mode_summary = 0x7f080040;
        public static final int blank_screen_camera_title = 0x7f080041;
        public static final int blank_screen_camera_summary = 0x7f080042;
        public static final int smart_blank_screen_camera_title = 0x7f080043;
        public static final int smart_blank_screen_camera_summary = 0x7f080044;
        public static final int blank_screen_music_title = 0x7f080049;
        public static final int blank_screen_music_summary = 0x7f08004a;
        public static final int smart_blank_screen_music_title = 0x7f08004b;
        public static final int smart_blank_screen_music_summary = 0x7f08004c;
        public static final int blank_screen_flashlight_title = 0x7f080045;
        public static final int blank_screen_flashlight_summary = 0x7f080046;
        public static final int smart_blank_screen_flashlight_title = 0x7f080047;
        public static final int smart_blank_screen_flashlight_summary = 0x7f080048;
        public static final int blank_screen_multi_touch_title = 0x7f08004d;
        public static final int blank_screen_multi_touch_summary = 0x7f08004e;
        public static final int smart_blank_screen_multi_touch_title = 0x7f08004f;
        public static final int smart_blank_screen_multi_touch_summary = 0x7f080050;
        public static final int double_finger_control_volume_title = 0x7f080051;
        public static final int double_finger_control_volum_summary = 0x7f080052;
        public static final int smart_double_finger_control_volume_title = 0x7f080053;
        public static final int smart_double_finger_control_volume_summary = 0x7f080054;
        
        public static final int double_click_camera_on=0x7f080055;
        public static final int double_click_camera_on_summary=0x7f080056;
        
        public static final int smart_screen_off=0x7f080057;
        public static final int smart_screen_off_summary=0x7f080058;
        public static final int double_click_txt=0x7f080059;
        public static final int smart_screen_off_title=0x7f08005a;
        public static final int black_screen_gesture_summary=0x7f08005b;
    }
    public static final class color {
        public static final int transparent_background=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        
        public static final int oppo_application_theme = 0x7f090002;
    }
    public static final class xml {
        public static final int gesture_control_settings = 0x7f050000;
    }
    public static final class id{
		public static final int bright_background = 0x7f0b0000;

		public static final int double_click_wake_up_for_hint_id = 0x7f0b0001;

		public static final int capture_background = 0x7f0b0002;

		public static final int summary = 0x7f0b0003;
		
		public static final int image  = 0x7f0b0004;

		public static final int gesture_try_image  = 0x7f0b0005;

		public static final int action_switch = 0x7f0b0006;
	}

	public static final class menu{
    	public static final int actions = 0x7f0a0000;
    }
}
