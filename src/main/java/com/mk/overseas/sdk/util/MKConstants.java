/*
 * Holds SDK-wide constants. These are the version strings, the channel value, the key names read
 * from configuration, local database and table names, and relative HTTP endpoint paths. It also
 * holds integer codes for pay results and screen orientation. Every endpoint is a path starting
 * with "/". Some carry a "/v1.4.1" segment and others do not, so a path cannot be rebuilt by
 * swapping a shared prefix.
 */
package com.mk.overseas.sdk.util;

/**
 * Only static constants are declared, so the class is used through its fields and never needs an
 * instance.
 */
public class MKConstants {
    /**sdk版本号**/
    public static final String MK_SDK_VERSION = "4.1.2";
    /**
     * The develop version currently equals MK_SDK_VERSION. Update both together unless they are
     * meant to differ.
     */
    public static final String MK_SDK_VERSION_DEVELOP = "4.1.2";
    public static final String MK_CHANNEL = "0_0";
    /**
     * These three hold the names of configuration keys, not the id, key or secret values
     * themselves.
     */
    public static final String MK_GAME_ID = "game_id";
    public static final String MK_LOGIN_KEY = "game_key";
    public static final String MK_PAY_SECRET = "game_secret";
    /**
     * The file name and table name of the SDK's local SQLite order store.
     */
    public static final String DB_NAME = "LdSDK.sqlite";
    public static final String ORDER_TB_NAME = "order_list";

    public static final String HTTP_ACTIVA_SDK = "/device/active";

    public static final String HTTP_SETTING_INIT = "/login/android/hwinits";

    public static final String HTTP_TOKEN_LOGIN = "/v1.4.1/login/hw";
    public static final String HTTP_TOURIST_LOGIN = "/v1.4.1/login/hwStandAlone";
    public static final String HTTP_EMAIL_LOGIN_CHECK = "/v1.4.1/login/hwusernamecheck";
    public static final String HTTP_THREAD_LOGIN = "/v1.4.1/login/hwThirdAccount";
    public static final String HTTP_ACCOUNT_BIND = "/v1.4.1/login/hwBindThirdAccount";
    /**
     * The two web payment paths sit beside the order endpoints and share their "/v1.4.1" prefix.
     */
    public static final String HTTP_CHECK_WEB_ZF_GATE = "/v1.4.1/order/pay/checkwebzf";
    public static final String HTTP_CHECK_WEB_ZF_TRACK = "/v1.4.1/order/pay/paytrack";

    /**邮箱******/
    public static final String HTTP_EMAIL_GET_CODE = "/v1.4.1/login/hwThirdAccountVerifyCode";
    public static final String HTTP_EMAIL_CHECK_CODE = "/v1.4.1/login/hwThirdAccountVerifyCodeCheck";
    public static final String HTTP_EMAIL_CHANGE_PSD = "/v1.4.1/login/hwThirdAccountPasswordModify";

    public static final String HTTP_PUSH_TOKEN_COMMIT = "/message/hw/bindToken";

    //Google 購買記錄購買
    public static final String HTTP_GOOGLE_ORDER = "/v1.4.1/order/hw/add";


    //Google 購買記錄校驗
    public static final String HTTP_GOOGLE_ORDER_VERIFY = "/order/google/pay";
    /**
     * These Google order paths have no version segment, unlike HTTP_GOOGLE_ORDER and
     * HTTP_ORDER_CHECK.
     */
    public static final String HTTP_GOOGLE_SUBS_RECOVER = "/order/google/reportReceipt";
    public static final String HTTP_ORDER_CHECK = "/v1.4.1/order/hw/check";
    public static final String HTTP_GOOGLE_REWARD_CLAIM = "/order/google/reward/receive";

    // Xsolla web-shop token 下發.
    public static final String HTTP_XSOLLA_ORDER_TOKEN = "/v1.4.1/order/hw/token";

    //問卷
    public static final String HTTP_USER_SURVEY_INIT = "/survey/isOpen";
    public static final String HTTP_USER_SURVEY = "/survey/getSurvey";
    public static final String HTTP_USER_OLD_SURVEY = "/survey/getOldSurvey";

    //获取服务器时间
    public static final String HTTP_GET_TIME = "/api/getCurrentTime";

    //获取账号信息
    public static final String HTTP_GET_ACCOUNT_INFO = "/login/getHwAccountInfo";
    //获取角色信息
    public static final String HTTP_GET_ROLE_INFO = "/login/getHwRoleInfo";
    //注销账号
    public static final String HTTP_GET_ACCOUNT_CANCEL_COMPLETE = "/login/deleteHwAccount";
    //撤回注销申请
    public static final String HTTP_GET_ACCOUNT_CANCEL_DELETE = "/login/cancelDeleteHwAccount";
    //获取账号可注销时间
    public static final String HTTP_GET_ACCOUNT_CANCEL_TIME = "/login/getHwAccountCancelTime";

    // 支付結果
    public static final int PAY_SUCCESS = 1;
    /**
     * Pay results use 1 to 3, with success as 1. No result is represented by 0.
     */
    public static final int PAY_CANCEL = 2;
    public static final int PAY_FAIL = 3;

    // 屏幕方向
    public static final int SCREEN_PORTRAIT = 0;
    /**
     * Orientation codes are 0 for portrait and 1 for landscape.
     */
    public static final int SCREEN_LANDSCAPE = 1;

    // naver 功能
    public static final String NAVER_APP_ID = "naverClientId";
    /**
     * These are key names under which the Naver client id, secret and cafe id are looked up.
     */
    public static final String NAVER_APP_KEY = "naverClientSecret";
    public static final String NAVER_CAFE_ID = "naverCafeID";

    //虚拟商品相关地址
    public static final String HTTP_CHECK_VIRTUAL_COIN = "/virtualcoin/check";
    public static final String HTTP_LIST_VIRTUAL_COIN = "/virtualcoin/list";
    public static final String HTTP_VIRTUAL_COIN_XECHANGE = "/virtualcoin/exchange";

    /**
     * These are key names for the Xsolla settings and project id.
     */
    public static final String MK_XSOLLA_PAY_SETTINGS = "xsolla_pay_settings";
    public static final String MK_XSOLLA_PROJECT_ID = "xsolla_project_id";

    /**
     * This shares the value 1 with PAY_SUCCESS, so a bare int cannot tell the two apart without
     * knowing which constant set produced it.
     */
    public static final int RESULT_PAY_FAIL = 1;
}
