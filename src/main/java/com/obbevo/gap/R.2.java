package com.obbevo.gap;

/** @noinspection ALL*/
public final class R {
    private R() {
    }

    public static final class drawable {
        public static int app_banner=0x7f0800b5;
        public static int lebian_main_background_normal_1=0x7f080129;
        public static int lebian_main_background_normal_2=0x7f08012a;
        public static int lebian_main_background_normal_3=0x7f08012b;
        public static int lebian_main_background_normal_4=0x7f08012c;

        private drawable() {
        }
    }

    public static final class id {
        public static int unitySurfaceView=0x7f0a0317;

        private id() {
        }
    }

    public static final class mipmap {
        public static int app_icon=0x7f0f0000;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name=0x7f1100a1;
        public static int com_google_firebase_crashlytics_mapping_file_id=0x7f1100ae;
        public static int default_web_client_id=0x7f1100f0;
        public static int facebook_app_id=0x7f1100f5;
        public static int fb_login_protocol_scheme=0x7f1100f9;
        public static int game_view_content_description=0x7f110100;
        public static int gcm_defaultSenderId=0x7f110101;
        public static int google_api_key=0x7f110102;
        public static int google_app_id=0x7f110103;
        public static int google_crash_reporting_api_key=0x7f110104;
        public static int google_storage_bucket=0x7f110105;
        public static int mk_dmm_pay_key=0x7f110126;
        public static int mk_onestore_pay_key=0x7f110159;
        public static int project_id=0x7f1101a6;
        public static int server_client_id=0x7f1101b3;

        private string() {
        }
    }

    public static final class style {
        public static int BaseUnityTheme=0x7f1200a2;
        public static int UnityThemeSelector=0x7f120131;
        public static int UnityThemeSelector_Translucent=0x7f120132;

        private style() {
        }
    }
}
