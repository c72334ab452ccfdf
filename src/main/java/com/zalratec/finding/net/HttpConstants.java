/*
 * Holds the constants for building API requests: base addresses, method names for the "method"
 * parameter, per-method version strings, query-parameter keys and separator characters. The five
 * base-URL getters are the only code. They read the domain from AppPrefs on every call, so they
 * reflect whatever domain is currently stored rather than the fixed BASE_URL. Several names share
 * one value, so either alias yields the same string.
 */
package com.zalratec.finding.net;

import com.zalratec.finding.AppPrefs;

public class HttpConstants {

      /**
       * Fixed default host ending in a slash, so a path such as api/user can follow it without a
       * separator.
       */
      public static final String BASE_URL = "http://api.app.example/";
    public static final String TEST_BASE_URL = "http://192.168.118.94:8081/";

    /**
     * Reads the domain from AppPrefs on every call, so a changed domain applies to the next call
     * without a restart. The path is appended with no separator, so the stored domain must end in
     * a slash: a domain of "h/" yields "h/api/user".
     */
    public static String getUserBaseUrl() { // api/user
        return AppPrefs.getInstance().getApiDomain() + "api/user";
    }

    /**
     * Same pattern as getUserBaseUrl; the suffix equals API + CHAR_LINE + DEAL.
     */
    public static String getDealBaseUrl() { // api/deal
        return AppPrefs.getInstance().getApiDomain() + "api/deal";
    }

    /**
     * Same domain lookup; like its siblings, the result ends with neither a slash nor a question
     * mark.
     */
    public static String getCallBaseUrl() { // api/call
        return AppPrefs.getInstance().getApiDomain() + "api/call";
    }

    public static String getUploadBaseUrl() { // api/upload
        return AppPrefs.getInstance().getApiDomain() + "api/upload";
    }

    public static String getSystemBaseUrl() { // api/system
        return AppPrefs.getInstance().getApiDomain() + "api/system";
    }

    /**
     * Integer request-method codes; only their identity matters, so 1 and 2 must stay distinct.
     */
    public static final int METHOD_POST = 2;
    public static final int METHOD_GET = 1;

    /**
     * Complete login address with the version already embedded in its query, rather than taken
     * from a VERSION_ constant.
     */
    public final static String LOGIN = "http://api.app.example/api/userlogin&v=1.0";
    public final static String LIST = "http://list.example:8080/list1.html";

    public final static String WEB_USAGE_PROTOCAL = "http://192.168.118.105:7067/protocol/use";
    public final static String WEB_HELP = "http://192.168.118.105:7067/qa/app";

    /**
     * Names of the query parameters carrying the method name and its version; METHOD_ values below
     * fill the first and VERSION_ values fill the second.
     */
    public static final String METHOD = "method";
    public static final String METHOD_VERSION = "v";
    public static final String METHOD_PERSONAL_HOME_PAGE = "userFullInfo";
    public static final String METHOD_GET_CHAT_USERLIST = "getChatUserList";
    public static final String METHOD_GETAPPVERSION = "getAppVersion";
    public static final String METHOD_GET_CODE = "getCode";
    public static final String METHOD_CHECK_CODE = "checkCode";
    public static final String METHOD_IMPROVE_USER_INFO = "improveUserInfo";
    public static final String METHOD_GETAPPVERSIONONBOOT = "getAppVersionOnboot";
    /**
     * Some method names are dotted paths such as feedback.save, while others are single camelCase
     * words; each value is used verbatim, so the exact spelling matters.
     */
    public static final String METHOD_FEEDBACK = "feedback.save";
    public static final String METHOD_USERBRIEFINFO = "userBriefInfo";
    public static final String METHOD_MODIFYUSERINFO = "modifyUserinfo";
    public static final String METHOD_GET_HOME_PAGE = "home";
    /**
     * METHOD_GET_MY_SKILL_LIST and METHOD_MY_SKILL_LIST hold the same value, so both select the
     * same server method.
     */
    public static final String METHOD_GET_MY_SKILL_LIST = "user.skill.my";
    public static final String METHOD_GET_SERVICE_NUM = "call.service.num";
    public static final String METHOD_GET_ACCOUNT_INFO = "getAccountInfo";
    public static final String METHOD_GET_ACCOUNT_CHANGES = "getAccountChanges";
    public static final String METHOD_GET_SKILL_LIST = "skills.list";
    public static final String METHOD_ADD_COMMENT = "addComment";
    public static final String METHOD_ADD_OR_MODI_AUTH = "addOrModiAuth";
    public static final String METHOD_COMMENT_LIST = "commentList";
    public static final String METHOD_MY_SKILL_LIST = "user.skill.my";
    public static final String METHOD_INITAPP = "initApp";
    public static final String METHOD_BANKBIND = "bankBind";
    public static final String METHOD_BANK_BIND_CHECK = "bankBindCheck";
    public static final String METHOD_LOGIN_OUT = "loginout";
    public static final String METHOD_BANK_UN_BIND = "bankUnBind";
    public static final String METHOD_WITH_DRAW_CASH = "withdrawCash";
    public static final String METHOD_BALANCE = "balance";
    /**
     * METHOD_SUBMIT_SKILL and METHOD_POST_SKILL are aliases with the same value.
     */
    public static final String METHOD_SUBMIT_SKILL = "user.skill.save";
    public static final String METHOD_POST_SKILL = "user.skill.save";
    public static final String METHOD_SKILL_CHANGE = "user.skill.status.modify";
    public static final String METHOD_SUBMIT_ORDER = "order";
    public static final String METHOD_DEMANDSUBMIT = "demandsubmit";
    public static final String METHOD_DEMANDDETAIL = "demandDetail";
    public static final String METHOD_GET_DEMAND_LIST = "demandlist";
    public static final String METHOD_PLAN_BID = "planBid";
    public static final String METHOD_PLANBID_SELECT = "planBidConfirm";
    public static final String METHOD_ORDERDETAIL = "orderDetail";
    public static final String METHOD_ORDER_IMRELATED = "orderIMRelated";
    public static final String METHOD_PAYORDER = "payOrder";
    public static final String METHOD_DEAL = "reservation";
    public static final String METHOD_DEAL_LIST_CANCEL_COMMON = "demandCancel";
    public static final String METHOD_DEAL_LIST_TEL = "user.call";
    public static final String METHOD_CHECKPAYRESULTWX = "checkPayResultWX";
    public static final String METHOD_GET_ASSOCIATIVE_WORDS = "suggest";
    public static final String METHOD_UPLOAD_LONLAT = "uploadLonLat";
    public static final String METHOD_PUT_TO_BLACKLIST = "putToBlackList";
    public static final String METHOD_GET_BLACKLIST = "getBlackList";
    public static final String METHOD_USER_CALL_LIST = "user.call.list";
    public static final String METHOD_PLAN_CANCEL = "planCancel";
    public static final String METHOD_MODIFY_ORDER = "orderModify";

    public static final String METHOD_DEAL_BUYER_PLAN_CONFIRM = "orderConfirm";

    public static final String METHOD_GET_APP_SETTINGS = "getAppSettings";

    public static final String METHOD_BINDNEWBANK = "bindNewBank";

    /**
     * Each of the four settings method names for message, shock, voice and refuse-call has a
     * matching VERSION_METHOD_ constant further down.
     */
    public static final String METHOD_SET_USE_MESSAGE = "setUseMessage";

    public static final String METHOD_SET_USE_SHOCK = "setUseShock";

    public static final String METHOD_SET_USE_VOICE = "setUseVoice";

    public static final String METHOD_SET_REFUSE_CALL = "setRefuseCall";

    /**
     * log
     */
    public static final String METHOD_LOG_UPLOAD = "log.upload";
    public static final String METHOD_LOG_SKILLS_CLICK = "skills.click";

    /**
     * Constants
     */
    public static final String LOGINTOCKEN = "loginTocken";
    public static final String APPKEY = "appKey";
    public static final String SIGN = "sign";
    /**
     * Separator pieces; for example CHAR_ASK + METHOD + CHAR_EQUALS + METHOD_GET_CODE produces
     * "?method=getCode".
     */
    public static final String CHAR_AND = "&";
    public static final String CHAR_ASK = "?";
    public static final String CHAR_EQUALS = "=";
    /**
     * Prebuilt form of CHAR_AND + SIGN + CHAR_EQUALS, that is "&sign=".
     */
    public static final String AND_SIGN_EQUALS = "&sign=";
    public static final String AND_METHOD_VERSION_EQUALS = "&v";
    /**
     * The lon and lat prefixes include the trailing equals sign, so the value follows directly:
     * "&lon=" + 12.5 gives "&lon=12.5".
     */
    public static final String AND_LONGITUDE_EQUALS = "&lon=";
    public static final String AND_LATITUDE_EQUALS = "&lat=";
    /**
     * Both messages end in a space so the offending detail can be appended directly.
     */
    public static final String ERROR_NOURL = "Error: httpRequest without url ";
    public static final String ERROR_NOMETHOD = "Error: httpRequest without method ";

    public static final String ANDROID = "android";
    public static final String COMMON = "common";

    public static final String DATA = "data";
    public static final String CODE = "code";

    public static final String CHAR_LINE = "/";

    public static final String VAL = "val";

    public static final int STATUS_LOGIN_INVALIDATE = 101;

    /**
     * key
     */
    public static final String KEY_PAGE_SIZE = "pageSize";
    /**
     * KEY_PAGE_SIZE above and PAGE_SIZE further down both hold pageSize, so either one produces
     * the same key.
     */
    public static final String KEY_LAST_ORDER_ID = "lastOrderId";
    public static final String KEY_LAST_PLAN_ID = "lastPlanId";
    public static final String KEY_LAST_DATE = "lastDate";
    //用户相关
    public static final String KEY_ONLINE = "online";
    /**
     * Same value as LOGINTOCKEN, spelling included; both constants name one key, so changing only
     * one of them makes them differ.
     */
    public static final String KEY_LOGIN_TOKEN = "loginTocken";
    public static final String KEY_PHONENUMBER = "mobile";
    /**
     * Same value as USERID, so KEY_USER_ID and USERID are interchangeable.
     */
    public static final String KEY_USER_ID = "userId";
    //deal need
    public static final String KEY_DEAL_STATE = "state";
    public static final String KEY_FEEDBACK = "feedback";
    public static final String KEY_PLAN_ID = "planId";

    public static final String DRAW_PRICE = "drawPrice";
    /**
     * LOGIN
     */
    public static final String THIRD_ACCOUNT_ID = "thirdAccountId";

    /**
     * CODE
     */
    public static final String VERSION = "version";

    /**
     * USER_INFO
     */
    public static final String IMAGEURL = "imageUrl";
    public static final String USERNICK = "userNick";
    public static final String GENDER = "gender";
    public static final String SEX = "sex";
    /**
     * The value is spelled exactly as the constant's name; correcting the value would change the
     * key string itself, not just the identifier.
     */
    public static final String BRITHDAY = "brithday";
    public static final String SORTBY = "sortBy";
    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "pageSize";
    public static final String SORT = "sort";
    /**
     * DISTANCE_ASC through SKILLSORT_DESC are option strings in field_direction form.
     */
    public static final String DISTANCE_ASC = "distance_asc";
    public static final String PRICE_ASC = "price_asc";
    public static final String PRICE_DESC = "price_desc";
    public static final String SKILLSORT_DESC = "skillsort_desc";

    public static final String APPVERSION = "appVersion";
    public static final String CURRENTVERSION = "currentVersion";
    public static final String CONTENT = "content";
    public static final String TEXT = "text";
    public static final String SKILL_ID = "skillId";
    public static final String SKILL_STATUS = "skillState";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lon";
    public static final String SERVICEDATE = "serviceDate";
    public static final String PRICE = "price";
    public static final String IMAGE = "image";
    public static final String AUTH_IMAGE = "authImage";
    public static final String CERTIFICATEIID = "certificateiId";
    public static final String AUTHEN_NAME = "authenName";
    public static final String CATEGORYLISTVERSION = "categoryListVersion";
    public static final String CATE_ID = "cateId";
    public static final String ORDERID = "orderId";
    public static final String PRICE_FROM = "pricefrom";
    public static final String PRICE_TO = "priceto";
    public static final String USERID = "userId";
    public static final String USERID1 = "userId1";
    public static final String USERID2 = "userId2";
    public static final String PREPAYID = "prepayId";
    public static final String PAYTYPE = "payType";
    public static final String ORDERPAYID = "orderPayId";
    public static final String WXPAYRESULT = "wxPayResult";
    public static final String USERIDS = "userIds";
    public static final String HEADURL = "headUrl";
    public static final String USERINTRO = "userIntro";
    public static final String DESTUSERID = "destUserId";
    public static final String PIC_MAX_COUNT = "picMaxCount";
    public static final String MY_SKILL = "myskill";
    /**
     * Same value as DESTUSERID.
     */
    public static final String DEAL_LIST_DEST_USER_ID = "destUserId";
    public static final String BUYERID = "buyerId";

    /**
     * The constant named ID holds "dispcateid", not "id"; search by value when tracing where it is
     * used.
     */
    public static final String ID = "dispcateid";
    public static final String NAME = "name";

    public static final String OTHERUSERID = "otherUserId";
    public static final String TOBLACK = "toBlack";
    public static final String LAST_BUYER_CREATE_TIME = "lastBuyerCreateTime";
    public static final String LAST_SELLER_CREATE_TIME = "lastSellerCreateTime";
    public static final String ACCOUNT_BIND_ID = "accountBindId";

    public static final String BANK_CODE = "bankCode";
    public static final String BANK_ACCOUNT_NUMBER = "bankAccountNumber";
    public static final String SELLERID = "sellerId";

    /**
     * Every method version here is "1.0"; each method has its own constant so one can be raised
     * without touching the rest.
     */
    public static final String VERSION_GETAPPVERSIONONBOOT = "1.0";

    public static final String VERSION_GETAPPVERSION = "1.0";

    public static final String VERSION_GET_CODE = "1.0";

    public static final String VERSION_CHECKC_CODE = "1.0";

    public static final String VERSION_IMPROVE_USER_INFO = "1.0";

    public static final String VERSION_FEEDBACK = "1.0";

    public static final String VERSION_MODIFY_ORDER = "1.0";

    public static final String VERSION_USERBRIEFINFO = "1.0";

    public static final String VERSION_WITH_DRAW_CASH = "1.0";

    public static final String VERSION_MODIFYUSERINFO = "1.0";

    public static final String VERSION_GET_HOME_PAGE = "1.0";

    public static final String VERSION_POST_SKILL = "1.0";

    public static final String VERSION_SKILL_CHANGE = "1.0";

    public static final String VERSION_SUBMIT_ORDER = "1.0";

    public static final String VERSION_PLAN_BID = "1.0";
    public static final String VERSION_PLANBID_SELECT = "1.0";

    public static final String VERSION_ORDERDETAIL = "1.0";

    public static final String VERSION_PAYORDER = "1.0";

    public static final String VERSION_CHECKPAYRESULTWX = "1.0";

    public static final String VERSION_COMMENT_LIST = "1.0";

    public static final String VERSION_ADD_OR_MODI_AUTH = "1.0";
    public static final String VERSION_BALANCE = "1.0";
    public static final String VERSION_DEMANDDETAIL = "1.0";
    public static final String VERSION_DEMANDSUBMIT = "1.0";
    public static final String VERSION_GET_ACCOUNT_CHANGES = "1.0";
    public static final String VERSION_GET_ACCOUNT_INFO = "1.0";
    public static final String VERSION_GET_CHAT_USERLIST = "1.0";
    public static final String VERSION_GET_DEMAND_LIST = "1.0";
    public static final String VERSION_GET_MY_SKILL_LIST = "1.0";
    public static final String VERSION_GET_SKILL_LIST = "1.0";
    public static final String VERSION_INITAPP = "1.0";
    public static final String VERSION_MY_SKILL_LIST = "1.0";
    public static final String VERSION_ORDER_IMRELATED = "1.0";
    public static final String VERSION_PLAN_CANCEL = "1.0";
    public static final String VERSION_SUBMIT_SKILL = "1.0";


    /**
     * Gender codes and online codes both use 1 and 2, so a bare number is meaningful only together
     * with the field it belongs to.
     */
    public final static int BOY = 1;
    public final static int GIRL = 2;
    public final static int ONLINE = 1;
    public final static int OFFLINE = 2;

    /**
     * Path segment names; API + CHAR_LINE + USER equals "api/user", the suffix getUserBaseUrl
     * appends to the domain.
     */
    public static final String PLATFORM = "platform";
    public static final String API = "api";
    public static final String CALL = "call";
    public static final String DEAL = "deal";
    public static final String SYSTEM = "system";
    public static final String UPLOAD = "upload";
    public static final String USER = "user";

    /**
     * DEAL_PLAN_ID has the same value as KEY_PLAN_ID, and the DEAL_ buyer, seller and order ids
     * match BUYERID, SELLERID and ORDERID.
     */
    public static final String DEAL_PLAN_ID = "planId";

    public static final String DEAL_BUYER_ID = "buyerId";
    public static final String DEAL_SELLER_ID = "sellerId";
    public static final String DEAL_ORDER_ID = "orderId";
    public static final String DEAL_LOGIN_ROLE = "loginRole";

    public static final String ADDRESS_DETAIL = "addressDetail";
    public static final String ADDRESS = "address";
    /**
     * Fixed private deal, user and upload addresses on the BASE_URL host; unlike getDealBaseUrl
     * and its siblings, they ignore the domain stored in AppPrefs.
     */
    private final static String DEAL_BASE_URL = "http://api.app.example/api/deal";
    private final static String USER_BASE_URL = "http://api.app.example/api/user";
    private final static String UPLOAD_BASE_URL = "http://api.app.example/api/upload";
    public static final String DEAL_BUYER_SURE_SERVICE_DONE = "orderServiceFinish";

    /**
     * Comment field names; ADD_COMMENT_CONTENT, ADD_COMMENT_ORDERID and ADD_COMMENT_IMAGE repeat
     * the values of CONTENT, ORDERID and IMAGE.
     */
    public static final String ADD_COMMENT_CONTENT = "content";
    public static final String ADD_COMMENT_LEVEL = "level";
    public static final String ADD_COMMENT_COMMENTID = "commentId";
    public static final String ADD_COMMENT_ORDERID = "orderId";
    public static final String ADD_COMMENT_IMAGE = "image";

    public static final String VERSION_PERSONAL_HOME_PAGE = "1.0";


    public static final String VERSION_GET_ASSOCIATIVE_WORDS = "1.0";
    /**
     * Fixed system address, likewise independent of the AppPrefs domain.
     */
    private final static String SYSTEM_BASE_URL = "http://api.app.example/api/system";

    public static final String VERSION_UPLOAD_LONLAT = "1.0";

    public static final String VERSION_PUT_TO_BLACKLIST = "1.0";

    public static final String VERSION_GET_BLACKLIST = "1.0";

    public static final String VERSION_DEAL_CODE = "1.0";

    public static final String VERSION_LOGIN_OUT = "1.0";

    public static final String VERSION_USER_CALL_LIST = "1.0";

    public static final String VERSION_METHOD_GET_APP_SETTINGS = "1.0";

    public static final String VERSION_METHOD_BANK_BIND_CHECK = "1.0";

    public static final String VERSION_METHOD_BANKBIND = "1.0";

    public static final String VERSION_METHOD_BANK_UN_BIND = "1.0";

    public static final String VERSION_METHOD_GET_BINDNEWBANK = "1.0";

    public static final String VERSION_GET_SERVICE_NUM = "1.0";

    public static final String VERSION_METHOD_SET_USE_MESSAGE = "1.0";

    public static final String VERSION_METHOD_SET_USE_SHOCK = "1.0";

    public static final String VERSION_METHOD_SET_USE_VOICE = "1.0";

    public static final String VERSION_METHOD_SET_REFUSE_CALL = "1.0";


    /**
     * log
     */
    public static final String VERSION_LOG_UPLOAD = "1.0";
    public static final String VERSION_LOG_SKILLS_CLICK = "1.0";

    /**
     * Ends in CHAR_ASK, so the first query pair can follow without adding a separator; it uses the
     * fixed host, not the AppPrefs domain.
     */
    public static final String URL_GET_VALIDATE_NUM = "http://api.app.example/api/user?";
}
