package com.dorrevik.zw;

public final class R {

    public static final class attr {
    }
    
    public static final class color {
        /**
         * 青
         */
    	public static final int holo_blue_bright=0x7f040009;

        /**
         * ダークブルー
         */
        public static final int holo_blue_dark=0x7f040003;

        /**
         * 淡青
         */
        public static final int holo_blue_light=0x7f040000;

        /**
         * 緑色
         */
        public static final int holo_green_dark=0x7f040004;

        /**
         * 薄緑色
         */
        public static final int holo_green_light=0x7f040001;

        /**
         * 橙色
         */
        public static final int holo_orange_dark=0x7f040008;

        /**
         * 薄い橙色
         */
        public static final int holo_orange_light=0x7f040007;

        /**
         * 紫
         */
        public static final int holo_purple=0x7f040006;

        /**
         * ダークレッド
         */
        public static final int holo_red_dark=0x7f040005;

        /**
         * 薄い赤
         */
        public static final int holo_red_light=0x7f040002;
    }

    public static final class dimen {
        public static final int abc=0x7f050002;

        public static final int activity_horizontal_margin=0x7f050000;

        public static final int activity_vertical_margin=0x7f050001;
    }

    public static final class drawable {
    	
        public static final int ali=0x7f020000;

        public static final int beauty=0x7f020001;

        public static final int ic_launcher=0x7f020002;

        public static final int progress_bar_horizontal=0x7f020003;

        public static final int transparent_background=0x7f020006;

        public static final int videoicon=0x7f020004;

        public static final int wx=0x7f020005;
    }

    public static final class id {
        public static final int progress_indicator = 0x7f070009;
        public static final int alipay=0x7f070001;
        public static final int container = 0x7f070004;
        public static final int image=0x7f070000;
        public static final int my_profile_tracker = 0x7f070008;
        public static final int webview = 0x7f07000b;
        public static final int swipe_container = 0x7f07000a;
        public static final int textView1=0x7f070002;
        public static final int video_landport = 0x7f070006;
        public static final int  video_view= 0x7f070005;
        public static final int  video_webview= 0x7f070007;
        public static final int  wxpay =0x7f070003;
    }

    public static final class layout {
    	
        public static final int activity_beauty=0x7f030000;//美女
        public static final int dialog_paytype=0x7f030001;
        public static final int paly=0x7f030002;
        public static final int progress_horizontal = 0x7f030003;
        public static final int video_loading_progress = 0x7f030004;
        public static final int  webmain= 0x7f030005;
    }

    public static final class string {
        public static final int action_settings = 2131099650;
        
        public static final int app_name = 2131099648;
        
        public static final int hello_world = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;

        public static final int AppTheme = 2131165185;
    }
}
