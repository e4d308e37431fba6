/*
 * Groups Android resource entry names as string constants, with one nested class for each resource
 * type: id, layout, drawable, string, color, style and anim. Every constant is a static final
 * String set from a literal, so it is a compile-time constant that javac copies into each class
 * that reads it. Editing a value here has no effect on already compiled callers until they are
 * rebuilt. Except for layout.yw_os_float_window, each value spells out its own field name. The
 * class holds no mutable state and no methods, so callers need no call order and no setup.
 */
package com.galrolio.sdk.overseas.view.res;

/**
 * Only the nested classes carry constants. The same string can appear in more than one of them:
 * "bn_os_btn_back" is in id, drawable and string. The nested class a caller reads from is the only
 * thing that tells such keys apart.
 */
public final class UI {

    /**
     * View id names. These are Strings, not the int ids a generated R class holds. A caller must
     * turn a name into an int before using it with any API that takes an int view id.
     */
    public static final class id {

        /**
         * Each value here equals its field name, so the field name can be read as the view name.
         * Renaming a field without changing its string leaves the looked-up name unchanged, while
         * changing the string alone changes the name.
         */
        public static final String bn_os_tv_time = "bn_os_tv_time";

        public static final String bn_os_tv_title = "bn_os_tv_title";

        public static final String bn_os_tv_user_name = "bn_os_tv_user_name";

        public static final String bn_os_tv_sdk_version = "bn_os_tv_sdk_version";

        /**
         * The old, new and confirm password fields are three distinct keys. Each one names its own
         * view, and none is derived from another.
         */
        public static final String bn_os_etx_old_pass = "bn_os_etx_old_pass";

        public static final String bn_os_etx_new_pass = "bn_os_etx_new_pass";

        public static final String bn_os_etx_confirm_pass = "bn_os_etx_confirm_pass";

        /**
         * bn_os_btn_start_game and bn_os_btn_quit are separate from the string keys
         * bn_os_start_game and bn_os_btn_quit_game_text further down. The view key and the text
         * key differ in spelling, so neither can be used in place of the other.
         */
        public static final String bn_os_btn_start_game = "bn_os_btn_start_game";

        public static final String bn_os_btn_quit = "bn_os_btn_quit";

        /**
         * This same string also appears in drawable at bn_os_btn_user_login. The two constants are
         * distinct fields that hold equal text.
         */
        public static final String bn_os_btn_user_login = "bn_os_btn_user_login";

        public static final String bn_os_tv_quit_text = "bn_os_tv_quit_text";

        public static final String bn_os_btn_user_reg = "bn_os_btn_user_reg";

        public static final String bn_os_btn_forgetpwd = "bn_os_btn_forgetpwd";

        public static final String bn_os_btn_fast_reg = "bn_os_btn_fast_reg";

        public static final String bn_os_layout_float_type = "bn_os_layout_float_type";

        public static final String bn_os_btn_next = "bn_os_btn_next";

        public static final String bn_os_iv_quit_img = "bn_os_iv_quit_img";

        public static final String bn_os_small_window_layout = "bn_os_small_window_layout";

        /**
         * The mixed case in "bn_os_frameLayout" is part of the value. Any comparison against it is
         * exact, so the capital L must be kept.
         */
        public static final String bn_os_frameLayout = "bn_os_frameLayout";

        public static final String bn_os_btn_more_login = "bn_os_btn_more_login";

        /**
         * Equal text is also held by drawable.bn_os_btn_google_login. Which resource it stands for
         * depends on the nested class the caller reads.
         */
        public static final String bn_os_btn_google_login = "bn_os_btn_google_login";

        public static final String bn_os_layout_user_info = "bn_os_layout_user_info";

        public static final String bn_os_btn_logout = "bn_os_btn_logout";

        public static final String bn_os_layout_change_pass = "bn_os_layout_change_pass";

        public static final String bn_os_layout_bind_email = "bn_os_layout_bind_email";

        public static final String bn_os_layout_bind_phone = "bn_os_layout_bind_phone";

        /**
         * Like bn_os_frameLayout, this value keeps mixed case ("viewPager"), and that case is part
         * of the exact string.
         */
        public static final String bn_os_viewPager_login_fragment = "bn_os_viewPager_login_fragment";

        public static final String bn_os_gv_login_list = "bn_os_gv_login_list";

        public static final String bn_os_etx_email = "bn_os_etx_email";

        public static final String bn_os_etx_code = "bn_os_etx_code";

        public static final String bn_os_tv_send_text = "bn_os_tv_send_text";

        public static final String bn_os_etx_user_name = "bn_os_etx_user_name";

        public static final String bn_os_etx_user_pass = "bn_os_etx_user_pass";

        public static final String bn_os_etx_tel_num = "bn_os_etx_tel_num";

        /**
         * bn_os_tv_tel_area_code and bn_os_tv_tel_num (below) are separate keys from the input key
         * bn_os_etx_tel_num. Each names a different view.
         */
        public static final String bn_os_tv_tel_area_code = "bn_os_tv_tel_area_code";

        /**
         * The same text exists as drawable.bn_os_btn_refresh. This id constant and that drawable
         * constant are independent fields.
         */
        public static final String bn_os_btn_refresh = "bn_os_btn_refresh";

        public static final String bn_os_iv_login_type = "bn_os_iv_login_type";

        public static final String bn_os_tv_text = "bn_os_tv_text";

        public static final String bn_os_tv_game_user_title = "bn_os_tv_game_user_title";

        public static final String bn_os_tv_email_text = "bn_os_tv_email_text";

        public static final String bn_os_tv_phone_text = "bn_os_tv_phone_text";

        public static final String bn_os_tv_tel_num = "bn_os_tv_tel_num";

        /**
         * bn_os_btn_fb_login and bn_os_layout_btn_fb_login further down differ only by the
         * "layout_" part. They name two different views.
         */
        public static final String bn_os_btn_fb_login = "bn_os_btn_fb_login";

        public static final String bn_os_view_line = "bn_os_view_line";

        public static final String bn_os_layout_view = "bn_os_layout_view";

        public static final String bn_os_layout_fragment = "bn_os_layout_fragment";

        public static final String bn_os_btn_send_code = "bn_os_btn_send_code";

        public static final String bn_os_tv_web_title = "bn_os_tv_web_title";

        public static final String bn_os_btn_login = "bn_os_btn_login";

        /**
         * The seven bn_os_layout_btn_* keys (fb, google, naver, user, email, more, fast_reg) are
         * distinct from the shorter bn_os_btn_* keys of the same suffix. A lookup has to use the
         * exact one intended.
         */
        public static final String bn_os_layout_btn_fb_login = "bn_os_layout_btn_fb_login";

        public static final String bn_os_layout_btn_google_login = "bn_os_layout_btn_google_login";

        public static final String bn_os_layout_btn_naver_login = "bn_os_layout_btn_naver_login";

        public static final String bn_os_layout_btn_user_login = "bn_os_layout_btn_user_login";

        public static final String bn_os_layout_btn_email_login = "bn_os_layout_btn_email_login";

        public static final String bn_os_layout_btn_more_login = "bn_os_layout_btn_more_login";

        public static final String bn_os_layout_btn_fast_reg = "bn_os_layout_btn_fast_reg";

        public static final String bn_os_layout_phone = "bn_os_layout_phone";

        /**
         * drawable.bn_os_activity_container holds the identical string. The nested class chosen
         * decides which of the two resource types the name refers to.
         */
        public static final String bn_os_activity_container = "bn_os_activity_container";

        public static final String bn_os_tv_password = "bn_os_tv_password";

        /**
         * "bn_os_btn_back" is held here, in drawable and in string. All three are separate
         * constants with equal values.
         */
        public static final String bn_os_btn_back = "bn_os_btn_back";

        /**
         * "bn_os_btn_close" is also held by drawable.bn_os_btn_close. The string class has no
         * entry with this text.
         */
        public static final String bn_os_btn_close = "bn_os_btn_close";

        public static final String bn_os_btn_select_user = "bn_os_btn_select_user";

        public static final String bn_os_btn_privacy_protocol = "bn_os_btn_privacy_protocol";

        public static final String bn_os_btn_user_protocol = "bn_os_btn_user_protocol";

        public static final String bn_os_btn_del_user = "bn_os_btn_del_user";

        public static final String bn_os_btn_user_unfold = "bn_os_btn_user_unfold";

        /**
         * string.bn_os_btn_ok holds the same text. One constant names a view and the other a text
         * entry, read through different nested classes.
         */
        public static final String bn_os_btn_ok = "bn_os_btn_ok";

        public static final String bn_os_verify_view = "bn_os_verify_view";

        /**
         * The box and frame keys come in user/privacy pairs: bn_os_box_user_protocol with
         * bn_os_box_privacy_protocol, and bn_os_frame_user_protocol with
         * bn_os_frame_privacy_protocol. Each of the four is its own key.
         */
        public static final String bn_os_box_user_protocol = "bn_os_box_user_protocol";

        /**
         * bn_os_float_widget and bn_os_frame_layout_float_content are view names. They are not the
         * same as the layout names that start with bn_os_fragment_float_widget_.
         */
        public static final String bn_os_float_widget = "bn_os_float_widget";

        public static final String bn_os_frame_layout_float_content = "bn_os_frame_layout_float_content";

        public static final String bn_os_btn_agree = "bn_os_btn_agree";

        public static final String bn_os_btn_refuse = "bn_os_btn_refuse";

        public static final String bn_os_btn_continue = "bn_os_btn_continue";

        public static final String bn_os_frame_user_protocol = "bn_os_frame_user_protocol";

        public static final String bn_os_frame_privacy_protocol = "bn_os_frame_privacy_protocol";

        public static final String bn_os_box_privacy_protocol = "bn_os_box_privacy_protocol";
    }

    /**
     * Layout names, one constant per layout. Two fields here hold the same value, so the count of
     * fields is one more than the count of distinct names.
     */
    public static final class layout {

        /**
         * Each value in this class, except at yw_os_float_window, equals its field name, the same
         * rule as in id.
         */
        public static final String bn_os_nav_bar_view = "bn_os_nav_bar_view";

        public static final String bn_os_fragment_user_login = "bn_os_fragment_user_login";

        public static final String bn_os_fragment_forget_pwd = "bn_os_fragment_forget_pwd";

        public static final String bn_os_fragment_quit = "bn_os_fragment_quit";

        public static final String bn_os_fragment_phone_code = "bn_os_fragment_phone_code";

        public static final String bn_os_login_type_item = "bn_os_login_type_item";

        /**
         * bn_os_float_window is one of two fields in this class that hold "bn_os_float_window".
         * The other is yw_os_float_window below.
         */
        public static final String bn_os_float_window = "bn_os_float_window";

        public static final String bn_os_fragment_container = "bn_os_fragment_container";

        /**
         * bn_os_fragment_user_login_activity and bn_os_fragment_user_login are separate names,
         * even though one begins with the other. Exact matching keeps them apart.
         */
        public static final String bn_os_fragment_user_login_activity = "bn_os_fragment_user_login_activity";

        public static final String bn_os_fragment_select_login = "bn_os_fragment_select_login";

        public static final String bn_os_fragment_select_user = "bn_os_fragment_select_user";

        public static final String bn_os_fragment_more_login_method = "bn_os_fragment_more_login_method";

        /**
         * bn_os_fragment_select_login, bn_os_fragment_select_login_list and
         * bn_os_fragment_select_login_tel are three distinct names that share a prefix. None is
         * formed from another at run time.
         */
        public static final String bn_os_fragment_select_login_list = "bn_os_fragment_select_login_list";

        public static final String bn_os_lv_user_unfold_item = "bn_os_lv_user_unfold_item";

        /**
         * The portrait and landscape entries are separate constants. Nothing in this class chooses
         * between them, so that choice rests entirely with whoever reads them.
         */
        public static final String bn_os_fragment_user_protocol_start_portrait = "bn_os_fragment_user_protocol_start_portrait";

        public static final String bn_os_fragment_user_protocol_start_landscape = "bn_os_fragment_user_protocol_start_landscape";

        public static final String bn_os_fragment_user_policy_prompt = "bn_os_fragment_user_policy_prompt";

        public static final String bn_os_fragment_float_change_pwd = "bn_os_fragment_float_change_pwd";

        public static final String bn_os_fragment_float_user_center = "bn_os_fragment_float_user_center";

        public static final String bn_os_fragment_float_bind_email = "bn_os_fragment_float_bind_email";

        public static final String bn_os_fragment_float_bind_phone = "bn_os_fragment_float_bind_phone";

        public static final String bn_os_fragment_select_login_tel = "bn_os_fragment_select_login_tel";

        /**
         * Three float-widget layout names exist: _portrait, _landscape and _landscape_1. The
         * trailing "_1" is part of the name, not an index.
         */
        public static final String bn_os_fragment_float_widget_portrait = "bn_os_fragment_float_widget_portrait";

        public static final String bn_os_fragment_float_widget_landscape = "bn_os_fragment_float_widget_landscape";

        public static final String bn_os_fragment_user_protocol = "bn_os_fragment_user_protocol";

        public static final String bn_os_fragment_sign_up_prompt = "bn_os_fragment_sign_up_prompt";

        /**
         * The field name starts with yw_ but the value is "bn_os_float_window", the same as
         * bn_os_float_window above. Reading either field yields an equal string.
         */
        public static final String yw_os_float_window = "bn_os_float_window";

        /**
         * Declared after yw_os_float_window, but field order here has no effect: each constant is
         * set from its own literal.
         */
        public static final String bn_os_fragment_float_widget_landscape_1 = "bn_os_fragment_float_widget_landscape_1";
    }

    /**
     * Drawable names. Several values also appear in id and string, for example
     * bn_os_activity_container, bn_os_btn_back and bn_os_btn_refresh.
     */
    public static final class drawable {

        /**
         * Same text as id.bn_os_activity_container. The two constants only refer to different
         * resources when read through their own classes.
         */
        public static final String bn_os_activity_container = "bn_os_activity_container";

        /**
         * bn_os_float_logo_left and bn_os_float_logo_right are two separate names. A caller picks
         * one by field, not by building a suffix.
         */
        public static final String bn_os_float_logo_left = "bn_os_float_logo_left";

        public static final String bn_os_float_logo_right = "bn_os_float_logo_right";

        public static final String bn_os_floatwindow_bg = "bn_os_floatwindow_bg";

        public static final String bn_os_btn_back = "bn_os_btn_back";

        public static final String bn_os_btn_close = "bn_os_btn_close";

        public static final String bn_os_btn_del_icon = "bn_os_btn_del_icon";

        public static final String bn_os_btn_unfold_icon = "bn_os_btn_unfold_icon";

        public static final String bn_os_btn_user_login = "bn_os_btn_user_login";

        public static final String bn_os_btn_more = "bn_os_btn_more";

        public static final String bn_os_btn_tel_login = "bn_os_btn_tel_login";

        public static final String bn_os_btn_google_login = "bn_os_btn_google_login";

        public static final String bn_os_btn_facebook_login = "bn_os_btn_facebook_login";

        public static final String bn_os_btn_fast_reg = "bn_os_btn_fast_reg";

        public static final String bn_os_btn_naver_login = "bn_os_btn_naver_login";

        public static final String bn_os_btn_email_login = "bn_os_btn_email_login";

        /**
         * The bn_os_n_* icons (user_center, gift, forum, customer_service, activity) each have a
         * bn_os_s_* counterpart below with the same suffix. That makes five pairs, each held as
         * two independent constants.
         */
        public static final String bn_os_n_user_center_icon = "bn_os_n_user_center_icon";

        public static final String bn_os_n_gift_icon = "bn_os_n_gift_icon";

        public static final String bn_os_n_forum_icon = "bn_os_n_forum_icon";

        public static final String bn_os_n_customer_service_icon = "bn_os_n_customer_service_icon";

        public static final String bn_os_n_activity_icon = "bn_os_n_activity_icon";

        /**
         * Second member of each of the five n_/s_ icon pairs started above. The order of the
         * suffixes matches the bn_os_n_* run.
         */
        public static final String bn_os_s_user_center_icon = "bn_os_s_user_center_icon";

        public static final String bn_os_s_gift_icon = "bn_os_s_gift_icon";

        public static final String bn_os_s_forum_icon = "bn_os_s_forum_icon";

        public static final String bn_os_s_customer_service_icon = "bn_os_s_customer_service_icon";

        public static final String bn_os_s_activity_icon = "bn_os_s_activity_icon";

        public static final String bn_os_button_blue = "bn_os_button_blue";

        public static final String bn_os_button_gray = "bn_os_button_gray";

        public static final String bn_os_select_tel_icon = "bn_os_select_tel_icon";

        public static final String bn_os_select_email_icon = "bn_os_select_email_icon";

        public static final String bn_os_gray_background = "bn_os_gray_background";

        public static final String bn_os_list_item_click = "bn_os_list_item_click";

        public static final String bn_os_title_bar_logo = "bn_os_title_bar_logo";

        /**
         * bn_os_select_tel_icon_2 is a distinct name from bn_os_select_tel_icon. The "_2" is part
         * of the value.
         */
        public static final String bn_os_select_tel_icon_2 = "bn_os_select_tel_icon_2";

        public static final String bn_os_layout_gray = "bn_os_layout_gray";

        public static final String bn_os_layout_etx_gray = "bn_os_layout_etx_gray";

        public static final String bn_os_btn_back_white = "bn_os_btn_back_white";

        public static final String bn_os_btn_close_white = "bn_os_btn_close_white";

        /**
         * The "_01" to "_03" suffixes are literal text in each value. Adding a fourth frame means
         * adding a fourth constant, since nothing here counts them.
         */
        public static final String bn_os_float_hide_gif_01 = "bn_os_float_hide_gif_01";

        public static final String bn_os_float_hide_gif_02 = "bn_os_float_hide_gif_02";

        public static final String bn_os_float_hide_gif_03 = "bn_os_float_hide_gif_03";

        /**
         * bn_os_float_hide_prompt_bg sits beside bn_os_float_hide_prompt_01 and _02 but is a
         * separate name with no numeric suffix.
         */
        public static final String bn_os_float_hide_prompt_bg = "bn_os_float_hide_prompt_bg";

        public static final String bn_os_float_hide_prompt_01 = "bn_os_float_hide_prompt_01";

        public static final String bn_os_float_hide_prompt_02 = "bn_os_float_hide_prompt_02";

        public static final String bn_os_float_code_icon = "bn_os_float_code_icon";

        public static final String bn_os_float_user_icon = "bn_os_float_user_icon";

        public static final String bn_os_float_pass_icon = "bn_os_float_pass_icon";

        /**
         * The checkbox icons form two n_/s_ pairs: the plain pair and the "_2" pair. That gives
         * four distinct names.
         */
        public static final String bn_os_n_checkbox_user_icon = "bn_os_n_checkbox_user_icon";

        public static final String bn_os_s_checkbox_user_icon = "bn_os_s_checkbox_user_icon";

        public static final String bn_os_n_checkbox_user_icon_2 = "bn_os_n_checkbox_user_icon_2";

        public static final String bn_os_s_checkbox_user_icon_2 = "bn_os_s_checkbox_user_icon_2";

        public static final String bn_os_float_email_icon = "bn_os_float_email_icon";

        public static final String bn_os_verify_icon = "bn_os_verify_icon";

        public static final String bn_os_float_change_pwd_icon = "bn_os_float_change_pwd_icon";

        /**
         * Holds the same text as id.bn_os_btn_refresh.
         */
        public static final String bn_os_btn_refresh = "bn_os_btn_refresh";
    }

    /**
     * Text entry names, the largest nested class. Values equal field names, including the
     * spellings bn_os_sdk_verison and bn_os_download_canel as written.
     */
    public static final class string {

        /**
         * The value is spelled exactly like the field. Any comparison against it uses this exact
         * spelling.
         */
        public static final String bn_os_sdk_verison = "bn_os_sdk_verison";

        public static final String bn_os_init_success = "bn_os_init_success";

        public static final String bn_os_no_init = "bn_os_no_init";

        public static final String bn_os_no_repeat_init = "bn_os_no_repeat_init";

        public static final String bn_os_tv_bulletin_title_text = "bn_os_tv_bulletin_title_text";

        public static final String bn_os_initialized = "bn_os_initialized";

        /**
         * Success and failure keys mostly come as separate constants, such as bn_os_login_success
         * and bn_os_login_fail. No key is derived from another by suffix.
         */
        public static final String bn_os_login_success = "bn_os_login_success";

        public static final String bn_os_logout_fail = "bn_os_logout_fail";

        public static final String bn_os_logout_success = "bn_os_logout_success";

        public static final String bn_os_buy_fail = "bn_os_buy_fail";

        public static final String bn_os_login_fail = "bn_os_login_fail";

        public static final String bn_os_login_type_error = "bn_os_login_type_error";

        public static final String bn_os_data_parsing_error = "bn_os_data_parsing_error";

        public static final String bn_os_user_info_error = "bn_os_user_info_error";

        public static final String bn_os_resend = "bn_os_resend";

        public static final String bn_os_input_email_or_phone = "bn_os_input_email_or_phone";

        public static final String bn_os_email_format_error = "bn_os_email_format_error";

        public static final String bn_os_phone_is_null = "bn_os_phone_is_null";

        public static final String bn_os_get_email_code = "bn_os_get_email_code";

        public static final String bn_os_area_code_is_null = "bn_os_area_code_is_null";

        public static final String bn_os_input_email_code = "bn_os_input_email_code";

        public static final String bn_os_code_is_null = "bn_os_code_is_null";

        public static final String bn_os_sending_in = "bn_os_sending_in";

        public static final String bn_os_mail_send_success = "bn_os_mail_send_success";

        public static final String bn_os_modify_success = "bn_os_modify_success";

        public static final String bn_os_pwd_inconsistent = "bn_os_pwd_inconsistent";

        /**
         * bn_os_btn_second_resend and bn_os_resend are two separate names.
         */
        public static final String bn_os_btn_second_resend = "bn_os_btn_second_resend";

        public static final String bn_os_user_center = "bn_os_user_center";

        public static final String bn_os_game_account = "bn_os_game_account";

        public static final String bn_os_pass_text = "bn_os_pass_text";

        public static final String bn_os_bind_text = "bn_os_bind_text";

        public static final String bn_os_bind_email = "bn_os_bind_email";

        public static final String bn_os_bind_phone = "bn_os_bind_phone";

        public static final String bn_os_un_bind_email = "bn_os_un_bind_email";

        public static final String bn_os_un_bind_phone = "bn_os_un_bind_phone";

        /**
         * bn_os_chg_pwd_logout, bn_os_change_pwd and bn_os_open_chg_pwd_error use both "chg_pwd"
         * and "change_pwd". Each is its own exact key.
         */
        public static final String bn_os_chg_pwd_logout = "bn_os_chg_pwd_logout";

        public static final String bn_os_confirm = "bn_os_confirm";

        public static final String bn_os_current_old_pwd = "bn_os_current_old_pwd";

        /**
         * bn_os_bind_email_prompt and bn_os_bind_email_prompt_text are distinct names. One value
         * begins with the other, and exact matching keeps them apart.
         */
        public static final String bn_os_bind_email_prompt = "bn_os_bind_email_prompt";

        public static final String bn_os_bind_email_prompt_text = "bn_os_bind_email_prompt_text";

        public static final String bn_os_open_bind_email_error = "bn_os_open_bind_email_error";

        public static final String bn_os_un_bind_email_prompt = "bn_os_un_bind_email_prompt";

        public static final String bn_os_un_bind_phone_prompt = "bn_os_un_bind_phone_prompt";

        public static final String bn_os_fast_game_text = "bn_os_fast_game_text";

        public static final String bn_os_server_timeout = "bn_os_server_timeout";

        public static final String bn_os_network_request_error = "bn_os_network_request_error";

        public static final String bn_os_login_error = "bn_os_login_error";

        public static final String bn_os_start_game = "bn_os_start_game";

        public static final String bn_os_quit_game_text = "bn_os_quit_game_text";

        public static final String bn_os_btn_quit_game_text = "bn_os_btn_quit_game_text";

        public static final String bn_os_continue_game = "bn_os_continue_game";

        public static final String bn_os_email_login_text = "bn_os_email_login_text";

        public static final String bn_os_phone_login_text = "bn_os_phone_login_text";

        public static final String bn_os_fast_sign_up_in = "bn_os_fast_sign_up_in";

        public static final String bn_os_tv_update_bulletin_text = "bn_os_tv_update_bulletin_text";

        /**
         * The bind and unbind results are four names: bn_os_bind_fail, bn_os_bind_success,
         * bn_os_un_bind_fail and bn_os_un_bind_success.
         */
        public static final String bn_os_bind_fail = "bn_os_bind_fail";

        public static final String bn_os_bind_success = "bn_os_bind_success";

        public static final String bn_os_un_bind_fail = "bn_os_un_bind_fail";

        public static final String bn_os_un_bind_success = "bn_os_un_bind_success";

        public static final String bn_os_currency = "bn_os_currency";

        public static final String bn_os_pwd_is_null = "bn_os_pwd_is_null";

        public static final String bn_os_missing_parameter = "bn_os_missing_parameter";

        public static final String bn_os_user_name_is_null = "bn_os_user_name_is_null";

        public static final String bn_os_user_login_text = "bn_os_user_login_text";

        public static final String bn_os_user_reg_text = "bn_os_user_reg_text";

        public static final String bn_os_forget_pwd_text = "bn_os_forget_pwd_text";

        public static final String bn_os_fb_login_text = "bn_os_fb_login_text";

        public static final String bn_os_naver_login_text = "bn_os_naver_login_text";

        public static final String bn_os_select_login_method = "bn_os_select_login_method";

        public static final String bn_os_sign_up_success = "bn_os_sign_up_success";

        public static final String bn_os_select_another_account_text = "bn_os_select_another_account_text";

        /**
         * Together with bn_google_web_client_id below, this is one of two values in this class
         * that do not start with "bn_os_". A filter on that prefix would skip both.
         */
        public static final String bn_af_dev_key = "bn_af_dev_key";

        /**
         * The second of the two keys here without the "bn_os_" prefix.
         */
        public static final String bn_google_web_client_id = "bn_google_web_client_id";

        public static final String bn_os_agree_text = "bn_os_agree_text";

        public static final String bn_os_login_in = "bn_os_login_in";

        public static final String bn_os_sign_up_in = "bn_os_sign_up_in";

        public static final String bn_os_auto_login_in = "bn_os_auto_login_in";

        public static final String bn_os_modify_in = "bn_os_modify_in";

        public static final String bn_os_bind_phone_prompt = "bn_os_bind_phone_prompt";

        public static final String bn_os_open_chg_pwd_error = "bn_os_open_chg_pwd_error";

        public static final String bn_os_tv_game_update = "bn_os_tv_game_update";

        public static final String bn_os_get_sign_up_info_fail = "bn_os_get_sign_up_info_fail";

        public static final String bn_os_get_sd_card_fail = "bn_os_get_sd_card_fail";

        public static final String bn_os_web_download_open_browser = "bn_os_web_download_open_browser";

        public static final String bn_os_save_photo_text = "bn_os_save_photo_text";

        public static final String bn_os_copy_success = "bn_os_copy_success";

        public static final String bn_os_share_fail = "bn_os_share_fail";

        public static final String bn_os_share_success = "bn_os_share_success";

        public static final String bn_os_page_loading_fail = "bn_os_page_loading_fail";

        public static final String bn_os_send_fail = "bn_os_send_fail";

        public static final String bn_os_send_success = "bn_os_send_success";

        public static final String bn_os_no_network = "bn_os_no_network";

        public static final String bn_os_sign_up_error = "bn_os_sign_up_error";

        public static final String bn_os_select_user_error = "bn_os_select_user_error";

        public static final String bn_os_float_widget_hide = "bn_os_float_widget_hide";

        public static final String bn_os_payment_exception = "bn_os_payment_exception";

        public static final String bn_os_buy_success = "bn_os_buy_success";

        public static final String bn_os_buy_cancel = "bn_os_buy_cancel";

        public static final String bn_os_login_cancel = "bn_os_login_cancel";

        /**
         * Ten bn_os_google_buy_fail_* keys follow, each a separate constant. Nothing here maps any
         * status to them, so such a mapping lives wherever they are read.
         */
        public static final String bn_os_google_buy_fail_no_init = "bn_os_google_buy_fail_no_init";

        public static final String bn_os_google_buy_fail_internal_error = "bn_os_google_buy_fail_internal_error";

        public static final String bn_os_google_buy_fail_get_order_info_error = "bn_os_google_buy_fail_get_order_info_error";

        public static final String bn_os_google_buy_fail_product_unavailable = "bn_os_google_buy_fail_product_unavailable";

        public static final String bn_os_google_buy_fail_feature_not_supported = "bn_os_google_buy_fail_feature_not_supported";

        public static final String bn_os_google_buy_fail_product_already_owned = "bn_os_google_buy_fail_product_already_owned";

        public static final String bn_os_google_buy_fail_network_error = "bn_os_google_buy_fail_network_error";

        public static final String bn_os_google_buy_fail_app_config_error = "bn_os_google_buy_fail_app_config_error";

        public static final String bn_os_google_buy_fail_not_support_billing_api = "bn_os_google_buy_fail_not_support_billing_api";

        public static final String bn_os_google_buy_fail_play_store_conn_fail = "bn_os_google_buy_fail_play_store_conn_fail";

        /**
         * bn_os_open_setting, bn_os_permission_fail and bn_os_permission_prompt are three
         * independent names.
         */
        public static final String bn_os_open_setting = "bn_os_open_setting";

        public static final String bn_os_permission_fail = "bn_os_permission_fail";

        public static final String bn_os_permission_prompt = "bn_os_permission_prompt";

        public static final String bn_os_get_download_file_error = "bn_os_get_download_file_error";

        /**
         * The download keys (pause, canel, error, fail, finish) are five separate names.
         * bn_os_download_canel keeps its spelling in both field and value.
         */
        public static final String bn_os_download_pause = "bn_os_download_pause";

        public static final String bn_os_download_canel = "bn_os_download_canel";

        public static final String bn_os_download_error = "bn_os_download_error";

        public static final String bn_os_download_fail = "bn_os_download_fail";

        public static final String bn_os_download_finish = "bn_os_download_finish";

        public static final String bn_os_auto_login_fail = "bn_os_auto_login_fail";

        public static final String bn_os_tv_download_in = "bn_os_tv_download_in";

        public static final String bn_os_del_apk_fail = "bn_os_del_apk_fail";

        public static final String bn_os_del_apk_success = "bn_os_del_apk_success";

        public static final String bn_os_select_browser = "bn_os_select_browser";

        public static final String bn_os_open_apk_error = "bn_os_open_apk_error";

        public static final String bn_os_is_installed_wechat = "bn_os_is_installed_wechat";

        public static final String bn_os_btn_forum = "bn_os_btn_forum";

        public static final String bn_os_btn_help = "bn_os_btn_help";

        public static final String bn_os_user_vf_success = "bn_os_user_vf_success";

        public static final String bn_os_check_protocol = "bn_os_check_protocol";

        public static final String bn_os_request_fail = "bn_os_request_fail";

        public static final String bn_os_sign_up_parsing = "bn_os_sign_up_parsing";

        public static final String bn_os_server_exception = "bn_os_server_exception";

        public static final String bn_os_btn_account = "bn_os_btn_account";

        public static final String bn_os_no_prompt = "bn_os_no_prompt";

        public static final String bn_os_user_protocol_text = "bn_os_user_protocol_text";

        public static final String bn_os_no_download_link = "bn_os_no_download_link";

        public static final String bn_os_user_vf_fail = "bn_os_user_vf_fail";

        /**
         * bn_os_flip_show_or_hide, bn_os_btn_hide and bn_os_float_widget_hide are three different
         * names.
         */
        public static final String bn_os_flip_show_or_hide = "bn_os_flip_show_or_hide";

        public static final String bn_os_btn_hide = "bn_os_btn_hide";

        public static final String bn_os_tv_update_prompt_text = "bn_os_tv_update_prompt_text";

        public static final String bn_os_new_and_old_pwd = "bn_os_new_and_old_pwd";

        public static final String bn_os_email_is_null = "bn_os_email_is_null";

        public static final String bn_os_thread_download_fail = "bn_os_thread_download_fail";

        public static final String bn_os_welcome = "bn_os_welcome";

        public static final String bn_os_change_pwd = "bn_os_change_pwd";

        public static final String bn_os_btn_download = "bn_os_btn_download";

        public static final String bn_os_btn_cancel = "bn_os_btn_cancel";

        /**
         * Same text as id.bn_os_btn_ok. Reading through string or id decides which resource type
         * it names.
         */
        public static final String bn_os_btn_ok = "bn_os_btn_ok";

        public static final String bn_os_browser_open_download = "bn_os_browser_open_download";

        public static final String bn_os_reacquire = "bn_os_reacquire";

        public static final String bn_os_btn_later = "bn_os_btn_later";

        public static final String bn_os_btn_yes = "bn_os_btn_yes";

        public static final String bn_os_btn_no = "bn_os_btn_no";

        public static final String bn_os_tv_is_bind = "bn_os_tv_is_bind";

        public static final String bn_os_tv_no_bind = "bn_os_tv_no_bind";

        /**
         * Same text as id.bn_os_btn_logout.
         */
        public static final String bn_os_btn_logout = "bn_os_btn_logout";

        public static final String bn_os_refusal_privacy_protocol = "bn_os_refusal_privacy_protocol";

        /**
         * The "_1" to "_5" suffixes are literal parts of five separate values. Adding a sixth
         * needs a new constant.
         */
        public static final String bn_os_privacy_prompt_text_1 = "bn_os_privacy_prompt_text_1";

        public static final String bn_os_privacy_prompt_text_2 = "bn_os_privacy_prompt_text_2";

        public static final String bn_os_privacy_prompt_text_3 = "bn_os_privacy_prompt_text_3";

        public static final String bn_os_privacy_prompt_text_4 = "bn_os_privacy_prompt_text_4";

        public static final String bn_os_privacy_prompt_text_5 = "bn_os_privacy_prompt_text_5";

        /**
         * Same text as id.bn_os_btn_back and drawable.bn_os_btn_back.
         */
        public static final String bn_os_btn_back = "bn_os_btn_back";

        public static final String bn_os_btn_gift = "bn_os_btn_gift";

        /**
         * Same text as id.bn_os_btn_login.
         */
        public static final String bn_os_btn_login = "bn_os_btn_login";

        public static final String bn_os_btn_os = "bn_os_btn_os";

        public static final String bn_os_btn_sign_up = "bn_os_btn_sign_up";

        public static final String bn_os_game_user = "bn_os_game_user";

        public static final String bn_os_google_login_text = "bn_os_google_login_text";

        public static final String bn_os_input_again_pwd = "bn_os_input_again_pwd";

        public static final String bn_os_input_area_code = "bn_os_input_area_code";

        public static final String bn_os_input_curr_pwd = "bn_os_input_curr_pwd";

        public static final String bn_os_input_email = "bn_os_input_email";

        public static final String bn_os_input_new_pwd = "bn_os_input_new_pwd";

        public static final String bn_os_input_pwd = "bn_os_input_pwd";

        public static final String bn_os_input_user_or_email_text = "bn_os_input_user_or_email_text";

        public static final String bn_os_login_data_not_exist = "bn_os_login_data_not_exist";

        public static final String bn_os_login_type_not_support = "bn_os_login_type_not_support";

        public static final String bn_os_mail_send_fail = "bn_os_mail_send_fail";

        public static final String bn_os_modify_fail = "bn_os_modify_fail";

        /**
         * The last string key. Like the others it equals its field name.
         */
        public static final String bn_os_share_text_not_exist = "bn_os_share_text_not_exist";
    }

    /**
     * Holds a single color name.
     */
    public static final class color {

        public static final String bn_os_translucent = "bn_os_translucent";
    }

    /**
     * The _p and _l style names sit beside the _p and _l animation names in anim. Each is a
     * separate constant, and nothing here links one to another.
     */
    public static final class style {

        public static final String bn_os_login_popwin_anim_style = "bn_os_login_popwin_anim_style";

        public static final String bn_os_float_widget_anim_style_p = "bn_os_float_widget_anim_style_p";

        public static final String bn_os_float_widget_anim_style_l = "bn_os_float_widget_anim_style_l";
    }

    /**
     * Animation names: two numbered popup-window entries plus enter and exit names in _p and _l
     * forms. That makes six distinct values.
     */
    public static final class anim {

        /**
         * The "_01" and "_02" are literal parts of the two popup-window names.
         */
        public static final String bn_os_login_popupwindow_01 = "bn_os_login_popupwindow_01";

        public static final String bn_os_login_popupwindow_02 = "bn_os_login_popupwindow_02";

        /**
         * The enter and exit names for _p and _l make four separate values. A caller picks one by
         * field.
         */
        public static final String bn_os_float_widget_enter_anim_p = "bn_os_float_widget_enter_anim_p";

        public static final String bn_os_float_widget_exit_anim_p = "bn_os_float_widget_exit_anim_p";

        public static final String bn_os_float_widget_enter_anim_l = "bn_os_float_widget_enter_anim_l";

        public static final String bn_os_float_widget_exit_anim_l = "bn_os_float_widget_exit_anim_l";
    }
}
