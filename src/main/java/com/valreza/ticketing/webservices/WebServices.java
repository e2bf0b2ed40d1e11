package com.valreza.ticketing.webservices;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valreza.ticketing.AppUtils;
import com.valreza.ticketing.Volley_Controller;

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

    /** Tells the server that the user left a held booking (its PD number, booking and terminal); the answer is not awaited. */
    public static String DELETE_URL(Context context, String pdNumber, String bookNumber, String terminal) {
        String url = BASE_URL(context) + "action=DeleteBooking&PD_Number=" + pdNumber + "&BookNo=" + bookNumber
                + "&Terminal=" + terminal;
        Volley_Controller.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, reply -> { }, error -> { }));
        return url;
    }

    /** Makes that saved card or JazzCash account the member's default. */
    public static String DEFAULT_CARD_TRANS(Context context, String recurrenceId, String memberId) {
        return BASE_URL(context) + "action=DefaultCardTrans&RECURRENCE_ID=" + recurrenceId + "&MEMBER_ID=" + memberId;
    }

    /** Removes that saved card or JazzCash account. */
    public static String DELETE_CARD(Context context, String recurrenceId) {
        return BASE_URL(context) + "action=DeleteCard&RECURRENCE_ID=" + recurrenceId;
    }
}
