package com.valreza.ticketing.webservices;

import android.content.Context;
import android.net.Uri;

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

    public static Map<String, String> ATTRIBUTE_USER_COUNT() {
        return new HashMap<>();
    }

    /** The change-password call; ChangePasswordStringRequest posts its parameters. */
    public static String CHANGE_PASSWORD(Context context) {
        return BASE_URL(context) + "action=changePassword";
    }

    /** The forgot-password call for an account (phone or miles) number: the server sends a new password to the mobile. */
    public static String FORGOT_PASSWORD(String accountNumber) {
        return BASE_URL(Volley_Controller.getInstance()) + "action=forgotPassword&Daewoo_PD_Number=" + Uri.encode(accountNumber);
    }

    /** The card top-up page for that wallet and amount. */
    public static String TOP_UP_CARD(Context context, String pdNumber, String platform, String userType, int amount) {
        return AppUtils.server_url + AppUtils.top_up_method + "PD_Number=" + Uri.encode(pdNumber) + "&Platform="
                + Uri.encode(platform) + "&USER_TYPE=" + Uri.encode(userType) + "&Amount=" + amount;
    }

    public static Map<String, String> ATTRIBUTE_JAZZ_CASH_TOP_UP(String action, String phone, String pdNumber,
                                                                 String platform, int amount, String userType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("Phone", phone);
        params.put("PD_Number", pdNumber);
        params.put("Platform", platform);
        params.put("Amount", String.valueOf(amount));
        params.put("USER_TYPE", userType);
        return params;
    }

    public static Map<String, String> ATTRIBUTE_WALLET_DETAIL(String action, String pdNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("PD_Number", pdNumber);
        return params;
    }

    /** The seat map of one bus on one day: its booked seats, quota seats and seat fares. */
    public static String BUS_BUY_TICKET_URL(Context context, String date, String schedule_code, int departure_seq,
                                            int arrival_seq, String rout_name, int bustype, String depart_no,
                                            String arrival_no, int t_code) {
        return BASE_URL(context) + "action=getSeats&date=" + date + "&scheduleCode=" + schedule_code
                + "&departureSeq=" + departure_seq + "&arrivalSeq=" + arrival_seq + "&routeCode=" + rout_name
                + "&busType=" + bustype + "&departureId=" + depart_no + "&arrivalId=" + arrival_no + "&timeCode=" + t_code;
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
