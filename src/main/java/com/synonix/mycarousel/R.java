package com.synonix.mycarousel;

public final class R {

    public static final class attr {
        public static final int alpha = 2130772213;
        public static final int coordinatorLayoutStyle = 2130771975;
        public static final int fastScrollEnabled = 2130772283;
        public static final int fastScrollHorizontalThumbDrawable = 2130772286;
        public static final int fastScrollHorizontalTrackDrawable = 2130772287;
        public static final int fastScrollVerticalThumbDrawable = 2130772284;
        public static final int fastScrollVerticalTrackDrawable = 2130772285;
        public static final int font = 2130772239;
        public static final int fontProviderAuthority = 2130772232;
        public static final int fontProviderCerts = 2130772235;
        public static final int fontProviderFetchStrategy = 2130772236;
        public static final int fontProviderFetchTimeout = 2130772237;
        public static final int fontProviderPackage = 2130772233;
        public static final int fontProviderQuery = 2130772234;
        public static final int fontStyle = 2130772238;
        public static final int fontWeight = 2130772240;
        public static final int keylines = 2130772216;
        public static final int layoutManager = 2130772279;
        public static final int layout_anchor = 2130772219;
        public static final int layout_anchorGravity = 2130772221;
        public static final int layout_behavior = 2130772218;
        public static final int layout_dodgeInsetEdges = 2130772223;
        public static final int layout_insetEdge = 2130772222;
        public static final int layout_keyline = 2130772220;
        public static final int reverseLayout = 2130772281;
        public static final int spanCount = 2130772280;
        public static final int stackFromEnd = 2130772282;
        public static final int statusBarBackground = 2130772217;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837684;
        public static final int notification_action_background = 2130837704;
        public static final int notification_bg = 2130837705;
        public static final int notification_bg_low = 2130837706;
        public static final int notification_bg_low_normal = 2130837707;
        public static final int notification_bg_low_pressed = 2130837708;
        public static final int notification_bg_normal = 2130837709;
        public static final int notification_bg_normal_pressed = 2130837710;
        public static final int notification_icon_background = 2130837711;
        public static final int notification_template_icon_bg = 2130837743;
        public static final int notification_template_icon_low_bg = 2130837744;
        public static final int notification_tile_bg = 2130837712;
        public static final int notify_panel_notification_icon_bg = 2130837713;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296407;
        public static final int activity_vertical_margin = 2131296471;
        public static final int compat_button_inset_horizontal_material = 2131296494;
        public static final int compat_button_inset_vertical_material = 2131296495;
        public static final int compat_button_padding_horizontal_material = 2131296496;
        public static final int compat_button_padding_vertical_material = 2131296497;
        public static final int compat_control_corner_material = 2131296498;
        public static final int fastscroll_default_thickness = 2131296501;
        public static final int fastscroll_margin = 2131296502;
        public static final int fastscroll_minimum_range = 2131296503;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296519;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296520;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296521;
        public static final int normalColumnLeftMargin = 2131296527;
        public static final int normalColumnRightMargin = 2131296528;
        public static final int notification_action_icon_size = 2131296529;
        public static final int notification_action_text_size = 2131296530;
        public static final int notification_big_circle_margin = 2131296531;
        public static final int notification_content_margin_start = 2131296410;
        public static final int notification_large_icon_height = 2131296532;
        public static final int notification_large_icon_width = 2131296533;
        public static final int notification_main_column_padding_top = 2131296411;
        public static final int notification_media_narrow_margin = 2131296412;
        public static final int notification_right_icon_size = 2131296534;
        public static final int notification_right_side_padding_top = 2131296408;
        public static final int notification_small_icon_background_padding = 2131296535;
        public static final int notification_small_icon_size_as_large = 2131296536;
        public static final int notification_subtext_size = 2131296537;
        public static final int notification_top_pad = 2131296538;
        public static final int notification_top_pad_large_text = 2131296539;
        public static final int otherEmptySpaceInScreen = 2131296540;
    }

    public static final class id {
        public static final int action_container = 2131558669;
        public static final int action_divider = 2131558676;
        public static final int action_image = 2131558670;
        public static final int action_settings = 2131558790;
        public static final int action_text = 2131558671;
        public static final int actions = 2131558685;
        public static final int async = 2131558468;
        public static final int blocking = 2131558469;
        public static final int bottom = 2131558421;
        public static final int chronometer = 2131558681;
        public static final int end = 2131558422;
        public static final int forever = 2131558470;
        public static final int icon = 2131558520;
        public static final int icon_group = 2131558686;
        public static final int info = 2131558682;
        public static final int italic = 2131558471;
        public static final int item_touch_helper_previous_elevation = 2131558406;
        public static final int left = 2131558423;
        public static final int line1 = 2131558407;
        public static final int line3 = 2131558408;
        public static final int none = 2131558440;
        public static final int normal = 2131558443;
        public static final int notification_background = 2131558683;
        public static final int notification_main_column = 2131558678;
        public static final int notification_main_column_container = 2131558677;
        public static final int right = 2131558424;
        public static final int right_icon = 2131558684;
        public static final int right_side = 2131558679;
        public static final int start = 2131558425;
        public static final int tag_transition_group = 2131558415;
        public static final int text = 2131558416;
        public static final int text2 = 2131558417;
        public static final int time = 2131558680;
        public static final int title = 2131558418;
        public static final int top = 2131558426;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131623941;
    }

    public static final class layout {
        public static final int notification_action = 2130968659;
        public static final int notification_action_tombstone = 2130968660;
        public static final int notification_template_custom_big = 2130968667;
        public static final int notification_template_icon_group = 2130968668;
        public static final int notification_template_part_chronometer = 2130968672;
        public static final int notification_template_part_time = 2130968673;
    }

    public static final class menu {
        public static final int main = 2131689475;
    }

    public static final class string {
        public static final int action_settings = 2131230877;
        public static final int app_name = 2131230887;
        public static final int hello_world = 2131230913;
        public static final int status_bar_notification_info_overflow = 2131230787;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361803;
        public static final int AppTheme = 2131361941;
        public static final int TextAppearance_Compat_Notification = 2131361908;
        public static final int TextAppearance_Compat_Notification_Info = 2131361909;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131362059;
        public static final int TextAppearance_Compat_Notification_Time = 2131361912;
        public static final int TextAppearance_Compat_Notification_Title = 2131361914;
        public static final int Widget_Compat_NotificationActionContainer = 2131361916;
        public static final int Widget_Compat_NotificationActionText = 2131361917;
        public static final int Widget_Support_CoordinatorLayout = 2131362158;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131492864;
        public static final int notification_icon_bg_color = 2131492953;
        public static final int ripple_material_light = 2131492967;
        public static final int secondary_text_default_material_light = 2131492970;
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130772213};
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;
        public static final int[] CoordinatorLayout = {2130772216, 2130772217};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int[] FontFamily = {2130772232, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772238, 2130772239, 2130772240};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] RecyclerView = {16842948, 16842993, 2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772284, 2130772285, 2130772286, 2130772287};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
    }
}
