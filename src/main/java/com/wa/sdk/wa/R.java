package com.wa.sdk.wa;

public final class R {
    public static final class anim {
        public static final int wa_sdk_anim_in_from_left        = 2130968586;
        public static final int wa_sdk_anim_in_from_right       = 2130968587;
        public static final int wa_sdk_anim_in_from_top         = 2130968588;
        public static final int wa_sdk_anim_out_to_left         = 2130968589;
        public static final int wa_sdk_anim_out_to_right        = 2130968590;
        public static final int wa_sdk_anim_out_to_top          = 2130968591;
    }

    public static final class color {
        public static final int wa_sdk_bg_loading_dialog                                = 2131296347;
        public static final int wa_sdk_button_account_binding_color                     = 2131296348;
        public static final int wa_sdk_button_account_binding_color2                    = 2131296349;
        public static final int wa_sdk_button_account_binding_color3                    = 2131296350;
        public static final int wa_sdk_button_dialog_cancel_color                       = 2131296351;
        public static final int wa_sdk_button_dialog_cancel_color2                      = 2131296352;
        public static final int wa_sdk_button_dialog_confirm_color                      = 2131296353;
        public static final int wa_sdk_button_dialog_confirm_color2                     = 2131296354;
        public static final int wa_sdk_color_black_alpha_66                             = 2131296355;
        public static final int wa_sdk_color_black_alpha_88                             = 2131296356;
        public static final int wa_sdk_color_black_alpha_bb                             = 2131296357;
        public static final int wa_sdk_color_black_alpha_ee                             = 2131296358;
        public static final int wa_sdk_color_white                                      = 2131296359;
        public static final int wa_sdk_color_white_alpha_4c                             = 2131296360;
        public static final int wa_sdk_color_white_alpha_cc                             = 2131296361;
        public static final int wa_sdk_login_form_anonymous_color                       = 2131296362;
        public static final int wa_sdk_login_form_anonymous_color2                      = 2131296363;
        public static final int wa_sdk_login_form_facebook_color                        = 2131296364;
        public static final int wa_sdk_login_form_facebook_color2                       = 2131296365;
        public static final int wa_sdk_login_form_google_color                          = 2131296366;
        public static final int wa_sdk_login_form_google_color2                         = 2131296367;
        public static final int wa_sdk_user_manager_bg                                  = 2131296368;
        public static final int wa_sdk_user_manager_btn_color                           = 2131296369;
        public static final int wa_sdk_user_manager_btn_enable_color                    = 2131296370;
        public static final int wa_sdk_user_manager_et_bg_color                         = 2131296371;
        public static final int wa_sdk_user_manager_et_text_color                       = 2131296372;
        public static final int wa_sdk_user_manager_text_color                          = 2131296373;

        public static final int wa_sdk_logcat_tab_text_color = 2131296400;
    }

    public static final class dimen {
        public static final int wa_sdk_account_manager_paddingTop   = 2131034112;
        public static final int wa_sdk_login_form_grid_horizontalSpacing            = 2131034113;
        public static final int wa_sdk_login_form_grid_paddingHorizontal            = 2131034114;
        public static final int wa_sdk_login_form_grid_paddingVertical              = 2131034115;
        public static final int wa_sdk_login_form_grid_verticalSpacing              = 2131034116;
        public static final int wa_sdk_login_form_icon_height                       = 2131034117;
        public static final int wa_sdk_login_form_minHeight                         = 2131034118;
        public static final int wa_sdk_login_form_title_iconSize                    = 2131034119;
        public static final int wa_sdk_login_form_title_paddingHorizontal           = 2131034120;
        public static final int wa_sdk_login_form_title_paddingVertical             = 2131034121;
        public static final int wa_sdk_pay_form_grid_horizontalSpacing              = 2131034122;
        public static final int wa_sdk_pay_form_grid_paddingHorizontal              = 2131034123;
        public static final int wa_sdk_pay_form_grid_paddingVertical                = 2131034124;
        public static final int wa_sdk_pay_form_grid_verticalSpacing                = 2131034125;
        public static final int wa_sdk_pay_form_icon_height                         = 2131034126;
        public static final int wa_sdk_pay_form_minHeight                           = 2131034127;
        public static final int wa_sdk_pay_form_title_iconSize                      = 2131034128;
        public static final int wa_sdk_pay_form_title_paddingHorizontal             = 2131034129;
        public static final int wa_sdk_pay_form_title_paddingVertical               = 2131034130;

        public static final int wa_sdk_textSize_level1 = 2131034131;
        public static final int wa_sdk_textSize_level2 = 2131034132;
        public static final int wa_sdk_textSize_level3 = 2131034133;
        public static final int wa_sdk_textSize_level4 = 2131034134;
        public static final int wa_sdk_textSize_level5 = 2131034135;
        public static final int wa_sdk_textSize_level6 = 2131034136;

        public static final int wa_sdk_user_manager_btn_height      = 2131034261;
        public static final int wa_sdk_user_manager_btn_marign      = 2131034262;
        public static final int wa_sdk_user_manager_btn_padding     = 2131034263;

        public static final int wa_sdk_logcat_entry_size = 2131034260;
    }

    public static final class drawable {
        public static final int wa_sdk_back         = 2130837660;
        public static final int wa_sdk_detail_dialog_bg = 2130837661;
        public static final int wa_sdk_ic_cn_logo   = 2130837662;
        public static final int wa_sdk_ic_facebook  = 2130837663;
        public static final int wa_sdk_ic_google_plus   = 2130837664;
        public static final int wa_sdk_ic_guest         = 2130837665;
        public static final int wa_sdk_ic_progress_inverse  = 2130837666;
        public static final int wa_sdk_ic_title_back        = 2130837667;
        public static final int wa_sdk_logo_ghw             = 2130837668;
        public static final int wa_sdk_pay_logo_boacompra   = 2130837669;
        public static final int wa_sdk_pay_logo_google      = 2130837670;
        public static final int wa_sdk_progress_indeterminate_inverse = 2130837671;
        public static final int wa_sdk_selector_btn_logcat      = 2130837672;

        public static final int wa_sdk_selector_btn_logcat_entry        = 2130837673;
        public static final int wa_sdk_selector_btn_phone_validate      = 2130837674;
        public static final int wa_sdk_selector_button_account_binding  = 2130837675;
        public static final int wa_sdk_selector_button_dialog_negative  = 2130837676;
        public static final int wa_sdk_selector_button_dialog_positive  = 2130837677;
        public static final int wa_sdk_selector_logcat_tab_bg           = 2130837678;
        public static final int wa_sdk_selector_login_form_facebook_bg  = 2130837679;
        public static final int wa_sdk_selector_login_form_google_bg    = 2130837680;
        public static final int wa_sdk_selector_login_form_guest_bg     = 2130837681;

        public static final int wa_sdk_shape_bg_bound_account_item      = 2130837682;
        public static final int wa_sdk_shape_bg_custom_dialog           = 2130837683;
        public static final int wa_sdk_shape_bg_loading_dialog          = 2130837684;
        public static final int wa_sdk_shape_default_login_bg           = 2130837685;
        public static final int wa_sdk_shape_default_pay_bg             = 2130837686;
        public static final int wa_sdk_user_border                      = 2130837687;
    }

    public static final class id {
        public static final int dialog_view = 2131361986;
        public static final int textView    = 2131361957;

        public static final int wa_sdk_btn_account_create           = 2131361948;
        public static final int wa_sdk_btn_account_switch           = 2131361949;
        public static final int wa_sdk_btn_bind                           = 2131362006;
        public static final int wa_sdk_btn_confirm                           = 2131362025;
        public static final int wa_sdk_btn_crash_delete_all         = 2131361952;
        public static final int wa_sdk_btn_custom_dialog_negative   = 2131361982;
        public static final int wa_sdk_btn_custom_dialog_positive   = 2131361983;
        public static final int wa_sdk_btn_facebook_bind      = 2131361972;
        public static final int wa_sdk_btn_get_android_id           = 2131361959;
        public static final int wa_sdk_btn_get_client_id            = 2131361954;
        public static final int wa_sdk_btn_get_firebase_token              = 2131361961;
        public static final int wa_sdk_btn_get_imei                       = 2131361956;
        public static final int wa_sdk_btn_log_clear             = 2131361967;
        public static final int wa_sdk_btn_login                           = 2131362018;
        public static final int wa_sdk_btn_next        = 2131362028;
        public static final int wa_sdk_btn_ok        = 2131362015;
        public static final int wa_sdk_btn_register                  = 2131362016;
        public static final int wa_sdk_btn_show_psw        = 2131362013;
        public static final int wa_sdk_btn_titlebar_left            = 2131361997;
        public static final int wa_sdk_btn_titlebar_right           = 2131362001;
        public static final int wa_sdk_btn_update_psw        = 2131362017;
        public static final int wa_sdk_btn_validate_code            = 2131362008;

        public static final int wa_sdk_detail_close                 = 2131361985;

        public static final int wa_sdk_et_confirm_psw               = 2131362024;
        public static final int wa_sdk_et_new_psw        = 2131362022;
        public static final int wa_sdk_et_psw                       = 2131362014;
        public static final int wa_sdk_et_username        = 2131362009;
        public static final int wa_sdk_et_validate_code             = 2131362011;

        public static final int wa_sdk_fl_account_container         = 2131361942;
        public static final int wa_sdk_fl_logcat_container          = 2131361944;
        public static final int wa_sdk_fth_log_main_tabs            = 2131361943;

        public static final int wa_sdk_gv_login_form                      = 2131361992;
        public static final int wa_sdk_gv_pay_form                        = 2131361996;
        public static final int wa_sdk_ibtn_login_form_left               = 2131361990;
        public static final int wa_sdk_ibtn_login_form_right              = 2131361991;
        public static final int wa_sdk_iv_item_login_form_icon      = 2131361973;
        public static final int wa_sdk_iv_logo        = 2131362026;

        public static final int wa_sdk_lv_account_list                     = 2131361945;
        public static final int wa_sdk_lv_change_account_list       = 2131361968;
        public static final int wa_sdk_lv_crash                     = 2131361950;
        public static final int wa_sdk_lv_log                       = 2131361964;

        public static final int wa_sdk_pb_item_login_form_progress  = 2131361975;

        public static final int wa_sdk_tb_account                   = 2131361941;
        public static final int wa_sdk_tbtn_log_auto_scroll         = 2131361966;
        public static final int wa_sdk_tv_android_id                = 2131361958;
        public static final int wa_sdk_tv_client_id                 = 2131361953;
        public static final int wa_sdk_tv_confirm_psw        = 2131362023;
        public static final int wa_sdk_tv_custom_dialog_message     = 2131361981;
        public static final int wa_sdk_tv_custom_dialog_title       = 2131361979;
        public static final int wa_sdk_tv_detail_text               = 2131361984;
        public static final int wa_sdk_tv_firebase_token            = 2131361960;
        public static final int wa_sdk_tv_imei                      = 2131361955;
        public static final int wa_sdk_tv_item_bind_account_id      = 2131361971;
        public static final int wa_sdk_tv_item_bind_account_label   = 2131361970;
        public static final int wa_sdk_tv_item_login_form_name      = 2131361974;
        public static final int wa_sdk_tv_item_pay_form_name        = 2131361977;
        public static final int wa_sdk_tv_logcat_tab_title          = 2131361989;
        public static final int wa_sdk_tv_psw               = 2131362012;
        public static final int wa_sdk_tv_new_psw        = 2131362021;
        public static final int wa_sdk_tv_simulate_client_id_first_16_chars_params  = 2131361962;
        public static final int wa_sdk_tv_simulate_client_id_last_16_chars_params   = 2131361963;
        public static final int wa_sdk_tv_time                      = 2131362005;
        public static final int wa_sdk_tv_title        = 2131362027;
        public static final int wa_sdk_tv_titlebar_title            = 2131361999;
        public static final int wa_sdk_tv_username = 2131362007;
        public static final int wa_sdk_tv_validate_code = 2131362010;
        public static final int wa_sdk_view_custom_dialog_divider    = 2131361980;
        public static final int wa_sdk_view_left_divider            = 2131361998;
        public static final int wa_sdk_view_right_divider           = 2131362000;
        public static final int wa_sdk_view_titlebar_divider = 2131362002;
        public static final int wa_sdk_ll = 2131362004;

        public static final int wa_sdk_ll_account_buttons           = 2131361947;
        public static final int wa_sdk_ll_crash_bottom              = 2131361951;
        public static final int wa_sdk_ll_log_bottom                = 2131361965;
        public static final int pb_account_manager_loading              = 2131361946;
        public static final int pb_login_form_loading                   = 2131361993;
        public static final int pb_switch_account_loading               = 2131361969;
        public static final int wa_sdk_pb_loading_dialog_progress       = 2131361987;
        public static final int wa_sdk_tv_loading_dialog_message        = 2131361988;

        public static final int ll_content = 2131362020;
        public static final int tv = 2131362019;

        public static final int wa_sdk_recharge                         = 2131361995;
        public static final int wa_sdk_web_ibtn_back                    = 2131362003;
        public static final int wa_sdk_web_pay_back                     = 2131361994;
        public static final int wa_web_pay_logo         = 2131361976;
        public static final int wa_web_pay_progress_bar             = 2131361978;
    }

    public static final class layout {
        public static final int wa_sdk_activity_account                       = 2130903098;
        public static final int wa_sdk_activity_logcat                        = 2130903099;
        public static final int wa_sdk_fragment_account_manager               = 2130903100;
        public static final int wa_sdk_fragment_crash                         = 2130903101;
        public static final int wa_sdk_fragment_device                        = 2130903102;
        public static final int wa_sdk_fragment_log                           = 2130903103;
        public static final int wa_sdk_fragment_switch_account                = 2130903104;

        public static final int wa_sdk_item_bind_account                      = 2130903105;
        public static final int wa_sdk_item_login_form                        = 2130903106;
        public static final int wa_sdk_item_pay_form                          = 2130903107;
        public static final int wa_sdk_layout_custom_dialog                   = 2130903108;
        public static final int wa_sdk_layout_detail_dialog                   = 2130903109;
        public static final int wa_sdk_layout_loading_dialog                  = 2130903110;
        public static final int wa_sdk_layout_logcat_tab                      = 2130903111;
        public static final int wa_sdk_layout_login_form                      = 2130903112;
        public static final int wa_sdk_layout_pay_form                        = 2130903113;
        public static final int wa_sdk_layout_titlebar                        = 2130903114;

        public static final int wa_sdk_layout_user_alert_bind_mobile            = 2130903115;
        public static final int wa_sdk_layout_user_bind_mobile                  = 2130903116;
        public static final int wa_sdk_layout_user_login                        = 2130903117;
        public static final int wa_sdk_layout_user_login_success                = 2130903118;
        public static final int wa_sdk_layout_user_manager                      = 2130903119;
        public static final int wa_sdk_layout_user_manager_item                 = 2130903120;
        public static final int wa_sdk_layout_user_register                     = 2130903121;
        public static final int wa_sdk_layout_user_set_password                 = 2130903122;
        public static final int wa_sdk_layout_user_title                        = 2130903123;
        public static final int wa_sdk_layout_user_update_password              = 2130903124;
    }

    public static final class string {
        public static final int app_name        = 2131099826;
        public static final int none            = 2131099751;
        public static final int patch_version   = 2131099752;
        public static final int sdk_version     = 2131099753;
        public static final int unknown         = 2131099754;
        public static final int wa_sdk_account_bound                = 2131099704;
        public static final int wa_sdk_account_bound_other_user     = 2131099705;
        public static final int wa_sdk_account_manager              = 2131099706;
        public static final int wa_sdk_account_unbound              = 2131099707;
        public static final int wa_sdk_already_copy_to_clipboard    = 2131099708;
        public static final int wa_sdk_android_id_label             = 2131099709;
        public static final int wa_sdk_auto                         = 2131099710;
        public static final int wa_sdk_bind                         = 2131099711;
        public static final int wa_sdk_bind_account_error           = 2131099712;
        public static final int wa_sdk_bind_account_success         = 2131099713;
        public static final int wa_sdk_cancel                       = 2131099714;
        public static final int wa_sdk_clear                        = 2131099715;
        public static final int wa_sdk_client_id_label              = 2131099716;
        public static final int wa_sdk_close                        = 2131099717;
        public static final int wa_sdk_crash                        = 2131099718;
        public static final int wa_sdk_create_account               = 2131099719;
        public static final int wa_sdk_create_account_error         = 2131099720;
        public static final int wa_sdk_create_new_account           = 2131099721;
        public static final int wa_sdk_delete_all                   = 2131099722;
        public static final int wa_sdk_device                       = 2131099723;
        public static final int wa_sdk_error_not_allow_unbind       = 2131099724;
        public static final int wa_sdk_event                        = 2131099725;
        public static final int wa_sdk_firebase_token_label         = 2131099726;
        public static final int wa_sdk_get_it                       = 2131099727;
        public static final int wa_sdk_imei_label                   = 2131099728;
        public static final int wa_sdk_loading                      = 2131099729;
        public static final int wa_sdk_log                          = 2131099730;
        public static final int wa_sdk_login                        = 2131099731;
        public static final int wa_sdk_login_anonymous              = 2131099732;
        public static final int wa_sdk_login_facebook               = 2131099733;
        public static final int wa_sdk_login_google                 = 2131099734;
        public static final int wa_sdk_manual                       = 2131099735;
        public static final int wa_sdk_need_login                   = 2131099736;
        public static final int wa_sdk_ok                           = 2131099737;
        public static final int wa_sdk_pay                          = 2131099738;
        public static final int wa_sdk_read_account_error           = 2131099739;
        public static final int wa_sdk_simulate_client_id_first_16_chars_params = 2131099740;
        public static final int wa_sdk_simulate_client_id_last_16_chars_params  = 2131099741;
        public static final int wa_sdk_switch_account               = 2131099742;
        public static final int wa_sdk_switch_account_login_error   = 2131099743;
        public static final int wa_sdk_unbind                       = 2131099744;
        public static final int wa_sdk_unbind_account               = 2131099745;
        public static final int wa_sdk_unbind_account_error         = 2131099746;
        public static final int wa_sdk_unbind_account_success       = 2131099747;
        public static final int wa_sdk_warning                      = 2131099748;
        public static final int wa_sdk_warning_last_account         = 2131099749;
        public static final int wa_sdk_warning_new_account          = 2131099750;
        public static final int wa_sdk_apps        = 2131099755;
        public static final int wa_sdk_extend_guard_tip      = 2131099756;
        public static final int wa_sdk_more        = 2131099759;
        public static final int wa_sdk_install        = 2131099758;
        public static final int wa_sdk_info        = 2131099757;
        public static final int wa_sdk_play        = 2131099766;

        public static final int wa_sdk_bind_faild        = 2131099769;
        public static final int wa_sdk_mobile_bind        = 2131099777;
        public static final int wa_sdk_please_enter_verification_code        = 2131099792;
        public static final int wa_sdk_send_validate_code_success        = 2131099804;
        public static final int wa_sdk_alert_bind_mobile_msg  = 2131099768;

        public static final int wa_sdk_update_password_faild        = 2131099805;
        public static final int wa_sdk_confirm_password_label        = 2131099770;
        public static final int wa_sdk_new_password_label        = 2131099782;
        public static final int wa_sdk_password_label        = 2131099786;
        public static final int wa_sdk_mobile_label        = 2131099779;
        public static final int wa_sdk_validate_code_label        = 2131099810;
        public static final int wa_sdk_validate_code_error        = 2131099808;
        public static final int wa_sdk_send_validate_code_faild        = 2131099803;
        public static final int wa_sdk_enter_game_need_time        = 2131099771;
        public static final int wa_sdk_next        = 2131099783;

        public static final int wa_sdk_label_format_with_colon      = 2131099861;
        public static final int wa_sdk_version_format               = 2131099767;
        public static final int wa_sdk_mobile_register              = 2131099780;
        public static final int wa_sdk_please_input_username              = 2131099794;
        public static final int wa_sdk_please_enter_right_psw              = 2131099791;
        public static final int wa_sdk_please_enter_your_password              = 2131099793;
        public static final int wa_sdk_register              = 2131099795;
        public static final int wa_sdk_register_faild              = 2131099796;

        public static final int wa_sdk_rest_password              = 2131099802;

        public static final int wa_sdk_welecome_back  = 2131099813;
        public static final int wa_sdk_visitor_login  = 2131099811;
        public static final int wa_sdk_visitor_wx  = 2131099812;
        
        public static final int wa_sdk_load_login_method             = 2131099772;
        public static final int wa_sdk_login_faild             = 2131099774;
        public static final int wa_sdk_login_cancel             = 2131099773;
        public static final int wa_sdk_logining             = 2131099776;
        public static final int wa_sdk_login_method             = 2131099775;
        public static final int wa_sdk_registering             = 2131099797;

        public static final int wa_sdk_permission_confirm             = 2131099760;
        public static final int wa_sdk_permission_settings             = 2131099765;
        public static final int wa_sdk_permission_need_get_accounts             = 2131099762;
        public static final int wa_sdk_permission_return             = 2131099764;
        public static final int wa_sdk_permission_get_accounts             = 2131099761;
        public static final int wa_sdk_permission_read_phone_state             = 2131099763;

        public static final int wa_sdk_request_hidden_psw     = 2131099798;
        public static final int wa_sdk_request_show_psw     = 2131099799;
        public static final int wa_sdk_request_vaild_code     = 2131099800;
        public static final int wa_sdk_request_validate_code_need_time     = 2131099801;
        public static final int wa_sdk_update_password_loading     = 2131099806;
        public static final int wa_sdk_update_psw     = 2131099807;
        public static final int wa_sdk_password_is_empty     = 2131099785;
        public static final int wa_sdk_mobile_is_empty     = 2131099778;
        public static final int wa_sdk_new_password_is_empty     = 2131099781;
        public static final int wa_sdk_validate_code_is_empty     = 2131099809;
        public static final int wa_sdk_please_enter_new_password     = 2131099788;
        public static final int wa_sdk_please_enter_confirm_password     = 2131099787;
        public static final int wa_sdk_please_enter_phone     = 2131099789;
        public static final int wa_sdk_password_is_diff     = 2131099784;
        public static final int wa_sdk_please_enter_right_phone     = 2131099790;
    }

    public static final class style {
        public static final int BottomFillDialog                    = 2131165390;
        public static final int SingleLine                          = 2131165409;
        public static final int WAActivityTheme                     = 2131165481;
        public static final int WADetailDialogTheme                 = 2131165482;
        public static final int WASdkCustomDialogTheme              = 2131165483;
        public static final int WASdkLoadingDialogTheme             = 2131165484;
        public static final int WASdkLoginDialogTheme               = 2131165485;
        public static final int WASdkLoginFormButton                = 2131165486;
        public static final int WASdkPayDialogTheme                 = 2131165487;
        public static final int WASdkUserLoginSuccessDialogTheme    = 2131165488;
        public static final int WASdkUserManagerDialogTheme         = 2131165489;
    }
}
