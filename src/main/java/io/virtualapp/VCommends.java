/*
 * Holds app-wide constants: preference keys, intent extras, request codes, storage paths and
 * server endpoint paths. Each endpoint path gets the channel and version query string appended
 * when the class initialises. Callers join a path to BASE_URL, as in BASE_URL +
 * URL_SUBMIT_FEEDBACK. The fields that call Environment or AndroidUtil are evaluated once, when
 * the class is first loaded, so later changes to storage or version are not picked up here.
 */
package io.virtualapp;

import android.os.Environment;

import io.virtualapp.utils.AndroidUtil;

public class VCommends {
    //添加应用需要的值
    public static final String EXTRA_APP_INFO_LIST = "va.extra.APP_INFO_LIST";
    public static final String TAG_ASK_INSTALL_GMS = "va.extra.ASK_INSTALL_GMS";
    public static final String TAG_SHOW_ADD_APP_GUIDE = "Should show add app guide";
    public static final String TAG_NEW_VERSION = "First launch new Version";
    /**
     * Request code for startActivityForResult; keep it different from other request codes handled
     * by the same activity so onActivityResult can tell the results apart.
     */
    public static final int REQUEST_SELECT_APP = 5;
    //代码参数

    public static final String NULL_APP_NAME = "20180521031411.apk";
    public static final String TENCENT_MAP_KEY = "YOUR_TENCENT_MAP_KEY";

    /**
     * As a static final boolean literal this is a compile-time constant, so code that tests it is
     * fixed when that code is compiled; changing the value means recompiling the callers.
     */
    public static final boolean DEBUG = true;

    /**
     * 基础的URL地址
     */
    public static final String BASE_URL = "http://server.example";

    /**
     * The keys from here down are SharedPreferences keys: FeedBackActivity reads USER_ID and
     * writes NEW_MESSAGE, and GesturePasswordActivity reads LOCK_KEY. Renaming a value leaves data
     * already stored under the old key unreachable.
     */
    public static final String LOCK_KEY = "lock_key";
    public static final String SECURITY_KEY = "security_key";
    public static final String USER_ID = "user_id";
    public static final String APP_ID = "app_id";
    public static final String NEW_MESSAGE = "new_message";
    public static final String VIRTUAL_LOCATION = "virtual_location";
    public static final String ADDRESS_LIST = "address_list";
    public static final String ADDRESS_SEARCH_HISTORY_LIST = "address_search_history_list";
    public static final String KEY_LONGITUDE = "key_longitude";
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String IS_FIRST_TOP_HINT = "is_first_top_hint";
    public static final String IS_OPEN_VAPP = "is_open_vapp";
    public static final String IS_FIRST_HOME = "is_first_home";
    public static final String IS_PRETEND_GUIDE = "is_pretend_guide";
    public static final String JOINED_APP_LIST = "joined_app_list";
    public static final String RECOMMEND_NUM = "recommend_num";
    public static final String FIRST_OPEN_DATE = "first_open_date";
    public static final String KEY_EXTENDS_OLD = "key_extends_old";
    public static final String KEY_IS_FIRST_START = "key_is_first_start";
    public static final String IS_SHARE = "is_share";
    public static final String START_SHARE_TIME = "start_share_time";

    public static final String APP_LIST = "app_list";
    public static final String CREATE_SHORTCUT = "create_shortcut";
    public static final String FIRST_SHOW = "first_show";
    public static final String ADS_ID = "ads_id";
    public static final String QQ_NUMBER = "qq_number";
    public static final String START_ADS_ID = "start_ads_id";
    public static final String START_APP_ID = "start_app_id";

    /**
     * Resolved from the external storage directory once, at class load; the field is not final, so
     * other code may reassign it.
     */
    public static String FILE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/double/downApp/";
    public static final String APP_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/skApp/";
    /**
     * Channel and version are read once, at class load. VERSION_QUDAO below is built from them, so
     * these two lines must stay above it because static fields initialise in textual order.
     */
    public static String VQS_QUDAO = AndroidUtil.getChannel();
    public static String VERSION_CODE = AndroidUtil.getAppVersionName();
    /**
     * With channel c1 and version 2.0 this yields "&qudao=c1&version=2.0", and URL_UPDATE then
     * becomes "/Index/update?&qudao=c1&version=2.0". The "&" straight after "?" is part of the
     * built string.
     */
    public static String VERSION_QUDAO = "&qudao=" + VQS_QUDAO+"&version=" + VERSION_CODE ;



    /**
     * APP_DIR and IMAGE_DIR are concatenated from ROOT_DIR at load time, so reassigning ROOT_DIR
     * later does not move them.
     */
    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String APP_DIR = ROOT_DIR + "/vqs/";
    public static String IMAGE_DIR = APP_DIR + "image/";
    /**
     * PEM certificate text kept as one string. Each line ends in "\n" and the text sits between
     * the BEGIN and END markers that PEM parsers expect, so line breaks must be kept if it is
     * edited.
     */
    public static String CODE = "-----BEGIN CERTIFICATE-----\n" +
            "MIIFrjCCBJagAwIBAgIQbk68UeMr05Nr0XdMfsma/jANBgkqhkiG9w0BAQsFADBP\n" +
            "MQswCQYDVQQGEwJDTjEaMBgGA1UEChMRV29TaWduIENBIExpbWl0ZWQxJDAiBgNV\n" +
            "BAMMG0NBIOayg+mAmuWFjei0uVNTTOivgeS5piBHMjAeFw0xNjA4MzEwNjI5MDla\n" +
            "Fw0xOTA4MzEwNjI5MDlaMCMxCzAJBgNVBAYTAkNOMRQwEgYDVQQDDAthcGkudnFz\n" +
            "LmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALMsYdxFLJwgr+oU\n" +
            "uTNlKrDInTxgd9Rzrm+4tq9URl2wr07gsonqxaFIpl5h+JaiMu/oLxQkg7ocUzk2\n" +
            "cfsHobGZC2ErePvGiHsDibnZt/ckKpLrQdRS5X4AUm0FvT3gXg78tB4FvUKQiQYP\n" +
            "9kZ4b69+w1JCKuoRlY48D2f+MjS+uimf5hL+ATr8p6uPtWXJKEG++BSmkzg/DhQe\n" +
            "LahCtJ0luGdLj3gK/oyF5ipK7Okte3gWc1SGlkckcynQFmYxEFNupEIGqrkF8XAh\n" +
            "EIuITaHOD/1ftBIP7Ed5slGG0yOf9KbBQolIjK2JKS7ZqTKKDGLOKQfuqlJpTqh3\n" +
            "+ZH4Ba0CAwEAAaOCArAwggKsMA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAUBggr\n" +
            "BgEFBQcDAgYIKwYBBQUHAwEwCQYDVR0TBAIwADAdBgNVHQ4EFgQUlvSwYjG0VrJX\n" +
            "F9rxv3Jy/qqcTecwHwYDVR0jBBgwFoAUMNp0hvMokFae1zExwr1ZzZMSOR0wfwYI\n" +
            "KwYBBQUHAQEEczBxMDUGCCsGAQUFBzABhilodHRwOi8vb2NzcDIud29zaWduLmNu\n" +
            "L2NhMmcyL3NlcnZlcjEvZnJlZTA4BggrBgEFBQcwAoYsaHR0cDovL2FpYTIud29z\n" +
            "aWduLmNuL2NhMmcyLnNlcnZlcjEuZnJlZS5jZXIwPgYDVR0fBDcwNTAzoDGgL4Yt\n" +
            "aHR0cDovL2NybHMyLndvc2lnbi5jbi9jYTJnMi1zZXJ2ZXIxLWZyZWUuY3JsMBYG\n" +
            "A1UdEQQPMA2CC2FwaS52cXMuY29tME8GA1UdIARIMEYwCAYGZ4EMAQIBMDoGCysG\n" +
            "AQQBgptRAQECMCswKQYIKwYBBQUHAgEWHWh0dHA6Ly93d3cud29zaWduLmNvbS9w\n" +
            "b2xpY3kvMIIBBAYKKwYBBAHWeQIEAgSB9QSB8gDwAHYAaPaY+B9kgr46jO65KB1M\n" +
            "/HFRXWeT1ETRCmesu09P+8QAAAFW32iZKgAABAMARzBFAiBIz2zWIP5IvAumbfC8\n" +
            "fP1s3HgGP10wEleu0WLl8nXtqgIhAKNRgI+lmDL2CyOomfVKZmcr7jbtmGzff0M/\n" +
            "lvS0sGVQAHYApLkJkLQYWBSHuxOizGdwCjw1mAT5G9+443fNDsgN3BAAAAFW32iZ\n" +
            "0gAABAMARzBFAiAGxuCsNykkl4yyrThobRBWLy8HnW+wyfeSY20bd1KbcgIhAI/+\n" +
            "BMdwZ7+1sIh1Utfajf6HRxW0qledCsVVilXzXLjOMA0GCSqGSIb3DQEBCwUAA4IB\n" +
            "AQAWFmi2yErFhtw+nfZMI9Y3QdDkB7Kyywblsh0jHXyduc55vvXSMwcmRKt/zlB5\n" +
            "wnD1wB+mkcsntHBopsh1OuDlYAUoV8WhARQRh/xCwNIqGSgoAsLQtgG0nF7diJnW\n" +
            "EjTWOaAazaN8qEejOi/bWc68/p11HEgGqXtaXoONKKnX2ieqYTZ0HmeTIaydxYLy\n" +
            "07vaofn80isk7/HFRAY/fTQI5Sj+Ce7wOH89dC+VCQeW8HIU2ZsrgRgj5vP+qJih\n" +
            "4W3c/YM1cdafb+bw7cgTRfdd6Bscs5c4VnLLAwpyVU2/42wJmq3l6WUNPUlBROlV\n" +
            "JEa7KJdsa7bXe8uo18uNaQB1\n" +
            "-----END CERTIFICATE-----\n";

    /**
     * Each path is concatenated with VERSION_QUDAO once, at class load. These are non-final
     * strings, so a later change to VERSION_QUDAO does not reach them. Callers prepend BASE_URL to
     * form the full address.
     */
    public static String URL_REGISTER = "/User/login?" + VERSION_QUDAO;
    public static String URL_OPEN_ADVER = "/Index/kp?" + VERSION_QUDAO;
    public static String URL_PUSH_ADVER = "/Index/push?" + VERSION_QUDAO;
    public static String URL_GET_FEEDBACK_LIST = "/Message/news?" + VERSION_QUDAO;
    public static String  URL_SUBMIT_FEEDBACK  = "/Message/feedback?" + VERSION_QUDAO;
    public static String URL_GET_SHARE_INFO = "/Index/share_msg?" + VERSION_QUDAO;
    public static String URL_SHARE_SUCCESS = "/Index/share_success?" + VERSION_QUDAO;

    public static String URL_UPDATE = "/Index/update?" + VERSION_QUDAO;//检查更版本
    public static String URL_READ_MESSAGE = "/User/message?" + VERSION_QUDAO;//获取消息状态
    public static String URL_QUESTION = "/Index/instruction?" + VERSION_QUDAO;//使用说明
    public static String URL_SHOW_NOTICE = "/index/notice?" + VERSION_QUDAO;//获取公告
    public static String URL_GET_DOUBLE_APK = "/package/index2?" + VERSION_QUDAO;//获取双开应用列表

}
