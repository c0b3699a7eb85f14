/*
 * Holds the app's fixed strings: HTTP endpoint addresses built on one base URL, user-field key
 * names, two site labels and a request timeout value.
 */
package com.selrerio.cwcwallet.Common;

public class Defined {

    /**
     * Every endpoint is SERVER plus a path, so changing SERVER moves them all. SERVER is read from
     * the system property cwcwallet.server.
     */
    private static final String SERVER = System.getProperty("cwcwallet.server", "https://coinservice.example/");
    /**
     * All endpoints are concatenated once at class load, so a later change to the property has no
     * effect; the base must end with "/" because no path starts with one.
     */
    public static final String URL_API_IS_USER = SERVER + "api/is_user.php";
    public static final String URL_API_CHANGE_PASS = SERVER + "member/change_api";
    public static final String URL_API_BORAD = SERVER + "board_write_pw_api";
    public static final String URL_API_CREATE_ACCOUNT = SERVER + "member/join_api";
    public static final String URL_API_CHECK_PIN = SERVER + "member/pin_api";
    public static final String URL_API_WALLET_INFO = SERVER + "balance_api";
    public static final String URL_API_WALLET_HIST = SERVER + "history_api";
    public static final String URL_API_SEND_COIN = SERVER + "send_coin_api";
    public static final String URL_API_LOGIN = SERVER + "member/login_api";


    /**
     * Each of these values spells its own constant name.
     */
    public static final String USER_UNIQUE_ID = "USER_UNIQUE_ID";
    public static final String USER_PASS = "USER_PASS";
    public static final String USER_ID = "USER_ID";
    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";
    public static final String USER_ADDR = "USER_ADDR";
    public static final String SITE_DOMAIN = "CWC";
    public static final String SITE_ETH = "ETH";
    public static final int HTTP_REQUEST_TIMEOUT = 5000;
}
