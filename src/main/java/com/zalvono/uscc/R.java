package com.zalvono.uscc;

public final class R {
    private R() {}

    public static final class anim {
        public static final int side_out = 2130771998;
        public static final int slide_in = 2130771999;

        private anim() {}
    }

    public static final class color {
        public static final int Camera = 2130968576;
        public static final int Ultimate = 2130968577;
        public static final int black = 2130968611;
        public static final int colorAccent = 2130968627;
        public static final int colorPrimary = 2130968628;
        public static final int colorPrimaryDark = 2130968629;
        public static final int green_active = 2130968651;
        public static final int white = 2130968719;
        public static final int whitesmoke = 2130968720;

        private color() {}
    }

    public static final class drawable {
        public static final int baseline_task_alt_24 = 2131099742;
        public static final int bc_sky_color_bottom = 2131099743;
        public static final int bc_white_color_bottom = 2131099744;
        public static final int bg_border = 2131099745;
        public static final int bg_comm_f6_corner = 2131099746;
        public static final int bg_dialog_btn = 2131099747;
        public static final int bg_mine_content = 2131099748;
        public static final int bg_start_activity = 2131099749;
        public static final int bg_txt_color = 2131099750;
        public static final int bg_ultimate = 2131099751;
        public static final int blue_bg = 2131099752;
        public static final int bottom_shadow = 2131099754;
        public static final int btn_background = 2131099755;
        public static final int btn_color = 2131099760;
        public static final int btn_dont_green1 = 2131099761;
        public static final int btn_gallery_click = 2131099762;
        public static final int btn_gravity = 2131099763;
        public static final int btn_shadow = 2131099768;
        public static final int button_gallery = 2131099769;
        public static final int contactus = 2131099770;
        public static final int custom_seekbar = 2131099774;
        public static final int delete = 2131099776;
        public static final int dialog_bg = 2131099779;
        public static final int folder = 2131099782;
        public static final int ic_action_help = 2131099785;
        public static final int ic_adjust = 2131099786;
        public static final int ic_back = 2131099787;
        public static final int ic_camera = 2131099788;
        public static final int ic_edit = 2131099789;
        public static final int ic_eraser = 2131099790;
        public static final int ic_facebook = 2131099791;
        public static final int ic_instagram = 2131099792;
        public static final int ic_launcher = 2131099793;
        public static final int ic_launcher_background = 2131099794;
        public static final int ic_magic = 2131099795;
        public static final int ic_photo_gallery_24 = 2131099796;
        public static final int ic_rotate_left = 2131099797;
        public static final int ic_rotate_right = 2131099798;
        public static final int ic_save = 2131099799;
        public static final int ic_share = 2131099800;
        public static final int ic_sticker_blue = 2131099801;
        public static final int ic_whatsapp = 2131099802;
        public static final int image = 2131099803;
        public static final int image_black = 2131099804;
        public static final int info = 2131099805;
        public static final int lefy_right_arrow = 2131099806;
        public static final int loading = 2131099807;
        public static final int moreapp = 2131099808;
        public static final int opacity = 2131099821;
        public static final int privacy = 2131099822;
        public static final int rateus = 2131099823;
        public static final int s = 2131099827;
        public static final int select_color = 2131099828;
        public static final int select_gallery = 2131099829;
        public static final int share_1 = 2131099831;
        public static final int shareapp = 2131099832;
        public static final int splash = 2131099833;
        public static final int sticker_108 = 2131099834;
        public static final int sticker_black = 2131099835;
        public static final int text_black = 2131099838;
        public static final int text_radios = 2131099839;
        public static final int thumb = 2131099840;
        public static final int transition_background_drawable_home = 2131099844;
        public static final int white_bg = 2131099847;

        private drawable() {}
    }

    public static final class font {
        public static final int bengo = 2131165184;
        public static final int cyber = 2131165185;
        public static final int exotc_bold = 2131165186;
        public static final int robot_regular = 2131165187;
        public static final int roboto_medium = 2131165188;

        private font() {}
    }

    public static final class id {
        public static final int ad_advertiser = 2131230800;
        public static final int ad_app_icon = 2131230801;
        public static final int ad_body = 2131230802;
        public static final int ad_call_to_action = 2131230803;
        public static final int ad_headline = 2131230804;
        public static final int ad_media = 2131230805;
        public static final int ad_price = 2131230806;
        public static final int ad_stars = 2131230807;
        public static final int ad_store = 2131230808;
        public static final int admob_banner_container = 2131230810;
        public static final int auto_clear_button = 2131230828;
        public static final int bottomBar = 2131230833;
        public static final int bottom_navigation_view_linear = 2131230834;
        public static final int bottombar = 2131230835;
        public static final int btn_cancel = 2131230836;
        public static final int btn_color = 2131230837;
        public static final int btn_done = 2131230838;
        public static final int btn_gallery = 2131230839;
        public static final int btn_gravity = 2131230840;
        public static final int btn_more = 2131230841;
        public static final int btn_recent = 2131230842;
        public static final int btn_save = 2131230843;
        public static final int btn_shadow = 2131230844;
        public static final int btnok = 2131230845;
        public static final int btnsave = 2131230846;
        public static final int card_1 = 2131230849;
        public static final int card_2 = 2131230850;
        public static final int cardview = 2131230851;
        public static final int contain_layout = 2131230865;
        public static final int container = 2131230866;
        public static final int diolog_permission_tips_btn_agree = 2131230886;
        public static final int done = 2131230889;
        public static final int drawView = 2131230890;
        public static final int drawViewLayout = 2131230891;
        public static final int edit_dialog = 2131230892;
        public static final int edit_name = 2131230893;
        public static final int fl_adplaceholder = 2131230905;
        public static final int frameSizecontainer = 2131230907;
        public static final int frame_main = 2131230908;
        public static final int gestureView = 2131230909;
        public static final int ic_back = 2131230921;
        public static final int imageFrame = 2131230926;
        public static final int imageintent = 2131230927;
        public static final int imageview = 2131230928;
        public static final int imgBack = 2131230929;
        public static final int imgBackground = 2131230930;
        public static final int imgEraser = 2131230931;
        public static final int imgMagic = 2131230932;
        public static final int imgOpacity = 2131230933;
        public static final int imgSticker = 2131230934;
        public static final int imgZoom = 2131230935;
        public static final int img_contact = 2131230936;
        public static final int img_delete = 2131230937;
        public static final int img_main = 2131230938;
        public static final int img_privacy = 2131230939;
        public static final int img_save = 2131230940;
        public static final int linear = 2131230949;
        public static final int linear_ads = 2131230950;
        public static final int listSticker = 2131230952;
        public static final int listview = 2131230954;
        public static final int llTopTitle = 2131230955;
        public static final int ll_agreement = 2131230956;
        public static final int lltoolbar = 2131230957;
        public static final int main_dialog = 2131230959;
        public static final int manual_clear_button = 2131230960;
        public static final int manual_clear_settings_layout = 2131230961;
        public static final int recyclerview = 2131230990;
        public static final int redo = 2131230991;
        public static final int relBottom = 2131230992;
        public static final int relToolbar = 2131230993;
        public static final int relative = 2131230994;
        public static final int rl_background = 2131230998;
        public static final int rl_contact = 2131230999;
        public static final int rl_opacity = 2131231000;
        public static final int rl_privacy = 2131231001;
        public static final int rl_share = 2131231002;
        public static final int rl_sticker = 2131231003;
        public static final int rl_text = 2131231004;
        public static final int rl_txt = 2131231005;
        public static final int seek_brightness = 2131231021;
        public static final int seekbar_shadow = 2131231022;
        public static final int seekbar_shadowy = 2131231023;
        public static final int seekbar_shadox = 2131231024;
        public static final int seekbar_size = 2131231025;
        public static final int splash_icon = 2131231032;
        public static final int strokeBar = 2131231041;
        public static final int textView2 = 2131231064;
        public static final int text_listview = 2131231065;
        public static final int toolbar = 2131231071;
        public static final int tutorial = 2131231074;
        public static final int tv_title = 2131231078;
        public static final int tv_user_Agreement = 2131231079;
        public static final int tv_user_yinsi = 2131231080;
        public static final int txtBackground = 2131231081;
        public static final int txtEraser = 2131231082;
        public static final int txtMagic = 2131231083;
        public static final int txtOpacity = 2131231084;
        public static final int txtSticker = 2131231085;
        public static final int txtZoom = 2131231086;
        public static final int txt_center = 2131231087;
        public static final int txt_left = 2131231088;
        public static final int txt_name = 2131231089;
        public static final int txt_no = 2131231090;
        public static final int txt_right = 2131231091;
        public static final int txt_shadow = 2131231092;
        public static final int txt_shadowx = 2131231093;
        public static final int txt_shadowy = 2131231094;
        public static final int txt_size = 2131231095;
        public static final int txt_yes = 2131231096;
        public static final int undo = 2131231098;
        public static final int zoom_button = 2131231110;

        private id() {}
    }

    public static final class layout {
        public static final int activity_photo_edit = 2131427357;
        public static final int ad_unified = 2131427358;
        public static final int alert_dialog_loading = 2131427360;
        public static final int dialog_permission_request = 2131427366;
        public static final int dilog = 2131427367;
        public static final int exit_dailog_1 = 2131427369;
        public static final int font_adapter = 2131427370;
        public static final int image_save_activity = 2131427372;
        public static final int main_activity = 2131427373;
        public static final int moreapp = 2131427374;
        public static final int new_save_adapter = 2131427375;
        public static final int save_activity = 2131427382;
        public static final int show_full_image_fragment = 2131427387;
        public static final int splashscreen_activty = 2131427389;
        public static final int start_activitynew = 2131427390;
        public static final int text_gravity_dialog = 2131427392;
        public static final int toolbar = 2131427393;
        public static final int viewitem_square = 2131427394;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;
        public static final int icon_delete = 2131558403;
        public static final int icon_flip = 2131558404;
        public static final int icon_resize = 2131558405;
        public static final int icon_size_up = 2131558406;
        public static final int icon_top_enable = 2131558407;

        private mipmap() {}
    }

    public static final class string {
        public static final int Album = 2131623936;
        public static final int adjust = 2131623965;
        public static final int app_name = 2131623968;
        public static final int camera = 2131623969;
        public static final int developer_name = 2131623979;
        public static final int double_click_input_text = 2131623983;
        public static final int email = 2131623984;
        public static final int eraser = 2131623985;
        public static final int ereser_size = 2131623986;
        public static final int gallery = 2131623987;
        public static final int image_chooser_message = 2131623994;
        public static final int magic = 2131623995;
        public static final int more_about = 2131623996;
        public static final int my_creation = 2131623997;
        public static final int please_select_picture = 2131623999;
        public static final int privacy_policy = 2131624000;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131689477;
        public static final int AppTheme_AdAttribution = 2131689478;
        public static final int AppThemeone = 2131689479;
        public static final int DialogTheme = 2131689641;
        public static final int MyBaseTheme = 2131689642;

        private style() {}
    }
}
