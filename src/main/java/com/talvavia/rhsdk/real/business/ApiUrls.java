/*
 * Builds each server address once, when the class loads, by appending a fixed path to a base read
 * from the shbsdk.base.url system property, with a built-in default.
 */
package com.talvavia.rhsdk.real.business;

public final class ApiUrls {
    /**
     * The property must be set before this class loads and should end with a slash, since every
     * path is appended without one.
     */
    private static final String BASE_URL = System.getProperty("shbsdk.base.url", "https://sdk.example/");
    public static final String CONFIG_URL = BASE_URL + "cs/cconfig";
    public static final String LOGIN_URL = BASE_URL + "cs/login";
    public static final String PAY_PARAMS_URL = BASE_URL + "cs/payparams";
    public static final String HUAWEI_PAY_NOTIFY_URL = BASE_URL + "huawei/sdkPaynotify";
    public static final String CHECK_HOLIDAY_URL = BASE_URL + "cs/checkholiday";
    public static final String GET_ONLINE_TIME_URL = BASE_URL + "cs/getOnlineTime";
    public static final String REPORT_ONLINE_TIME_URL = BASE_URL + "cs/reportOnlineTime";
    /**
     * The privacy and terms addresses end in game_id= so that callers append the id directly.
     */
    public static final String PRIVACY_URL = BASE_URL + "site/privacy?game_id=";
    public static final String TERMS_URL = BASE_URL + "site/terms?game_id=";
}
