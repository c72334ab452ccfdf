package com.dortefen.camera;

public final class R {
	public static final class anim {
		public static final int on_screen_hint_enter=0x7f050015;
		public static final int on_screen_hint_exit=0x7f050016;
	}
	public static final class array {
		public static final int pref_camera_focusmode_default_array=0x7f0c0002;
		public static final int pref_camera_picturesize_entryvalues=0x7f0c0003;
	}
	public static final class attr {
		/**  for circleprogressbar 
         */
        public static final int max=0x7f010095;
        public static final int fill=0x7f010096;
        public static final int Paint_Width=0x7f010097;
        public static final int Paint_Color=0x7f010098;
        public static final int Show_Bottom=0x7f010099;
        public static final int Inside_Interval=0x7f01009a;
		public static final int defaultValue=0x7f010062;
		public static final int entries=0x7f010064;
		public static final int entryValues=0x7f010063;
		public static final int icons=0x7f010059;
		public static final int images=0x7f01005d;
		public static final int key=0x7f010061;
		public static final int largeIcons=0x7f01005c;
		public static final int modes=0x7f01005a;
		public static final int singleIcon=0x7f01005b;
	}
	public static final class color {
		public static final int bright_foreground_disabled_holo_dark=0x7f0d0021;
		public static final int bright_foreground_holo_dark=0x7f0d0024;
		public static final int translucent_cyan=0x7f0d00b0;
		public static final int translucent_white=0x7f0d00b1;
		public static final int wb_camera_white=0x7f0d00b6;
		public static final int image_text_color=0x7f0d00cf;
		public static final int primary_text=0x7f0d00d5;
		public static final int photoeditor_text=0x7f0d00d3;
		public static final int edit_bar_text_color=0x7f0d00ca;
		public static final int edit_rotate_text_color=0x7f0d00cc;
		public static final int edit_compare_text_color=0x7f0d00cb;
		public static final int filter_list_text=0x7f0d00cd;
		public static final int tab_text_color=0x7f0d00e0;
		public static final int face_detect_success=0x7f0d0061;
		public static final int face_detect_fail=0x7f0d005f;
		public static final int text_color=0x7f0d00ad;
		public static final int border_color=0x7f0d001f;
		public static final int dash_color=0x7f0d004d;
		public static final int gallery_bottom_wuba_bg=0x7f0d0063;
		public static final int face_detect_start=0x7f0d0060;
	}
	public static final class dimen {
		public static final int switcher_size=0x7f0800ec;
		public static final int tag_right_padding=0x7f0800ed;
		public static final int tag_top_padding=0x7f0800ee;
		public static final int pie_touch_slop=0x7f0800d8;
		public static final int action_bar_icon_padding_left=0x7f080044;
		public static final int action_bar_icon_padding_right=0x7f080045;
		public static final int action_bar_icon_padding_vertical=0x7f080046;
		public static final int camera_top_bar_min_height=0x7f08004e;
		public static final int action_button_padding_horizontal=0x7f080047;
		public static final int action_button_padding_vertical=0x7f080048;
		public static final int action_bar_arrow_margin_left=0x7f080041;
		public static final int action_bar_arrow_margin_right=0x7f080042;
		public static final int seekbar_width=0x7f0800e3;
		public static final int seekbar_height=0x7f0800e0;
		public static final int seekbar_padding_horizontal=0x7f0800e1;
		public static final int seekbar_padding_vertical=0x7f0800e2;
		public static final int progressbar_width=0x7f0800de;
		public static final int progressbar_height=0x7f0800dd;
		public static final int effect_padding_horizontal=0x7f080088;
		public static final int effects_container_padding=0x7f08008d;
		public static final int effects_menu_container_width=0x7f08008e;
		public static final int effect_icon_size=0x7f080084;
		public static final int effect_label_width=0x7f080087;
		public static final int effect_label_text_size=0x7f080086;
		public static final int effect_label_margin_top=0x7f080085;
		public static final int hint_y_offset=0x7f0800a3;
		public static final int camara_filter_mamage_txt=0x7f08004c;
		public static final int sdk_camara_filter_txt=0x7f0800df;
		public static final int progress_bar_paint_width=0x7f0800dc;
		public static final int tencent_camera_big=0x7f0800f0;
		public static final int tencent_camera_middle=0x7f0800f1;
		public static final int tencent_camara_micro=0x7f0800ef;
		public static final int tencent_camera_middle_special=0x7f0800f2;
		public static final int tencent_camera_small=0x7f0800f3;
		public static final int face_circle_stroke=0x7f080091;
		public static final int focus_view_end_width=0x7f080094;
		public static final int focus_view_end_height=0x7f080093;
		public static final int focus_view_large_width=0x7f080096;
		public static final int focus_view_large_height=0x7f080095;
		public static final int focus_view_start_width=0x7f08009a;
		public static final int focus_view_start_height=0x7f080099;
		public static final int focus_view_small_width=0x7f080098;
		public static final int focus_view_small_height=0x7f080097;
		public static final int edit_compare_drawable_left_padding=0x7f080083;
		public static final int crop_view_text_size=0x7f080076;
	}
	public static final class drawable {
        public static final int thumb_size = 0x7f020340;
        public static final int thumb_bg = 0x7f02033f;
		public static final int edit_compare_left_normal=0x7f0200d4;
		public static final int edit_compare_left_pressed=0x7f0200d5;
		public static final int filter_textview_bg=0x7f02013c;
		public static final int ic_switcher_menu_indicator=0x7f0201bb;
		public static final int switcher_bg=0x7f02033d;
		public static final int spinner_76_outer_holo=0x7f020337;
		public static final int spinner_76_inner_holo=0x7f020336;
		public static final int on_screen_hint_frame=0x7f020285;
		public static final int bg_pressed=0x7f020059;
		public static final int cycle_progress_bar_bg=0x7f020099;
		public static final int zoom_bg=0x7f020353;
		public static final int exposure_decrease=0x7f020132;
		public static final int exposure_increase=0x7f020133;
		public static final int zoom_increase=0x7f020355;
		public static final int zoom_decrease=0x7f020354;
		public static final int zoom_slide=0x7f020356;
		public static final int zoom_slide_pressed=0x7f020357;
		public static final int list_pressed_holo_light=0x7f020254;
		public static final int focus_tl=0x7f02015c;
		public static final int focus_tr=0x7f02015d;
		public static final int focus_bl=0x7f020156;
		public static final int focus_br=0x7f020157;
		public static final int focus_succeed_tl=0x7f02015a;
		public static final int focus_succeed_tr=0x7f02015b;
		public static final int focus_succeed_br=0x7f020159;
		public static final int focus_succeed_bl=0x7f020158;
		public static final int focus_auto_tl=0x7f020154;
		public static final int focus_auto_tr=0x7f020155;
		public static final int focus_auto_br=0x7f020153;
		public static final int focus_auto_bl=0x7f020152;
		public static final int compare_normal=0x7f02008c;
		public static final int edit_compare_drawable=0x7f0200d3;
		public static final int transparent_color=0x7f02035b;
		public static final int drag_point=0x7f0200c5;
		public static final int drag_border=0x7f0200c4;
	}
	public static final class id {
		public static final int blocker = 0x7f0f0424;
		public static final int progress_bar_wrap = 0x7f0f0425;
		public static final int touch_tip = 0x7f0f0426;
		public static final int action_none=0x7f0f0460;
		public static final int photo_edit_menu_icon=0x7f0f0454;
		public static final int photo_edit_menu_text=0x7f0f0455;
		public static final int toggles=0x7f0f0453;
		public static final int frame=0x7f0f0464;
		public static final int preview_glsurface_view=0x7f0f0465;
		public static final int frame_layout=0x7f0f0463;
		public static final int effect_label=0x7f0f0462;
		public static final int effect_button=0x7f0f0461;
		public static final int capture_anim_view=0x7f0f0468;
		public static final int fps=0x7f0f0469;
		public static final int focusView=0x7f0f0466;
		public static final int render_overlay=0x7f0f0467;
		public static final int fullscreen_effect_tool=0x7f0f0438;
		public static final int preview_surface_view=0x7f0f046a;
		public static final int message=0x7f0f0249;
		public static final int camera_app_root=0x7f0f0423;
	}
	public static final class layout {
		public static final int wb_photoeditor_crop_view=0x7f040161;
		public static final int wb_photoeditor_effects_menu_button=0x7f04016e;
		public static final int on_screen_hint=0x7f0400ed;
		public static final int wb_photoeditor_rotate_view=0x7f040171;
		public static final int wb_photoeditor_effects_menu=0x7f04016d;
		public static final int wb_photoeditor_touch_view=0x7f040173;
		
		public static final int wb_photosaver_auto_action=0x7f040174;
		
		public static final int wb_photoeditor_flip_view=0x7f04016f;
		public static final int wb_photo_module_23=0x7f040159;
		public static final int wb_photo_module_40=0x7f04015a;
		public static final int wb_preview_module_frame_23=0x7f040175;
		public static final int wb_preview_module_frame_40=0x7f040176;
		public static final int wb_preview_surface_view=0x7f040177;
	}
	public static final class raw {
		public static final int abaofilter=0x7f060000;
		public static final int danya=0x7f060001;
		public static final int fastshutter2=0x7f060002;
		public static final int flash=0x7f060003;
		public static final int focus_failed=0x7f060004;
		public static final int focus_success=0x7f060005;
		public static final int focusing=0x7f060006;
		public static final int gradient=0x7f060007;
		public static final int gudian=0x7f060008;
		public static final int huanxiang=0x7f060009;
		public static final int m_fb_curves1_2=0x7f06000a;
		public static final int m_fb_curves1_3=0x7f06000b;
		public static final int m_fb_curves6_1=0x7f06000c;
		public static final int m_fb_curves6_2=0x7f06000d;
		public static final int m_fb_curves6_3=0x7f06000e;
		public static final int m_fb_curves_0=0x7f06000f;
		public static final int m_fb_curves_6=0x7f060010;
		public static final int m_fb_curves_b=0x7f060011;
		public static final int m_fb_face_curves_a=0x7f060012;
		public static final int m_ziran_curves=0x7f060013;
		public static final int people=0x7f060014;
		public static final int portraitbeauty=0x7f060015;
		public static final int shishang=0x7f060016;
		public static final int susan=0x7f060017;
		public static final int warmfilter=0x7f060018;
		public static final int yangguangwuyu=0x7f060019;
	}
	public static final class string {
		public static final int camera_filter=0x7f0700ee;
		public static final int camera_disabled=0x7f0700ec;
		public static final int camera_error_title=0x7f0700ed;
		public static final int cannot_connect_camera=0x7f0700fa;
		public static final int crop_save_text=0x7f07013e;
		public static final int reset_confirm_text=0x7f070416;
		public static final int alert=0x7f070098;
		public static final int cancel=0x7f0700f5;
		public static final int compare=0x7f070127;
		public static final int image_file_name_format=0x7f0702db;
		public static final int edited_photo_bucket_name=0x7f0701f5;
		public static final int details_hms=0x7f0701da;
		public static final int details_ms=0x7f0701db;
		public static final int not_selectable_in_scene_mode=0x7f07035f;
		public static final int sound_tips=0x7f070476;
		public static final int change_to_system_camera_confirm_button=0x7f070107;
		public static final int change_to_system_camera_confirm_text=0x7f070108;
		public static final int dialog_ok=0x7f0701e1;
		public static final int loading_failure=0x7f070302;
		public static final int effect_none=0x7f0701ff;
		public static final int effect_backdropper_gallery=0x7f0701f6;
		public static final int auto_none=0x7f0700b2;
		public static final int pref_video_effect_default=0x7f0703b4;
		public static final int setting_on_value=0x7f070448;
		public static final int setting_off_value=0x7f070447;
		public static final int pref_camera_flashmode_default=0x7f0703a8;
		public static final int pref_camera_flashmode_entry_off=0x7f0703a9;
		public static final int pref_camera_flashmode_entry_on=0x7f0703aa;
		public static final int pref_camera_flashmode_no_flash=0x7f0703ab;
		public static final int pref_camera_hdr_default=0x7f0703ac;
		public static final int pref_camera_scenemode_default=0x7f0703ad;
		public static final int pref_camera_whitebalance_default=0x7f0703ae;
		public static final int pref_camera_whitebalance_entry_auto=0x7f0703af;
		public static final int pref_camera_whitebalance_entry_cloudy=0x7f0703b0;
		public static final int pref_camera_whitebalance_entry_daylight=0x7f0703b1;
		public static final int pref_camera_whitebalance_entry_fluorescent=0x7f0703b2;
		public static final int pref_camera_whitebalance_entry_incandescent=0x7f0703b3;
		public static final int pref_video_quality_default=0x7f0703b5;
		public static final int pref_video_quality_entry_1080p=0x7f0703b6;
		public static final int pref_video_quality_entry_480p=0x7f0703b7;
		public static final int pref_video_quality_entry_720p=0x7f0703b8;
		public static final int pref_video_quality_entry_high=0x7f0703b9;
		public static final int pref_video_quality_entry_low=0x7f0703ba;
		
		public static final int filter_none=0x7f07027b;
		public static final int filter_newabao_des=0x7f07027a;
		public static final int filter_newabao=0x7f070279;
		public static final int filter_food=0x7f070263;
		public static final int filter_beauty_warm_des=0x7f070244;
		public static final int filter_beauty_warm=0x7f070243;
		public static final int filter_beauty_tender_des=0x7f070242;
		public static final int filter_beauty_tender=0x7f070241;
		public static final int filter_beauty_sweet_des=0x7f070240;
		public static final int filter_beauty_sweet=0x7f07023f;
		public static final int filter_beauty_sunshine_des=0x7f07023e;
		public static final int filter_beauty_sunshine=0x7f07023d;
		public static final int filter_beauty_smoothskin_des=0x7f07023c;
		public static final int filter_beauty_smoothskin=0x7f07023b;
		public static final int filter_beauty_smallfresh_des=0x7f07023a;
		public static final int filter_beauty_smallfresh=0x7f070239;
		public static final int filter_beauty_fresh_des=0x7f070238;
		public static final int filter_beauty_fresh=0x7f070237;
		
		public static final int filter_beauty_filter6_des=0x7f070236;
		public static final int filter_beauty_filter5_des=0x7f070235;
		public static final int filter_beauty_filter5=0x7f070234;
		public static final int filter_beauty_filter4_des=0x7f070233;
		public static final int filter_beauty_filter4=0x7f070232;
		public static final int filter_beauty=0x7f070229;
		
		public static final int filter_beauty_filter2_des=0x7f07022f;
		public static final int filter_beauty_filter2=0x7f07022e;
		public static final int filter_beauty_filter3_des=0x7f070231;
		public static final int filter_beauty_filter3=0x7f070230;
		
		public static final int filter_beauty_filter1_des=0x7f07022d;
		public static final int filter_beauty_filter1=0x7f07022c;
		
		public static final int filter_beauty_Skin_des=0x7f07022b;
		public static final int filter_beauty_Skin=0x7f07022a;
		
		
		public static final int filter_scene6=0x7f0702aa;
		public static final int filter_scene5=0x7f0702a9;
		public static final int filter_scene4=0x7f0702a8;
		public static final int filter_scene3=0x7f0702a7;
		public static final int filter_scene2=0x7f0702a6;
		public static final int filter_scene1=0x7f0702a5;
		public static final int filter_abao_des=0x7f070228;
		public static final int filter_abao=0x7f070227;
		public static final int filter_jingwu2_des=0x7f070269;
		public static final int filter_jingwu2=0x7f070268;
		public static final int filter_jingwu1_des=0x7f070267;
		public static final int filter_jingwu1=0x7f070266;
	}
	public static final class style {
		public static final int Theme_CameraBase = 0x7f09011c;

		public static final int ActionBarArrow = 0x7f090073;
		public static final int ActionBarBackLinearLayout = 0x7f090074;
		public static final int ActionBarIcon = 0x7f090075;
		public static final int ActionBarImageView = 0x7f090076;
		public static final int ActionBarInner = 0x7f090077;
		public static final int ActionBarLinearLayout = 0x7f090078;
		public static final int ActionBarOuter = 0x7f090079;
		public static final int ActionBarTitle = 0x7f09007a;
		public static final int CameraControls = 0x7f0900b5;
		public static final int Effect=0x7f0900c0;
		public static final int EffectIcon=0x7f0900c1;
		public static final int EffectLabel=0x7f0900c2;
		public static final int EffectLabelInToolPanel=0x7f0900c3;
		public static final int EffectsBar=0x7f0900c4;
		public static final int EffectsContainer=0x7f0900c5;
		public static final int EffectsMenuContainer=0x7f0900c6;
		public static final int FullscreenToolView=0x7f0900c7;
		public static final int OnScreenHintTextAppearance=0x7f0900d7;
		public static final int OnScreenHintTextAppearance_Small=0x7f0900d8;
		public static final int ImageActionButton = 0x7f0900cb;
		public static final int Animation_OnScreenHint=0x7f090083;
		public static final int SeekBar=0x7f0900db;
		public static final int SpinnerProgressDialog=0x7f0900dd;
		public static final int TextActionButton = 0x7f0900de;
		public static final int Theme_Camera=0x7f09011b;
		public static final int bar_action2=0x7f09016b;
		public static final int bar_action=0x7f090169;
		public static final int effects_image=0x7f090177;
		public static final int wb_camera_style_micro_white = 0x7f090191;
	}
	public static final class styleable {
		public static final int[] IconIndicator=new int[]{0x7f010059,0x7f01005a};
		public static final int IconIndicator_icons=0;
		public static final int IconIndicator_modes=1;
		public static final int[] IconListPreference=new int[]{0x7f010059,0x7f01005b,0x7f01005c,0x7f01005d};
		public static final int IconListPreference_icons=0;
		public static final int IconListPreference_images=3;
		public static final int IconListPreference_largeIcons=2;
		public static final int IconListPreference_singleIcon=1;
		public static final int[] ListPreference=new int[]{0x7f010061,0x7f010062,0x7f010063,0x7f010064};
		public static final int ListPreference_defaultValue=1;
		public static final int ListPreference_entries=3;
		public static final int ListPreference_entryValues=2;
		public static final int ListPreference_key=0;
        public static final int[] RoundProgressBar={0x7f010095,0x7f010096,0X7f010097,0X7f010098,0X7f010099,0X7f01009a};
        public static final int RoundProgressBar_max=0;
        public static final int RoundProgressBar_fill=1;

        public static final int RoundProgressBar_Paint_Width=2;
        public static final int RoundProgressBar_Paint_Color=3;
        public static final int RoundProgressBar_Show_Bottom=4;
        public static final int RoundProgressBar_Inside_Interval=5;
	}
}
