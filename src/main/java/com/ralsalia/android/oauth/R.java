package com.ralsalia.android.oauth;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130903145;
        public static final int font = 2130903185;
        public static final int fontProviderAuthority = 2130903187;
        public static final int fontProviderCerts = 2130903188;
        public static final int fontProviderFetchStrategy = 2130903189;
        public static final int fontProviderFetchTimeout = 2130903190;
        public static final int fontProviderPackage = 2130903191;
        public static final int fontProviderQuery = 2130903192;
        public static final int fontStyle = 2130903193;
        public static final int fontWeight = 2130903194;
        public static final int keylines = 2130903220;
        public static final int layout_anchor = 2130903223;
        public static final int layout_anchorGravity = 2130903224;
        public static final int layout_behavior = 2130903225;
        public static final int layout_dodgeInsetEdges = 2130903228;
        public static final int layout_insetEdge = 2130903229;
        public static final int layout_keyline = 2130903230;
        public static final int statusBarBackground = 2130903306;
    }


    public static final class color {
        public static final int notification_action_color_filter = 2131034200;
        public static final int notification_icon_bg_color = 2131034201;
        public static final int notification_material_background_media_default_color = 2131034202;
        public static final int primary_text_default_material_dark = 2131034207;
        public static final int ripple_material_light = 2131034212;
        public static final int secondary_text_default_material_dark = 2131034213;
        public static final int secondary_text_default_material_light = 2131034214;
    }


    public static final class drawable {
        public static final int notification_action_background = 2131165299;
        public static final int notification_bg = 2131165300;
        public static final int notification_bg_low = 2131165301;
        public static final int notification_bg_low_normal = 2131165302;
        public static final int notification_bg_low_pressed = 2131165303;
        public static final int notification_bg_normal = 2131165304;
        public static final int notification_bg_normal_pressed = 2131165305;
        public static final int notification_icon_background = 2131165306;
        public static final int notification_template_icon_bg = 2131165307;
        public static final int notification_template_icon_low_bg = 2131165308;
        public static final int notification_tile_bg = 2131165309;
        public static final int notify_panel_notification_icon_bg = 2131165310;
    }


    public static final class id {
        public static final int action0 = 2131230726;
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230745;
        public static final int async = 2131230752;
        public static final int blocking = 2131230755;
        public static final int bottom = 2131230756;
        public static final int cancel_action = 2131230760;
        public static final int chronometer = 2131230766;
        public static final int end = 2131230784;
        public static final int end_padder = 2131230785;
        public static final int forever = 2131230797;
        public static final int icon = 2131230804;
        public static final int icon_group = 2131230805;
        public static final int info = 2131230810;
        public static final int italic = 2131230811;
        public static final int left = 2131230814;
        public static final int line1 = 2131230815;
        public static final int line3 = 2131230816;
        public static final int media_actions = 2131230823;
        public static final int none = 2131230830;
        public static final int normal = 2131230831;
        public static final int notification_background = 2131230832;
        public static final int notification_main_column = 2131230833;
        public static final int notification_main_column_container = 2131230834;
        public static final int right = 2131230844;
        public static final int right_icon = 2131230845;
        public static final int right_side = 2131230846;
        public static final int start = 2131230882;
        public static final int status_bar_latest_event_content = 2131230883;
        public static final int tag_transition_group = 2131230887;
        public static final int text = 2131230888;
        public static final int text2 = 2131230889;
        public static final int time = 2131230895;
        public static final int title = 2131230896;
        public static final int top = 2131230899;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558645;
        public static final int TextAppearance_Compat_Notification_Info = 2131558646;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558647;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558648;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558649;
        public static final int TextAppearance_Compat_Notification_Media = 2131558650;
        public static final int TextAppearance_Compat_Notification_Time = 2131558651;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558652;
        public static final int TextAppearance_Compat_Notification_Title = 2131558653;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558654;
        public static final int Theme_Transparent = 2131558692;
        public static final int Widget_Compat_NotificationActionContainer = 2131558772;
        public static final int Widget_Compat_NotificationActionText = 2131558773;
        public static final int Widget_Support_CoordinatorLayout = 2131558785;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {
                2130903220, 2130903306
        };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130903223, 2130903224,
                2130903225, 2130903228, 2130903229,
                2130903230
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {
                2130903187, 2130903188, 2130903189,
                2130903190, 2130903191, 2130903192
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095,
                2130903185, 2130903193, 2130903194
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class string {
        public static final int errcode_cancel = 2131492926;
        public static final int errcode_deny = 2131492927;
        public static final int errcode_success = 2131492928;
        public static final int errcode_unknown = 2131492929;
        public static final int errcode_unsupported = 2131492930;
        public static final int status_bar_notification_info_overflow = 2131492960;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }


    public static final class layout {
        public static final int activity_wxentry = 2131361821;
        public static final int notification_action = 2131361844;
        public static final int notification_action_tombstone = 2131361845;
        public static final int notification_media_action = 2131361846;
        public static final int notification_media_cancel_action = 2131361847;
        public static final int notification_template_big_media = 2131361848;
        public static final int notification_template_big_media_custom = 2131361849;
        public static final int notification_template_big_media_narrow = 2131361850;
        public static final int notification_template_big_media_narrow_custom = 2131361851;
        public static final int notification_template_custom_big = 2131361852;
        public static final int notification_template_icon_group = 2131361853;
        public static final int notification_template_lines_media = 2131361854;
        public static final int notification_template_media = 2131361855;
        public static final int notification_template_media_custom = 2131361856;
        public static final int notification_template_part_chronometer = 2131361857;
        public static final int notification_template_part_time = 2131361858;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int status_bar_notification_info_maxnum = 2131296265;
    }


    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099726;
        public static final int compat_button_inset_vertical_material = 2131099727;
        public static final int compat_button_padding_horizontal_material = 2131099728;
        public static final int compat_button_padding_vertical_material = 2131099729;
        public static final int compat_control_corner_material = 2131099730;
        public static final int notification_action_icon_size = 2131099791;
        public static final int notification_action_text_size = 2131099792;
        public static final int notification_big_circle_margin = 2131099793;
        public static final int notification_content_margin_start = 2131099794;
        public static final int notification_large_icon_height = 2131099795;
        public static final int notification_large_icon_width = 2131099796;
        public static final int notification_main_column_padding_top = 2131099797;
        public static final int notification_media_narrow_margin = 2131099798;
        public static final int notification_right_icon_size = 2131099799;
        public static final int notification_right_side_padding_top = 2131099800;
        public static final int notification_small_icon_background_padding = 2131099801;
        public static final int notification_small_icon_size_as_large = 2131099802;
        public static final int notification_subtext_size = 2131099803;
        public static final int notification_top_pad = 2131099804;
        public static final int notification_top_pad_large_text = 2131099805;
    }

}
