package com.dortefen.wbsdkwrapper;

/**
 * 集成常用资源ID
 * 
 */
public final class R {
    public static final class layout {
        public static final int wb_preview_surface_view = 2130968951;
        // preview
        public static final int wb_preview_module_frame_23 = 2130968949;
        public static final int wb_preview_module_frame_40 = 2130968950;
        public static final int camera_main = 2130968617;

        // picture
        public static final int pic_preview = 2130968859;

        // modules
        public static final int wb_photo_module_23 = 2130968921;
        public static final int wb_photo_module_40 = 2130968922;

        public static final int wb_photoeditor_detail_color = 2130968930;
        // editor
        public static final int wb_photoeditor_crop_view = 2130968929;
        public static final int wb_photoeditor_rotate_view = 2130968945;
        public static final int wb_photoeditor_flip_view = 2130968943;
        public static final int wb_photoeditor_touch_view = 2130968947;

        public static final int wb_photoeditor_main = 2130968944;
        // saver
        public static final int wb_photosaver_auto_action = 2130968948;
        public static final int wb_photoeditor_effects_filter_list1 = 2130968937;
        public static final int wb_photoeditor_effects_detail_color = 2130968935;
        public static final int wb_photoeditor_effects_color_adjust = 2130968932;
        public static final int wb_photoeditor_effects_color_temperature = 2130968933;
        public static final int wb_photoeditor_effects_flip = 2130968938;
        public static final int wb_photoeditor_effects_linearlayout = 2130968940;
        public static final int wb_photoeditor_effects_menu_button = 2130968942;
        public static final int wb_photoeditor_effects_crop = 2130968934;
        public static final int wb_photoeditor_effects_auto = 2130968931;
        public static final int wb_photoeditor_effects_menu = 2130968941;
        public static final int wb_photoeditor_topbar = 2130968946;
        public static final int wb_photoeditor_effects_filter_group = 2130968936;
        public static final int wb_photoeditor_effects_gallery = 2130968939;
        public static final int wb_photoeditor_core = 2130968928;

        // camera
        public static final int camera_controls = 2130968615;
        public static final int camera_flash = 2130968616;
        public static final int camera_bottom_bar = 2130968614;

        public static final int wb_photoeditor_color_effects_brightness = 2130968923;
        public static final int wb_photoeditor_color_effects_contrast = 2130968924;
        public static final int wb_photoeditor_color_effects_saturation = 2130968925;
        public static final int wb_photoeditor_color_effects_temperature = 2130968926;
        public static final int wb_photoeditor_color_effects_tone = 2130968927;
        public static final int on_screen_hint = 2130968813;
        // filter
        public static final int filter_list_activity2 = 2130968697;
        public static final int filter_item = 2130968695;
        public static final int filter_item_photoeditor = 2130968696;

        public static final int iconbar_listview = 2130968722;

        public static final int filter_manager_cell = 2130968698;

        public static final int filtergroup_bar_list = 2130968699;
    }

    public static final class id {
        // fullscreen
        public static final int content = 2131689631;

        // pic_preview
        public static final int photo_view = 2131690385;

        // layout
        public static final int scroll_view = 2131690576;
        // tips
        public static final int no_filter_effect_layout = 2131689977;
        public static final int no_filter_effect_text = 2131689979;
        public static final int no_filter_effect_icon = 2131689978;
        public static final int filter_tip = 2131689976;

        // toolbar
        public static final int toolbar = 2131690582;
        public static final int middle_text2 = 2131690585;
        public static final int middle_text = 2131690383;
        public static final int left_btn = 2131690382;
        public static final int right_btn = 2131690384;
        public static final int second_left_btn = 2131690584;
        public static final int second_right_btn = 2131690586;
        public static final int second_control_bar = 2131690583;
        public static final int control_bar = 2131690381;

        // control_bar
        public static final int switch_camera_button = 2131689627;
        public static final int current_flash_text = 2131689630;
        public static final int current_flash = 2131689629;
        public static final int camera_flash_slection = 2131689628;
        public static final int bottom_back = 2131689621;
        public static final int camera_shutter_switcher = 2131689622;
        public static final int shutter_button = 2131689618;
        public static final int controls = 2131689623;
        public static final int camera_bottom_bar = 2131689617;
        public static final int bottom_bar_container = 2131689624;
        public static final int center = 2131689499;
        public static final int main_content = 2131689632;

        // photoedit main
        public static final int photo_edit_menu_icon = 2131690580;
        public static final int photo_edit_menu_text = 2131690581;

        public static final int photoedit_type_color_adjust = 2131690570;
        public static final int photoedit_type_color_temperature = 2131690571;

        public static final int editor_color_effects_brightness = 2131690535;
        public static final int seekbar_brightness = 2131690536;
        public static final int editor_color_effects_contrast = 2131690537;
        public static final int seekbar_contrast = 2131690538;
        public static final int editor_color_effects_saturation = 2131690539;
        public static final int seekbar_sauration = 2131690540;
        public static final int editor_color_effects_temperature = 2131690541;
        public static final int seekbar_color_temperature = 2131690542;
        public static final int editor_color_effects_tone = 2131690543;
        public static final int seekbar_color_tint = 2131690544;

        public static final int edit_color_type_brightness = 2131690554;
        public static final int edit_color_type_contrast = 2131690555;
        public static final int edit_color_type_saturation = 2131690556;
        public static final int edit_color_type_temperature = 2131690557;
        public static final int edit_color_type_tone = 2131690558;

        public static final int photoeditor_crop_action_free = 2131690563;

        public static final int photoeditor_crop_action_11 = 2131690564;
        public static final int photoeditor_crop_action_9_16 = 2131690565;
        public static final int photoeditor_crop_action_16_9 = 2131690566;
        public static final int photoeditor_crop_action_3_4 = 2131690567;
        public static final int photoeditor_crop_action_4_3 = 2131690568;

        public static final int filter_container1 = 2131690574;
        public static final int filter_list1 = 2131690573;

        // topbar

        public static final int topbar_back = 2131690590;
        public static final int topbar_cancel = 2131690588;
        public static final int topbar_save = 2131690589;
        public static final int topbar_forward = 2131690591;

        public static final int touch_tip = 2131690534;

        // crop view
        public static final int progress_bar_wrap = 2131690533;
        public static final int blocker = 2131690532;
        public static final int whole3d = 2131690545;

        // effect
        public static final int fullscreen_effect_tool = 2131690552;
        public static final int effect_anim_view = 2131690550;
        public static final int effects_menu = 2131690551;
        public static final int effects_bar = 2131690548;
        public static final int effect_tool_panel = 2131690547;
        public static final int outer3d = 2131690546;
        public static final int effects_bar_actions = 2131690549;
        public static final int effects_detail_crop = 2131690569;

        // filter
        public static final int name = 2131689887;
        public static final int new_filter = 2131689889;
        public static final int new_add = 2131689888;

        public static final int filter_gridview = 2131689894;
        public static final int filter_manager_top = 2131689890;

        public static final int selected_image = 2131689897;
        public static final int filter_image = 2131689895;
        public static final int filter_name = 2131689896;
        public static final int filtergroup_bar_list_root = 2131689898;
        public static final int filter_group_text = 2131689620;
        public static final int filter_group_show_layout = 2131689619;
        public static final int group2 = 2131689901;
        public static final int group3 = 2131689902;
        public static final int group0 = 2131689899;
        public static final int group1 = 2131689900;

        public static final int photoeditor_effect_color = 2131690553;
        public static final int photoeditor_effects_auto = 2131690559;
        public static final int photoeditor_effects_color_adjust = 2131690560;
        public static final int photoeditor_effects_crop = 2131690562;
        public static final int photoeditor_effects_flip = 2131690575;
        public static final int group4 = 2131689903;
        public static final int group5 = 2131689904;
        public static final int b = 2131690587;
        public static final int first_bar_container = 2131690578;
        public static final int camera_app_root = 2131690531;
        public static final int capture_anim_view = 2131690600;
        public static final int toggles = 2131690579;
        public static final int top_bar_container = 2131689626;
        public static final int filter_icon_bg = 2131689886;
        public static final int filter_icon = 2131689885;
        public static final int filter_bar_container = 2131689625;
        public static final int second_bar_container = 2131690577;

        public static final int effects_filter_group = 2131690572;

        public static final int fps = 2131690601;
        public static final int render_overlay = 2131690599;
        public static final int focusView = 2131690598;
        public static final int preview_glsurface_view = 2131690597;
        public static final int frame = 2131690596;
        public static final int frame_layout = 2131690595;
        public static final int effect_button = 2131690593;
        public static final int effect_label = 2131690594;

        public static final int photoeditor_effects_color_temperature = 2131690561;
        public static final int action_none = 2131690592;

        // filter_bar
        public static final int filter_bar_list = 2131689980;
        public static final int filter_bar = 2131689975;

        public static final int message = 2131690057;

        public static final int top_left = 2131689891;
        public static final int top_title = 2131689892;
        public static final int top_right = 2131689893;
        public static final int preview_pic_viewstub = 2131689633;
        public static final int preview_surface_view = 2131690602;
    }

    public static final class string {
        public static final int alert = 2131165336;
        public static final int details_ms = 2131165659;
        public static final int details_hms = 2131165658;
        public static final int dialog_ok = 2131165665;
        public static final int no_filter_effect = 2131166031;
        public static final int ok = 2131166058;
        public static final int cancel = 2131165429;
        public static final int reset_confirm_text = 2131166230;
        public static final int color_brightness = 2131165463;
        public static final int color_contrast = 2131165464;
        public static final int color_temperature = 2131165466;
        public static final int effect_none = 2131165695;
        public static final int effect_backdropper_gallery = 2131165686;
        public static final int effect_backdropper_space = 2131165687;
        public static final int effect_backdropper_sunset = 2131165688;
        public static final int effect_goofy_face_big_eyes = 2131165689;
        public static final int effect_goofy_face_big_mouth = 2131165690;
        public static final int effect_goofy_face_big_nose = 2131165691;
        public static final int effect_goofy_face_small_eyes = 2131165692;
        public static final int effect_goofy_face_small_mouth = 2131165693;
        public static final int effect_goofy_face_squeeze = 2131165694;
        public static final int camera_error_title = 2131165421;
        public static final int cannot_connect_camera = 2131165434;

        // camera
        public static final int camera_filter = 2131165422;
        public static final int change_to_system_camera_confirm_button = 2131165447;
        public static final int change_to_system_camera_confirm_text = 2131165448;

        public static final int loading_failure = 2131165954;
        public static final int accessibility_shutter_button = 2131165314;
        public static final int use_photo = 2131166431;
        public static final int crop_4_3 = 2131165499;
        public static final int crop_9_16 = 2131165500;

        public static final int compare = 2131165479;

        public static final int color_saturation = 2131165465;
        public static final int color_tone = 2131165467;

        public static final int app_name = 2131165348;
        public static final int face_location = 2131165720;
        public static final int camera_disabled = 2131165420;
        public static final int accessibility_mode_picker = 2131165313;
        public static final int pref_camera_scenemode_default = 2131166125;
        public static final int pref_camera_hdr_default = 2131166124;
        public static final int setting_on_value = 2131166280;
        public static final int setting_off_value = 2131166279;

        public static final int pref_camera_whitebalance_default = 2131166126;
        public static final int pref_camera_whitebalance_entry_cloudy = 2131166128;

        public static final int pref_camera_whitebalance_entry_auto = 2131166127;
        public static final int pref_camera_whitebalance_entry_fluorescent = 2131166130;

        // picture
        public static final int crop_16_9 = 2131165497;
        public static final int sound_tips = 2131166326;
        public static final int save_one_filter = 2131166240;
        public static final int save = 2131166238;
        public static final int spaceIsLow_content = 2131166327;
        public static final int edited_photo_bucket_name = 2131165685;

        public static final int pref_camera_flashmode_default = 2131166120;
        public static final int pref_camera_flashmode_entry_off = 2131166121;
        public static final int pref_camera_flashmode_entry_on = 2131166122;
        public static final int pref_camera_flashmode_no_flash = 2131166123;

        public static final int pref_video_quality_default = 2131166133;
        public static final int pref_video_effect_default = 2131166132;

        // 视频分辨率
        public static final int pref_video_quality_entry_1080p = 2131166134;
        public static final int pref_video_quality_entry_720p = 2131166136;
        public static final int pref_video_quality_entry_480p = 2131166135;
        public static final int pref_video_quality_entry_high = 2131166137;
        public static final int pref_video_quality_entry_low = 2131166138;

        public static final int pref_video_time_lapse_frame_interval_off = 2131166178;
        public static final int pref_video_time_lapse_frame_interval_240000 = 2131166155;
        public static final int pref_video_time_lapse_frame_interval_1000 = 2131166139;
        public static final int pref_video_time_lapse_frame_interval_6000 = 2131166169;
        public static final int pref_video_time_lapse_frame_interval_4000 = 2131166163;
        public static final int pref_video_time_lapse_frame_interval_10000 = 2131166140;
        public static final int pref_video_time_lapse_frame_interval_30000 = 2131166158;
        public static final int pref_video_time_lapse_frame_interval_2000 = 2131166152;
        public static final int pref_video_time_lapse_frame_interval_3000 = 2131166157;
        public static final int pref_video_time_lapse_frame_interval_300000 = 2131166159;
        public static final int pref_video_time_lapse_frame_interval_10800000 = 2131166141;
        public static final int pref_video_time_lapse_frame_interval_12000 = 2131166142;
        public static final int pref_video_time_lapse_frame_interval_120000 = 2131166143;
        public static final int pref_video_time_lapse_frame_interval_1440000 = 2131166144;
        public static final int pref_video_time_lapse_frame_interval_14400000 = 2131166145;
        public static final int pref_video_time_lapse_frame_interval_15000 = 2131166147;
        public static final int pref_video_time_lapse_frame_interval_150000 = 2131166148;
        public static final int pref_video_time_lapse_frame_interval_1800000 = 2131166150;
        public static final int pref_video_time_lapse_frame_interval_18000000 = 2131166151;
        public static final int pref_video_time_lapse_frame_interval_21600000 = 2131166153;
        public static final int pref_video_time_lapse_frame_interval_24000 = 2131166154;
        public static final int pref_video_time_lapse_frame_interval_2500 = 2131166156;
        public static final int pref_video_time_lapse_frame_interval_360000 = 2131166160;
        public static final int pref_video_time_lapse_frame_interval_3600000 = 2131166161;
        public static final int pref_video_time_lapse_frame_interval_36000000 = 2131166162;
        public static final int pref_video_time_lapse_frame_interval_43200000 = 2131166164;
        public static final int pref_video_time_lapse_frame_interval_500 = 2131166165;
        public static final int pref_video_time_lapse_frame_interval_5000 = 2131166166;
        public static final int pref_video_time_lapse_frame_interval_5400000 = 2131166167;
        public static final int pref_video_time_lapse_frame_interval_54000000 = 2131166168;
        public static final int pref_video_time_lapse_frame_interval_60000 = 2131166170;
        public static final int pref_video_time_lapse_frame_interval_600000 = 2131166171;
        public static final int pref_video_time_lapse_frame_interval_720000 = 2131166172;
        public static final int pref_video_time_lapse_frame_interval_7200000 = 2131166173;
        public static final int pref_video_time_lapse_frame_interval_86400000 = 2131166174;
        public static final int pref_video_time_lapse_frame_interval_90000 = 2131166175;
        public static final int pref_video_time_lapse_frame_interval_9000000 = 2131166177;
        public static final int photoeditor_disk_full = 2131166100;
        public static final int photoedit_color_adjust = 2131166097;
        public static final int photoedit_clipping = 2131166096;
        public static final int photoedit_rotation = 2131166099;
        public static final int photoedit_filter = 2131166098;
        public static final int photoedit_clip = 2131166095;

        public static final int preparing_sd = 2131166179;
        public static final int crop_free_transform = 2131165501;
        public static final int camera_pic_preview = 2131165427;
        public static final int crop_square = 2131165503;
        public static final int not_selectable_in_scene_mode = 2131166047;

        public static final int auto_none = 2131165362;

        public static final int image_file_name_format = 2131165915;
        // top bar
        public static final int actionbar_cancel = 2131165318;
        public static final int actionbar_edit = 2131165319;
        public static final int actionbar_save = 2131165322;
        public static final int actionbar_finish = 2131165320;
        public static final int actionbar_give_up = 2131165321;
        public static final int flip_horizontal = 2131165874;
        public static final int flip_vertical = 2131165875;
        public static final int rotation_left = 2131166236;
        public static final int rotation_right = 2131166237;
        public static final int crop_save_text = 2131165502;

        public static final int access_sd_fail = 2131165312;
        public static final int filter_watercolor = 2131165867;
        public static final int filter_watercolor_des = 2131165868;
        public static final int filter_abao = 2131165735;
        public static final int filter_portray_elegant_des = 2131165850;

        public static final int crop_3_4 = 2131165498;
        public static final int filter_colorink = 2131165793;
        public static final int filter_colorink_des = 2131165794;
        public static final int giveup_photo_revision_ornot = 2131165884;
        public static final int giveup_photo_revision_yes = 2131165885;
        public static final int giveup_photo_revision_no = 2131165883;
        public static final int no_storage = 2131166039;
        public static final int no_storage_info = 2131166040;
        public static final int no_prefilter_tips = 2131166038;
        public static final int filter_waterink = 2131165869;
        public static final int filter_waterink_des = 2131165870;

        public static final int filter_abao_des = 2131165736;

        public static final int recamera = 2131166209;
        public static final int camera_flash_on = 2131165425;
        public static final int filter_none = 2131165819;
        public static final int auto_enhance = 2131165359;
        public static final int filter_beauty_filter4= 2131165746;
        public static final int giveup_picture_ornot = 2131165886; // 是否放弃保存图片

        public static final int pref_camera_whitebalance_entry_incandescent = 2131166131;
        public static final int auto_string = 2131165364;
        public static final int auto_light_fill = 2131165361;
        public static final int auto_food = 2131165360;

        public static final int note_title = 2131166048;
        public static final int pref_camera_whitebalance_entry_daylight = 2131166129;

        // 滤镜名称
        public static final int filter_scene1 = 2131165861;
        public static final int filter_print_des = 2131165856;
        public static final int filter_classical_violet_des = 2131165782;
        public static final int filter_beauty_filter1 = 2131165740;
        public static final int filter_beauty_sweet = 2131165759;
        public static final int filter_beauty_warm = 2131165763;
        public static final int filter_beauty_smallfresh_des = 2131165754;
        public static final int filter_old_deskmate_des = 2131165827;

        public static final int filter_gouache = 2131165796;
        public static final int filter_portray_fantasy_des = 2131165852;
        public static final int filter_beauty_fresh = 2131165751;
        public static final int filter_beauty = 2131165737;

        public static final int camera_flash_off = 2131165424;
        public static final int camera_flash_open_always = 2131165426;
        public static final int camera_flash_auto = 2131165423;
        public static final int auto_people = 2131165363;

        // 美颜
        public static final int filter_beauty_Skin_des = 2131165739;
        public static final int filter_classical_deep_des = 2131165780;
        public static final int filter_beauty_filter5 = 2131165748;
        public static final int filter_scene2 = 2131165862;

        public static final int filter_beauty_Skin = 2131165738;
        public static final int filter_weico_loft = 2131165871;
        public static final int filter_old_movie = 2131165832;
        public static final int filter_classical_deep = 2131165779;
        public static final int filter_lomo_twilight = 2131165813;
        public static final int filter_weico_loft_des = 2131165872;

        public static final int filter_lomo_full_des = 2131165808;

        public static final int filter_beauty_warm_des = 2131165764;

        public static final int filter_lomo_california_des = 2131165804;
        public static final int filter_beauty_smoothskin_des = 2131165756;
        public static final int filter_gouache_des = 2131165797;
        public static final int filter_beauty_tender_des = 2131165762;

        public static final int filter_scene6 = 2131165866;
        public static final int filter_black_white_clear_des = 2131165769;
        public static final int filter_scene5 = 2131165865;
        public static final int filter_old_beyond_des = 2131165823;
        public static final int filter_lomo = 2131165802;
        public static final int filter_beauty_filter6_des = 2131165750;
        public static final int filter_old_polaroid_des = 2131165837;
        public static final int filter_old_instance = 2131165828;
        public static final int filter_old_lowpaper = 2131165830;
        public static final int filter_old_classicpaper_des = 2131165825;
        public static final int filter_old_classicpaper = 2131165824;
        public static final int filter_beauty_smallfresh = 2131165753;
        public static final int filter_classical_brightness_des = 2131165778;
        public static final int filter_beauty_fresh_des = 2131165752;
        public static final int filter_black_white_dryink_des = 2131165771;
        public static final int filter_beauty_smoothskin = 2131165755;
        public static final int filter_lomo_summer_des = 2131165810;
        public static final int filter_cartoonblackwite = 2131165772;
        public static final int filter_lomo_wheat = 2131165815;
        public static final int filter_lomo_classic = 2131165805;
        public static final int pref_video_time_lapse_frame_interval_1500 = 2131166146;

        public static final int filter_beauty_filter2 = 2131165742;
        public static final int filter_cartoonromantic_des = 2131165775;
        public static final int filter_beauty_filter3 = 2131165744;
        public static final int filter_classical_violet = 2131165781;
        public static final int pref_video_time_lapse_frame_interval_180000 = 2131166149;

        public static final int pref_video_time_lapse_frame_interval_900000 = 2131166176;
        public static final int filter_lomo_summer = 2131165809;
        public static final int filter_old_deskmate = 2131165826;
        public static final int filter_color_babypink_des = 2131165784;
        public static final int filter_color_sunglow = 2131165789;

        public static final int filter_beauty_filter1_des = 2131165741;
        public static final int filter_beauty_filter2_des = 2131165743;
        public static final int filter_beauty_filter3_des = 2131165745;
        public static final int filter_beauty_filter4_des = 2131165747;
        public static final int filter_beauty_filter5_des = 2131165749;
        public static final int filter_beauty_sunshine = 2131165757;
        public static final int filter_beauty_sunshine_des = 2131165758;
        public static final int filter_beauty_sweet_des = 2131165760;
        public static final int filter_beauty_tender = 2131165761;
        public static final int filter_black_white = 2131165765;
        public static final int filter_black_white_classical = 2131165766;
        public static final int filter_black_white_classical_des = 2131165767;
        public static final int filter_black_white_clear = 2131165768;
        public static final int filter_black_white_dryink = 2131165770;
        public static final int filter_cartoonblackwite_des = 2131165773;
        public static final int filter_cartoonromantic = 2131165774;
        public static final int filter_classical = 2131165776;
        public static final int filter_classical_brightness = 2131165777;
        public static final int filter_color_babypink = 2131165783;
        public static final int filter_color_blue = 2131165785;
        public static final int filter_color_blue_des = 2131165786;
        public static final int filter_color_mossgreen = 2131165787;
        public static final int filter_color_mossgreen_des = 2131165788;
        public static final int filter_color_sunglow_des = 2131165790;
        public static final int filter_color_yellow = 2131165791;
        public static final int filter_color_yellow_des = 2131165792;
        public static final int filter_food = 2131165795;
        public static final int filter_jingwu1 = 2131165798;
        public static final int filter_jingwu1_des = 2131165799;
        public static final int filter_jingwu2 = 2131165800;
        public static final int filter_jingwu2_des = 2131165801;
        public static final int filter_lomo_california = 2131165803;
        public static final int filter_lomo_classic_des = 2131165806;
        public static final int filter_lomo_full = 2131165807;
        public static final int filter_lomo_talecolor = 2131165811;
        public static final int filter_lomo_talecolor_des = 2131165812;
        public static final int filter_lomo_twilight_des = 2131165814;
        public static final int filter_lomo_wheat_des = 2131165816;
        public static final int filter_newabao = 2131165817;
        public static final int filter_newabao_des = 2131165818;
        public static final int filter_oilpaint = 2131165820;
        public static final int filter_oilpaint_des = 2131165821;
        public static final int filter_old_beyond = 2131165822;
        public static final int filter_old_instance_des = 2131165829;
        public static final int filter_old_lowpaper_des = 2131165831;
        public static final int filter_old_movie_des = 2131165833;
        public static final int filter_old_past = 2131165834;
        public static final int filter_old_past_des = 2131165835;
        public static final int filter_old_polaroid = 2131165836;
        public static final int filter_paint_colorpencil = 2131165838;
        public static final int filter_paint_colorpencil_des = 2131165839;
        public static final int filter_paint_crayon = 2131165840;
        public static final int filter_paint_crayon_des = 2131165841;
        public static final int filter_paint_newsketch = 2131165842;
        public static final int filter_paint_newsketch_des = 2131165843;
        public static final int filter_portray = 2131165844;
        public static final int filter_portray_blanketed = 2131165845;
        public static final int filter_portray_blanketed_des = 2131165846;
        public static final int filter_portray_classical = 2131165847;
        public static final int filter_portray_classical_des = 2131165848;
        public static final int filter_portray_elegant = 2131165849;
        public static final int filter_portray_fantasy = 2131165851;
        public static final int filter_portray_fashion = 2131165853;
        public static final int filter_portray_fashion_des = 2131165854;
        public static final int filter_print = 2131165855;
        public static final int filter_romantic_cartoon_editor = 2131165857;
        public static final int filter_romantic_cartoon_editor_des = 2131165858;
        public static final int filter_row_film = 2131165859;
        public static final int filter_row_film_des = 2131165860;
        public static final int filter_scene3 = 2131165863;
        public static final int filter_scene4 = 2131165864;

    }

    public static final class styleable {
        public static final int CenteredLinearLayout[] = { 2130772020 };
        public static final int CenteredLinearLayout_max_width = 0;
        public static final int IconIndicator[] = { 2130772057, 2130772058 };
        public static final int IconIndicator_icons = 0;
        public static final int IconIndicator_modes = 1;
        public static final int IconListPreference[] = { 2130772057, 2130772059, 2130772060, 2130772061 };
        public static final int IconListPreference_icons = 0;
        public static final int IconListPreference_singleIcon = 1;
        public static final int IconListPreference_largeIcons = 2;
        public static final int IconListPreference_images = 3;
        public static final int ListPreference[] = { 2130772065, 2130772066, 2130772067, 2130772068 };
        public static final int ListPreference_key = 0;
        public static final int ListPreference_defaultValue = 1;
        public static final int ListPreference_entryValues = 2;
        public static final int ListPreference_entries = 3;
        public static final int RoundProgressBar[] = { 2130772117, 2130772118, 2130772119, 2130772120, 2130772121,
                2130772122 };
        public static final int RoundProgressBar_max = 0;
        public static final int RoundProgressBar_fill = 1;
        public static final int RoundProgressBar_Paint_Width = 2;
        public static final int RoundProgressBar_Paint_Color = 3;
        public static final int RoundProgressBar_Show_Bottom = 4;
        public static final int RoundProgressBar_Inside_Interval = 5;
        public static final int Theme_GalleryBase[] = { 2130772274, 2130772275 };
        public static final int Theme_GalleryBase_wuba_listPreferredItemHeightSmall = 0;
        public static final int Theme_GalleryBase_wuba_switchStyle = 1;
    }

    public static final class style {
        public static final int ActionBarArrow = 2131296371;
        public static final int ActionBarBackLinearLayout = 2131296372;
        public static final int ActionBarIcon = 2131296373;
        public static final int ActionBarImageView = 2131296374;
        public static final int ActionBarInner = 2131296375;
        public static final int ActionBarLinearLayout = 2131296376;
        public static final int ActionBarOuter = 2131296377;
        public static final int ActionBarTitle = 2131296378;
        public static final int ActionBarTwoLinePrimary = 2131296379;
        public static final int ActionBarTwoLineSecondary = 2131296380;
        public static final int Animation_OnScreenHint = 2131296387;
        public static final int CameraControls = 2131296437;
        public static final int Effect = 2131296448;
        public static final int EffectIcon = 2131296449;
        public static final int EffectLabel = 2131296450;
        public static final int EffectLabelInToolPanel = 2131296451;
        public static final int EffectsBar = 2131296452;
        public static final int EffectsContainer = 2131296453;
        public static final int EffectsMenuContainer = 2131296454;
        public static final int FullscreenToolView = 2131296455;
        public static final int Holo_ActionBar = 2131296456;
        public static final int ImageActionButton = 2131296459;
        public static final int OnScreenHintTextAppearance = 2131296471;
        public static final int OnScreenHintTextAppearance_Small = 2131296472;
        public static final int PuzzleTopBarText = 2131296474;
        public static final int SeekBar = 2131296475;
        public static final int SpinnerProgressDialog = 2131296477;
        public static final int TextActionButton = 2131296478;
        public static final int TextAppearance_Medium = 2131296521;
        public static final int Theme_Camera = 2131296539;
        public static final int Theme_CameraBase = 2131296540;
        public static final int Theme_CameraSecure = 2131296541;
        public static final int TopBarText = 2131296548;
        public static final int TopBarText2 = 2131296549;
        public static final int Widget_Button_Borderless = 2131296615;
        public static final int bar_action = 2131296617;
        public static final int bar_action1 = 2131296618;
        public static final int bar_action2 = 2131296619;
        public static final int bar_action_effect_filter_group = 2131296620;
        public static final int bar_action_noscroll = 2131296621;
        public static final int bar_text = 2131296622;
        public static final int buttonTextStyle = 2131296624;
        public static final int buttonTextStyleSelectMode = 2131296625;
        public static final int effects_detail_bar = 2131296630;
        public static final int effects_image = 2131296631;
        public static final int filterGroupTextStyle = 2131296632;
        public static final int filter_bar_action = 2131296633;
        public static final int filter_item_text = 2131296634;
        public static final int filter_item_text_manage = 2131296635;
        public static final int filter_manage_btn_text = 2131296636;
        public static final int filter_type_description_view_text = 2131296637;
        public static final int filter_type_name_view_text = 2131296638;
        public static final int filter_type_text = 2131296639;
        public static final int filter_type_view_text = 2131296640;
        public static final int imageTextStyle = 2131296641;
        public static final int mergeframe_bar_action = 2131296642;
        public static final int movieSeekTimeText = 2131296643;
        public static final int photopageTopButton = 2131296645;
        public static final int tabTextStyle = 2131296649;
        public static final int tencent_camera_shadow_black = 2131296650;
        public static final int tencent_camera_shadow_white = 2131296651;
        public static final int tencent_camera_style_big = 2131296652;
        public static final int tencent_camera_style_micro_black = 2131296653;
        public static final int tencent_camera_style_small_black = 2131296654;
        public static final int tencent_camera_style_small_white = 2131296655;
        public static final int wb_camera_rotate_style_micro_white = 2131296656;
        public static final int wb_camera_style_micro_white = 2131296657;
        public static final int wb_gallery_top_text = 2131296658;
    }

    public static final class dimen {
        public static final int effect_label_width = 2131230855;
        public static final int effects_menu_container_width = 2131230862;
        public static final int effect_setting_type_text_min_height = 2131230859;
        public static final int effect_setting_item_text_size = 2131230857;
        public static final int effect_setting_type_text_left_padding = 2131230858;
        public static final int setting_item_text_size = 2131230949;
        public static final int setting_item_text_width = 2131230950;
        public static final int setting_popup_right_margin = 2131230951;
        public static final int setting_row_height = 2131230952;
        public static final int setting_item_list_margin = 2131230948;
        public static final int actionbar_height = 2131230793;
        public static final int fb_seekbar_height = 2131230866;
        public static final int progress_bar_paint_width = 2131230940;

        public static final int action_bar_arrow_margin_left = 2131230785;
        public static final int action_bar_icon_padding_left = 2131230788;
        public static final int action_bar_arrow_margin_right = 2131230786;
        public static final int action_bar_icon_padding_right = 2131230789;
        public static final int action_bar_icon_padding_vertical = 2131230790;
        public static final int action_button_padding_horizontal = 2131230791;
        public static final int action_button_padding_vertical = 2131230792;
        public static final int camera_top_bar_min_height = 2131230798;
        public static final int foot_actionbar_height = 2131230875;
        public static final int tencent_camera_big = 2131230960;
        public static final int tencent_camera_middle = 2131230961;
        public static final int tencent_camera_small = 2131230963;
        public static final int tencent_camara_micro = 2131230959;
        public static final int tencent_camera_middle_special = 2131230962;
        public static final int top_bar_marginLeft = 2131230967;
        public static final int top_bar_marginRight = 2131230968;
        public static final int effect_label_margin_top = 2131230853;
        public static final int effects_container_padding = 2131230861;

        public static final int shutter_offset = 2131230953;
        public static final int tag_top_padding = 2131230958;
        public static final int tag_right_padding = 2131230957;
        public static final int effect_icon_size = 2131230852;
        public static final int popup_title_text_size = 2131230939;
        public static final int effect_label_text_size = 2131230854;
        public static final int camara_filter_txt = 2131230797;
        public static final int camara_filter_mamage_txt = 2131230796;
        public static final int camara_filter_mamage_margin = 2131230795;
        public static final int sdk_camara_filter_txt = 2131230943;
        public static final int seekbar_padding_horizontal = 2131230945;
        public static final int crop_view_text_size = 2131230838;
        public static final int seekbar_width = 2131230947;
        public static final int seekbar_height = 2131230944;

        public static final int switcher_size = 2131230956;
        public static final int effect_setting_type_text_size = 2131230860;

        public static final int focus_view_start_width = 2131230874;
        public static final int focus_view_start_height = 2131230873;
        public static final int focus_view_end_width = 2131230868;
        public static final int focus_view_end_height = 2131230867;
        public static final int focus_view_large_width = 2131230870;
        public static final int focus_view_large_height = 2131230869;
        public static final int focus_view_small_width = 2131230872;
        public static final int focus_view_small_height = 2131230871;
        public static final int seekbar_padding_vertical = 2131230946;
        public static final int face_circle_stroke = 2131230865;

        public static final int edit_compare_drawable_left_padding = 2131230851;
        public static final int cmaera_bar_max_full_height = 2131230807;
        public static final int cmaera_bar_min_full_height = 2131230808;
        public static final int progressbar_width = 2131230942;
        public static final int progressbar_height = 2131230941;
        public static final int effect_padding_horizontal = 2131230856;

        public static final int pie_touch_slop = 2131230936;
        public static final int hint_y_offset = 2131230883;
        public static final int indicator_bar_width = 2131230907;
    }

    public static final class drawable {
        public static final int native_mini = 2130838145;
        public static final int cycle_progress_bar_bg = 2130837657;
        public static final int compare_normal = 2130837644;
        public static final int switcher_bg = 2130838333;
        public static final int thumb_size = 2130838336;
        public static final int thumb_bg = 2130838335;
        public static final int edit_back_disable = 2130837702;
        public static final int bg_pressed = 2130837593;
        public static final int bg_pressed_exit_fading = 2130837594;

        // edit_effects
        public static final int edit_compare_drawable = 2130837715;
        public static final int edit_compare_left_normal = 2130837716;
        public static final int edit_compare_left_pressed = 2130837717;
        public static final int drag_point = 2130837701;
        public static final int drag_border = 2130837700;
        public static final int edit_crop_3_4_normal = 2130837720;
        public static final int edit_crop_3_4_pressed = 2130837721;
        public static final int edit_crop_16_9_normal = 2130837718;
        public static final int edit_crop_16_9_pressed = 2130837719;
        public static final int edit_crop_freeform_normal = 2130837726;
        public static final int edit_crop_freeform_pressed = 2130837727;
        public static final int edit_crop_4_3_normal = 2130837722;
        public static final int edit_crop_4_3_pressed = 2130837723;
        public static final int edit_crop_9_16_normal = 2130837724;
        public static final int edit_crop_9_16_pressed = 2130837725;
        public static final int edit_crop_square_normal = 2130837728;
        public static final int edit_crop_square_pressed = 2130837729;
        public static final int edit_back_normal = 2130837703;
        public static final int edit_back_pressed = 2130837704;
        public static final int edit_forward_disable = 2130837771;
        public static final int edit_forward_normal = 2130837772;
        public static final int edit_forward_pressed = 2130837773;
        public static final int edit_effects_cancel_normal = 2130837730;
        public static final int edit_effects_cancel_pressed = 2130837731;
        public static final int edit_effects_save_disable = 2130837768;
        public static final int edit_effects_save_normal = 2130837769;
        public static final int edit_effects_save_pressed = 2130837770;

        // edit_bar
        public static final int edit_bar_color_normal = 2130837705;
        public static final int edit_bar_color_pressed = 2130837706;
        public static final int edit_bar_crop_normal = 2130837707;
        public static final int edit_bar_crop_pressed = 2130837708;
        public static final int edit_bar_enhance_normal = 2130837709;
        public static final int edit_bar_enhance_pressed = 2130837710;
        public static final int edit_bar_filter_normal = 2130837711;
        public static final int edit_bar_filter_pressed = 2130837712;
        public static final int edit_bar_rotate_normal = 2130837713;
        public static final int edit_bar_rotate_pressed = 2130837714;

        // camera
        public static final int camera_switch_cam = 2130837623;
        public static final int camera_to_gallery_res = 2130837624;
        public static final int camera_capture_btn = 2130837622;

        public static final int on_screen_hint_frame = 2130838149;

        // Filter Toggolebutton
        public static final int ic_bt_normal = 2130837902;
        public static final int ic_bt_pressed = 2130837903;

        // filter_group
        public static final int photoedit_detail_enhance_pic = 2130838239;
        public static final int photoedit_detail_enhance_portrait = 2130838240;
        public static final int photoedit_detail_enhance_light_fill = 2130838238;
        public static final int photoedit_detail_enhance_food = 2130838237;
        public static final int photoedit_detail_crop_square = 2130838236;
        public static final int photoedit_detail_crop_9_16 = 2130838234;
        public static final int photoedit_detail_crop_freeform = 2130838235;
        public static final int photoedit_detail_crop_4_3 = 2130838233;
        public static final int photoedit_detail_crop_3_4 = 2130838232;
        public static final int photoedit_detail_crop_16_9 = 2130838231;
        public static final int photoedit_detail_color_contrast = 2130838227;
        public static final int photoedit_detail_color_brightness = 2130838226;
        public static final int photoedit_detail_rotation_clockwise = 2130838246;
        public static final int photoedit_detail_rotation_counterclockwise = 2130838247;
        public static final int photoedit_detail_rotation_flip_horizontal = 2130838248;
        public static final int photoedit_detail_rotation_flip_vertical = 2130838249;
        public static final int photoedit_detail_filter_fengjing = 2130838241;
        public static final int photoedit_detail_filter_jingwu = 2130838244;
        public static final int photoedit_detail_filter_huaijiu = 2130838242;
        public static final int photoedit_detail_filter_renxiang = 2130838245;
        public static final int photoedit_detail_filter_huihua = 2130838243;
        public static final int photoedit_detail_color_saturation = 2130838228;
        public static final int photoedit_detail_color_temperataure = 2130838229;
        public static final int photoedit_detail_color_tone = 2130838230;
        public static final int photoedit_type_auto = 2130838252;
        public static final int photoedit_type_color = 2130838254;
        public static final int photoedit_type_clipping = 2130838253;
        public static final int photoedit_type_rotate = 2130838256;
        public static final int photoedit_type_filter = 2130838255;
        public static final int photoedit_effects_cancel = 2130838250;
        public static final int photoedit_effects_save = 2130838251;
        public static final int photoedit_actionbar_back = 2130838224;
        public static final int photoedit_actionbar_forward = 2130838225;
        public static final int filtergroup_fengjing_selected = 2130837826;
        public static final int filtergroup_huihua_selected = 2130837832;
        public static final int filtergroup_huaijiu_selected = 2130837829;
        public static final int filtergroup_jingwu_selected = 2130837835;
        public static final int filtergroup_renxiang_selected = 2130837841;

        public static final int filtergroup_fengjing_normal = 2130837825;
        public static final int filtergroup_huihua_normal = 2130837831;
        public static final int filtergroup_huaijiu_normal = 2130837828;
        public static final int filtergroup_jingwu_normal = 2130837834;
        public static final int filtergroup_renxiang_normal = 2130837840;

        public static final int focus_succeed_tl = 2130837850;
        public static final int focus_succeed_tr = 2130837851;
        public static final int focus_succeed_bl = 2130837848;
        public static final int focus_succeed_br = 2130837849;

        // 对焦
        public static final int focus_bl = 2130837846;
        public static final int focus_br = 2130837847;
        public static final int focus_tr = 2130837853;
        public static final int focus_tl = 2130837852;
        public static final int focus_auto_tr = 2130837845;
        public static final int focus_auto_tl = 2130837844;
        public static final int focus_auto_bl = 2130837842;
        public static final int focus_auto_br = 2130837843;

        public static final int filter_item_selected = 2130837819;
        public static final int filtergroup_nofilter_selected = 2130837838;
        public static final int filtergroup_nofilter_normal = 2130837837;
        public static final int filtergroup_nofilter = 2130837836;

        public static final int filtergroup_fengjing = 2130837824;
        public static final int filtergroup_huihua = 2130837830;
        public static final int filtergroup_huaijiu = 2130837827;

        public static final int filtergroup_jingwu = 2130837833;
        public static final int filtergroup_renxiang = 2130837839;
        public static final int new_add = 2130838146;
        public static final int no_filter_effect_tip = 2130838147;
        public static final int spinner_76_outer_holo = 2130838327;
        public static final int spinner_76_inner_holo = 2130838326;
        public static final int filter_textview_bg = 2130837820;
        public static final int list_pressed_holo_light = 2130838100;
        public static final int filter_tip_normal = 2130837822;
        public static final int transparent_color = 2130838363;

        public static final int edit_effects_filter_art_normal = 2130837750;
        public static final int edit_effects_filter_art_pressed = 2130837751;
        public static final int edit_effects_filter_clock_normal = 2130837752;
        public static final int edit_effects_filter_clock_pressed = 2130837753;
        public static final int edit_effects_filter_portrait_normal = 2130837754;
        public static final int edit_effects_filter_portrait_pressed = 2130837755;
        public static final int edit_effects_filter_scenery_normal = 2130837756;
        public static final int edit_effects_filter_scenery_pressed = 2130837757;
        public static final int edit_effects_filter_still_normal = 2130837758;
        public static final int edit_effects_filter_still_pressed = 2130837759;

        public static final int edit_effects_color_brightness_normal = 2130837732;
        public static final int edit_effects_color_brightness_pressed = 2130837733;
        public static final int edit_effects_color_contrast_normal = 2130837734;
        public static final int edit_effects_color_contrast_pressed = 2130837735;
        public static final int edit_effects_color_saturation_normal = 2130837736;
        public static final int edit_effects_color_saturation_pressed = 2130837737;
        public static final int edit_effects_color_temperature_normal = 2130837738;
        public static final int edit_effects_color_temperature_pressed = 2130837739;
        public static final int edit_effects_color_tone_normal = 2130837740;
        public static final int edit_effects_color_tone_pressed = 2130837741;

        public static final int edit_effects_enhance_food_normal = 2130837742;
        public static final int edit_effects_enhance_food_pressed = 2130837743;
        public static final int edit_effects_enhance_light_normal = 2130837744;
        public static final int edit_effects_enhance_light_pressed = 2130837745;
        public static final int edit_effects_enhance_pic_normal = 2130837746;
        public static final int edit_effects_enhance_pic_pressed = 2130837747;
        public static final int edit_effects_enhance_portrait_normal = 2130837748;
        public static final int edit_effects_enhance_portrait_pressed = 2130837749;

        public static final int edit_effects_rotate_clock_normal = 2130837760;
        public static final int edit_effects_rotate_clock_pressed = 2130837761;
        public static final int edit_effects_rotate_countclock_normal = 2130837762;
        public static final int edit_effects_rotate_countclock_pressed = 2130837763;
        public static final int edit_effects_rotate_horizontal_normal = 2130837764;
        public static final int edit_effects_rotate_horizontal_pressed = 2130837765;
        public static final int edit_effects_rotate_vertical_normal = 2130837766;
        public static final int edit_effects_rotate_vertical_pressed = 2130837767;

        public static final int filter_tip_pressed = 2130837823;
        public static final int color_temperature_pg = 2130837627;
        public static final int filter_tip_bg = 2130837821;
        public static final int zoom_increase = 2130838357;
        public static final int zoom_slide = 2130838358;
        public static final int ic_switch_cam_pressed = 2130837946;
        public static final int zoom_decrease = 2130838356;
        public static final int color_temperature_yg = 2130837628;
        public static final int ic_switch_cam_normal = 2130837945;
        public static final int zoom_slide_pressed = 2130838359;
        public static final int zoom_bg = 2130838355;

        // exposure_seekbar
        public static final int exposure_increase = 2130837811;
        public static final int exposure_decrease = 2130837810;

        public static final int fb_seekbar_style = 2130837812;
        public static final int fb_seekbar_thumb = 2130837813;
        public static final int fb_seekbar_thumb_progress = 2130837815;
        public static final int fb_seekbar_thumb_bg = 2130837814;

        public static final int ic_switcher_menu_indicator = 2130837947;
        public static final int ic_flash_torch = 2130837912;
        public static final int ic_flash_full_off = 2130837910;
        public static final int ic_flash_full_on = 2130837911;

        public static final int ic_flash_full_auto = 2130837909;
    }

    public static final class color {
        public static final int effects_bar_text_pressed_color = 2131558489;
        public static final int effects_second_bar_bg = 2131558490;
        public static final int translucent_cyan = 2131558576;

        public static final int photo_background = 2131558542;

        public static final int translucent_white = 2131558577;
        public static final int tencent_camera_black_darkGray = 2131558570;

        public static final int text_color = 2131558573;
        public static final int top_bar_bg = 2131558574;

        public static final int primary_text = 2131558613;

        public static final int bright_foreground_disabled_holo_dark = 2131558433;
        public static final int border_color = 2131558431;
        public static final int bright_foreground_holo_dark = 2131558436;
        public static final int dash_color = 2131558477;

        public static final int popup_title_color = 2131558544;
        public static final int tab_text_color = 2131558624;
        public static final int transplant = 2131558579;
        public static final int wb_camera_white = 2131558582;

        public static final int camera_filter_top_black_bg = 2131558463;
        public static final int camera_bootom_wuba_bg_trans = 2131558461;
        public static final int camera_bottom_wuba_bg = 2131558462;

        public static final int camera_top_black_bg_trans = 2131558464;

        public static final int tencent_camera_white = 2131558572;
        public static final int tencent_camera_black = 2131558569;

        public static final int face_detect_fail = 2131558495;
        public static final int face_detect_start = 2131558496;
        public static final int face_detect_success = 2131558497;
        public static final int filter_group_black_bg = 2131558498;
        public static final int gallery_bottom_wuba_bg = 2131558499;
        public static final int gallery_top_right_text = 2131558606;
        public static final int image_text_color = 2131558607;
        public static final int filter_list_text = 2131558605;
        public static final int photoeditor_text = 2131558611;
        public static final int edit_bar_text_color = 2131558602;
        public static final int edit_compare_text_color = 2131558603;
        public static final int edit_rotate_text_color = 2131558604;

        public static final int tencent_camera_dark_lightGray = 2131558571;
    }

    public static final class attr {
        public static final int wuba_listPreferredItemHeightSmall = 2130772274;
        public static final int wuba_switchStyle = 2130772275;

        public static final int max_width = 2130772020;

        public static final int Inside_Interval = 2130772122;
        public static final int Show_Bottom = 2130772121;
        public static final int max = 2130772117;
        public static final int fill = 2130772118;
        public static final int Paint_Width = 2130772119;
        public static final int Paint_Color = 2130772120;
        public static final int key = 2130772065;
        public static final int defaultValue = 2130772066;
        public static final int entryValues = 2130772067;
        public static final int entries = 2130772068;
        public static final int icons = 2130772057;
        public static final int singleIcon = 2130772059;
        public static final int largeIcons = 2130772060;
        public static final int images = 2130772061;
        public static final int modes = 2130772058;

    }

    public static final class array {
        public static final int pref_camera_focusmode_default_array = 2131492866;
        public static final int pref_camera_picturesize_entryvalues = 2131492867;
    }

    public static final class raw {
        public static final int fastshutter2 = 2131099650;
        public static final int people = 2131099668;
        public static final int abaofilter = 2131099648;
        public static final int shishang = 2131099670;
        public static final int huanxiang = 2131099657;
        public static final int portraitbeauty = 2131099669;
        public static final int warmfilter = 2131099672;
        public static final int gradient = 2131099655;
        public static final int m_ziran_curves = 2131099667;
        public static final int m_fb_face_curves_a = 2131099666;
        public static final int m_fb_curves1_3 = 2131099659;
        public static final int m_fb_curves1_2 = 2131099658;
        public static final int m_fb_curves6_2 = 2131099661;
        public static final int m_fb_curves6_1 = 2131099660;
        public static final int m_fb_curves6_3 = 2131099662;
        public static final int m_fb_curves_6 = 2131099664;
        public static final int m_fb_curves_0 = 2131099663;
        public static final int m_fb_curves_b = 2131099665;
        public static final int yangguangwuyu = 2131099673;
        public static final int gudian = 2131099656;
        public static final int susan = 2131099671;
        public static final int danya = 2131099649;
        public static final int flash = 2131099651;
        public static final int focusing = 2131099654;
        public static final int focus_success = 2131099653;
        public static final int focus_failed = 2131099652;
    }

    public static final class anim {
        public static final int slide_out_down = 2131034146;
        public static final int slide_in_up = 2131034144;
        public static final int bottom_bar_up = 2131034123;
        public static final int filterbar_up = 2131034128;

        public static final int filterbar_down = 2131034127;
        public static final int slide_stay = 2131034150;
        public static final int top_bar_down = 2131034151;

        public static final int flash_text_show = 2131034130;
        public static final int flash_text_hide = 2131034129;

        public static final int on_screen_hint_enter = 2131034133;
        public static final int on_screen_hint_exit = 2131034134;
    }
}
