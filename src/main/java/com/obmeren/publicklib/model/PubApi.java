package com.obmeren.publicklib.model;

/**
 * Addresses of the app's backend. Every one is built on HOST, which the system property
 * scanner.host sets (the local stand-in server by default).
 */
public class PubApi {
    public static final String HOST = System.getProperty("scanner.host", "http://127.0.0.1:8765");

    public static final String API_LOGIN_UUID = HOST + "/scan/api/member/loginUuid";
    public static final String API_LOGIN_PHONE = HOST + "/scan/api/member/loginPhone";
    public static final String API_LOGIN_WX = HOST + "/scan/api/member/loginWx";
    public static final String API_LOGIN_ONECLICK = HOST + "/scan/api/member/loginOneClick";
    public static final String API_USER_INFO = HOST + "/scan/api/member/info";
    public static final String API_BIND_PHONE = HOST + "/scan/api/member/bindPhone";
    public static final String API_BIND_WX = HOST + "/scan/api/member/bindWx";
    public static final String API_BIND_OAID = HOST + "/scan/api/member/bindOaid";

    public static final String API_PAY_ALI = HOST + "/scan/api/pay/ali";
    public static final String API_PAY_ALI_ROUND = HOST + "/scan/api/pay/aliRound";
    public static final String API_PAY_ALI_ROUND_SIGN = HOST + "/scan/api/pay/aliRoundSign";
    public static final String API_PAY_WX = HOST + "/scan/api/pay/wx";
    public static final String API_PAY_INFO = HOST + "/scan/api/pay/info";
    public static final String API_COS_TOKEN = HOST + "/scan/api/cos/token";

    // Pages shown in WebViewActivity: privacy policy, user agreement and the VIP agreements.
    public static final String YINSI = HOST + "/scan/open/yinsi.html";
    public static final String XIEYI = HOST + "/scan/open/xieyi.html";
    public static final String XIEYI_VIP = HOST + "/scan/open/xieyi_vip.html";
    public static final String XIEYI_VIP_AUTO = HOST + "/scan/open/xieyi_vip_auto.html";
    public static final String XIEYI_FINISH_VIP_AUTO = HOST + "/scan/open/xieyi_finish_vip_auto.html";

    // Appended to the device UUID so the backend can tell which app a user came from.
    public static final String API_SOURCE_APP = "_scanner";
    // Pay type selected first on the VIP page: 0 WeChat, 1 Alipay.
    public static final int DEFAULT_PAY_TYPE = 0;
}
