package com.synonix.pulldownpullup;

public final class R {
    public static final class color {
        public static final int top_bottom_layout_color=0x7f0c0073;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090097;
        public static final int height_threashold=0x7f09000c;
        public static final int height_threashold_percentage=0x7f0900fc;
        public static final int pull_threashold=0x7f09011d;
        public static final int top_bottom_padding=0x7f09000d;
    }
    public static final class drawable {
        public static final int article_background=0x7f020055;
        public static final int center_layout_background=0x7f020066;
        public static final int ic_launcher=0x7f0200b4;
    }
    public static final class id {
        public static final int action_settings=0x7f0d0186;
        public static final int pull_control_bottom_layout=0x7f0d0122;
        public static final int pull_control_center_layout=0x7f0d0121;
        public static final int pull_control_scroll=0x7f0d0120;
        public static final int pull_control_top_layout=0x7f0d0123;
    }
    public static final class layout {
        public static final int pull_control_structure=0x7f040062;
    }
    public static final class menu {
        public static final int main=0x7f0f0003;
        public static final int main_activity2=0x7f0f0004;
        public static final int main_activity_temp=0x7f0f0005;
    }
    public static final class string {
        public static final int action_settings=0x7f08009d;
        public static final int app_name=0x7f0800a7;
        public static final int hello_world=0x7f0800c1;
        public static final int title_activity_main_activity2=0x7f0800d6;
        public static final int title_activity_main_activity_temp=0x7f0800d7;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a000b;
        public static final int AppTheme=0x7f0a0095;
    }
}
