package com.synonix.imagedownloader;

public final class R {
    public static final class attr {
        /**  The url of the image 
         */
        public static final int image_url=0x7f01017d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090097;
        public static final int activity_vertical_margin=0x7f0900d7;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200b4;
    }
    public static final class id {
        public static final int action_settings=0x7f0d0186;
    }
    public static final class menu {
        public static final int main=0x7f0f0003;
    }
    public static final class string {
        public static final int action_settings=0x7f08009d;
        public static final int app_name=0x7f0800a7;
        public static final int hello_world=0x7f0800c1;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a000b;
        /** Application theme.
         */
        public static final int AppTheme=0x7f0a0095;
    }
    public static final class styleable {
        /** The url of the image to be set to the ImageView
         */
        public static final int[] image_with_url={
            0x7f01017d
        };
        public static final int image_with_url_image_url=0;
    }
}
