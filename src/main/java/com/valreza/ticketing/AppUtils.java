/*
 * Holds the network endpoints the app uses, as fixed base addresses, relative method names and
 * full URLs. Several full URLs are built by joining a base from Config or SERVER_DOMAIN with a
 * path. Fields without final are plain static strings, so code elsewhere can reassign them at
 * runtime.
 */
package com.valreza.ticketing;

import com.valreza.ticketing.utils.Config;

public class AppUtils {
    public static final String Fastex_Base_Url = "http://parcels.example/api/fastex/";
    public static final String server_base_url_fly = "https://203.0.113.20/starter/asmis/api";
    public static final String LOGIN = "login";
    public static final String server_url = "https://mobile.coachline.example/";
    public static final String SERVER_DOMAIN = "http://203.0.113.10:8090/api/";
    public static final String Imagebase = "https://demo.rooms.example/";
    /**
     * Built once, when the class initializes; a later change to SERVER_DOMAIN's text changes this
     * only after a rebuild.
     */
    public static String settingUrl = SERVER_DOMAIN + "settings/getAppSetting?pId=1";
    /**
     * Ends with "userID=", so the caller appends the user id, e.g. "...userID=42".
     */
    public static String versionUrl = SERVER_DOMAIN + "settings/getVersion1?PlatformID=1&userID=";
    /**
     * Relative method names ending in "?" expect query parameters appended directly, e.g.
     * "Signup.aspx?" + "a=1".
     */
    public static final String server_base_url = "API.ashx?";
    public static final String Sign_Up__User = Config.Base_Url_User_2+"api/daewooauth/v2/verifyUser1";
    public static final String xapikey_signUp = "YOUR_API_KEY";

    public static final String sign_up_method = "Signup.aspx?";
    public static final String payment_method = "Register.aspx?";
    public static final String payment_rebuy_method = "ReBuyTicket.aspx?";
    public static final String buy_method = "BuyTicket.aspx?";
    public static final String top_up_method = "Topup.aspx?";
    public static final String getBusinessCategories = "getBusinessCategories";
    public static final String getBusinesses = "getBusinesses";


    public static String getHS = Config.Base_Url_Phone_API_2 + "api/ad/getHS";
    public static String getHS1 = Config.Base_Url_Phone_API_2 + "api/ad/getHS1";
    /**
     * Ends with "pdmNo=", so the caller appends the number to query.
     */
    public static String countUrl = Config.Base_Url_Phone_API_2 + "api/users/getPoints?pdmNo=";
    public static String getspecialAdds = Config.Base_Url_Phone_API_2 + "api/ad/getSpecial";
    public static String BASE_URL = "http://203.0.113.10:8091/api/";
    public static String BASE_URL2 = "http://203.0.113.10:8091/api/hotels/v1/hotels?";
    public static String SignUp = "register";
    public static String sendCode = "SendCode";
    public static String verifyCode = "verifyCode";
    public static String getLocations = "hotels/v1/hotels";
    /**
     * Relative path that must be prefixed with a base such as BASE_URL and suffixed with the
     * booking number; notifi_refund holds the same text.
     */
    public static String orderbook = "order/checkBookingReview?bookingNo=";
    public static String notifi = Config.Base_Url_Phone_API_2 + "api/schedule/offeredAlternateBussesWithDBD?Departure=";
    public static String notifi_refund = "order/checkBookingReview?bookingNo=";
    public static String errorlog = "http://203.0.113.10:8093/api/log/log";
}
