package com.valreza.ticketing.webservices;

import android.content.Context;

import com.valreza.ticketing.AppUtils;

import java.util.HashMap;
import java.util.Map;

/** The addresses of the app's server calls and the form parameters they send. */
public class WebServices {

    public static String BASE_URL(Context context) {
        return AppUtils.server_url + AppUtils.server_base_url;
    }

    public static String LOGIN_USER(Context context) {
        return BASE_URL(context) + "action=" + AppUtils.LOGIN;
    }

    public static Map<String, String> ATTRIBUTE_LOGIN_USER(String pdNumber, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("action", AppUtils.LOGIN);
        params.put("Daewoo_PD_Number", pdNumber);
        params.put("Password", password);
        return params;
    }

    /** The change-password call; ChangePasswordStringRequest posts its parameters. */
    public static String CHANGE_PASSWORD(Context context) {
        return BASE_URL(context) + "action=changePassword";
    }

    /** The forgot-password call for an account (phone or miles) number: the server sends a new password to the mobile. */
    public static String FORGOT_PASSWORD(String accountNumber) {
        return BASE_URL(null) + "action=forgotPassword&Daewoo_PD_Number=" + android.net.Uri.encode(accountNumber);
    }
}
