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

    /** The seat map of one bus on one day: its booked seats, quota seats and seat fares. */
    public static String BUS_BUY_TICKET_URL(Context context, String date, String schedule_code, int departure_seq,
                                            int arrival_seq, String rout_name, int bustype, String depart_no,
                                            String arrival_no, int t_code) {
        return BASE_URL(context) + "action=getSeats&date=" + date + "&scheduleCode=" + schedule_code
                + "&departureSeq=" + departure_seq + "&arrivalSeq=" + arrival_seq + "&routeCode=" + rout_name
                + "&busType=" + bustype + "&departureId=" + depart_no + "&arrivalId=" + arrival_no + "&timeCode=" + t_code;
    }
}
