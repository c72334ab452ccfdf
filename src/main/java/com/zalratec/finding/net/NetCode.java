/*
 * Holds numeric result codes as static ints. Several names share a value, such as -2 for network
 * error, load failed, param invalid and forbidden, so a code equal to -2 matches each of them and
 * comparison alone cannot tell them apart.
 */
package com.zalratec.finding.net;

/**
 * 返回码
 */

public class NetCode {

    public static int CODE_NETWORK_ERROR  = -2;
    public static int CODE_CONNECT_FAILED = -3;
    public static int CODE_LOAD_FAILED    = -2;

    public static int CODE_TOKEN_EXPIRED  = 10;
    public static int CODE_ACCOUNT_LOCKED = 11;

    public static int CODE_ACCOUNT_BANNED = 12;
    public static int CODE_VERSION_TOO_LOW = 13;
    public static int CODE_SERVER_BUSY    = 14;


    public static int CODE_OK      = 0;
    public static int CODE_UNKNOWN = -1;

    public static int CODE_SUCCESS_ALT = 0;
    public static int CODE_CANCELLED = -1;
    public static int CODE_PARAM_INVALID = -2;
    public static int CODE_SIGN_INVALID = -3;

    public static int CODE_NOT_LOGGED_IN = -1;
    public static int CODE_FORBIDDEN = -2;
    public static int CODE_NOT_FOUND = -3;
    public static int CODE_RATE_LIMITED = -4;
    public static int CODE_DATA_ERROR = -5;



}
