package com.wa.sdk.push;

public final class R
{

  public static final class styleable
  {

    public static final int LoadingImageView[] = {
      2130772150, 2130772151, 2130772152
    };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int SignInButton[] = {
      2130772174, 2130772175, 2130772176
    };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }

  public static final class string
  {

    public static final int app_name = 2131099826;
    public static final int common_google_play_services_enable_button = 2131099684;
    public static final int common_google_play_services_enable_text = 2131099685;
    public static final int common_google_play_services_enable_title = 2131099686;
    public static final int common_google_play_services_install_button = 2131099687;
    public static final int common_google_play_services_install_text = 2131099688;
    public static final int common_google_play_services_install_title = 2131099689;
    public static final int common_google_play_services_notification_ticker = 2131099690;
    public static final int common_google_play_services_unknown_issue = 2131099691;
    public static final int common_google_play_services_unsupported_text = 2131099692;
    public static final int common_google_play_services_update_button = 2131099693;
    public static final int common_google_play_services_update_text = 2131099694;
    public static final int common_google_play_services_update_title = 2131099695;
    public static final int common_google_play_services_updating_text = 2131099696;
    public static final int common_google_play_services_wear_update_text = 2131099697;
    public static final int common_open_on_phone = 2131099698;
    public static final int common_signin_button_text = 2131099699;
    public static final int common_signin_button_text_long = 2131099700;
  }

  public static final class integer
  {

    public static final int google_play_services_version = 2131427331;
  }

  public static final class id
  {

    public static final int adjust_height = 2131361821;
    public static final int adjust_width = 2131361822;
    public static final int auto = 2131361831;
    public static final int dark = 2131361832;
    public static final int icon_only = 2131361828;
    public static final int light = 2131361833;
    public static final int none = 2131361806;
    public static final int standard = 2131361829;
    public static final int wide = 2131361830;
  }

  public static final class drawable
  {

    public static final int common_full_open_on_phone = 2130837613;
    public static final int common_google_signin_btn_icon_dark = 2130837614;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837615;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837616;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837617;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837618;
    public static final int common_google_signin_btn_icon_light = 2130837619;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837620;
    public static final int common_google_signin_btn_icon_light_focused = 2130837621;
    public static final int common_google_signin_btn_icon_light_normal = 2130837622;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837623;
    public static final int common_google_signin_btn_text_dark = 2130837624;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837625;
    public static final int common_google_signin_btn_text_dark_focused = 2130837626;
    public static final int common_google_signin_btn_text_dark_normal = 2130837627;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837628;
    public static final int common_google_signin_btn_text_light = 2130837629;
    public static final int common_google_signin_btn_text_light_disabled = 2130837630;
    public static final int common_google_signin_btn_text_light_focused = 2130837631;
    public static final int common_google_signin_btn_text_light_normal = 2130837632;
    public static final int common_google_signin_btn_text_light_pressed = 2130837633;
    public static final int wa_push_ic_notification = 2130837659;
  }

  public static final class color
  {

    public static final int common_google_signin_btn_text_dark = 2131296396;
    public static final int common_google_signin_btn_text_dark_default = 2131296298;
    public static final int common_google_signin_btn_text_dark_disabled = 2131296299;
    public static final int common_google_signin_btn_text_dark_focused = 2131296300;
    public static final int common_google_signin_btn_text_dark_pressed = 2131296301;
    public static final int common_google_signin_btn_text_light = 2131296397;
    public static final int common_google_signin_btn_text_light_default = 2131296302;
    public static final int common_google_signin_btn_text_light_disabled = 2131296303;
    public static final int common_google_signin_btn_text_light_focused = 2131296304;
    public static final int common_google_signin_btn_text_light_pressed = 2131296305;
    public static final int wa_push_default_notification_color = 2131296346;
  }

  public static final class attr
  {

    public static final int buttonSize = 2130772174;
    public static final int circleCrop = 2130772152;
    public static final int colorScheme = 2130772175;
    public static final int imageAspectRatio = 2130772151;
    public static final int imageAspectRatioAdjust = 2130772150;
    public static final int scopeUris = 2130772176;
  }
}
