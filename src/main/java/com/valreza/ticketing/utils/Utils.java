package com.valreza.ticketing.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valreza.ticketing.R;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.model.Bus_Departure_And_Arrival;
import com.valreza.ticketing.model.Card_info_list;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.ui.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import me.drakeet.materialdialog.MaterialDialog;

public class Utils {

    private static final String PREFS = "ticketing";
    private static final String USER = "user";
    private static final String MESSAGES = "messages";
    private static final String TOKEN = "token";
    private static final String TOKEN_SENT = "token_sent";
    private static final String DEPARTURE = "departure";
    private static final String CARDS = "cards";

    /** Set when the user goes to pay, cleared when the dashboard's menu is used. */
    public static boolean _IS_PAY_CLICK = false;
    /** Set when seats are held for a booking. */
    public static boolean _IS_SEAT_BOOK = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static User GET_USER_FROM_SHARED_PREFS(Context context) {
        return new Gson().fromJson(prefs(context).getString(USER, null), User.class);
    }

    public static void SAVE_USER_TO_SHAREDPREFS(Context context, User user) {
        prefs(context).edit().putString(USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    public static boolean DETECT_INTERNET_CONNECTION(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tells the user that the session is over; OK signs the user out and opens the login screen. */
    public static void ShowSessionOut(String message, final Activity activity) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("Session");
        dialog.setMessage(message);
        dialog.setPositiveButton(activity.getString(R.string.ok), v -> {
            dialog.dismiss();
            SAVE_USER_TO_SHAREDPREFS(activity, null);
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
            activity.finish();
        });
        dialog.show();
    }

    public static void GotoPlayStore(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static void saveArrayList(ArrayList<String> list, String key, Context context) {
        prefs(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    public static void TOAST_ERROR(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void TOAST_ERROR_RESPONSE(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void TOAST_NO_INTERNET_CONNECTION(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** A message with its title and an OK button that closes it. */
    public static void _Show_Ok_Dialog(Context context, String title, String message) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(context.getString(R.string.ok), v -> dialog.dismiss());
        dialog.show();
    }

    /** The booking messages kept on the device, a JSON array as text, or null. */
    public static String getMessageList(Context context) {
        return prefs(context).getString(MESSAGES, null);
    }

    public static void saveMessageList(Context context, String messages) {
        prefs(context).edit().putString(MESSAGES, messages).apply();
    }

    /** The push token of this device, or "" before one came. */
    public static String GetUserToken(Context context) {
        return prefs(context).getString(TOKEN, "");
    }

    /** Keeps a new push token; it has still to be sent to the server. */
    public static void SaveToken(Context context, String token) {
        prefs(context).edit().putString(TOKEN, token).putBoolean(TOKEN_SENT, false).apply();
    }

    public static boolean isTokenSendToServer(Context context) {
        return prefs(context).getBoolean(TOKEN_SENT, false);
    }

    /** Sends the push token with the signed-in user's PD number; once the server has it, it is not sent again.
     *  With no user signed in nothing is sent: the buy screens send it once there is one. */
    public static void sendRegistrationToServer(final String token, Context context) {
        final Context app = context.getApplicationContext();
        User user = GET_USER_FROM_SHARED_PREFS(app);
        if (user == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("pdmNo", user.getPD_Number());
            body.put("token", token);
        } catch (JSONException e) {
            return;
        }
        Volley_Controller.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                Config.Base_Url_Phone_API_2 + "api/users/saveToken", body, response -> {
            if (response.optBoolean("Success") && token.equals(GetUserToken(app))) {
                prefs(app).edit().putBoolean(TOKEN_SENT, true).apply();
            }
        }, error -> { }));
    }

    /** The departure terminals kept on the device, or null. */
    public static Bus_Departure_And_Arrival GET_DEPARTURE_FROM_SHARED_PREFS(Context context) {
        return new Gson().fromJson(prefs(context).getString(DEPARTURE, null), Bus_Departure_And_Arrival.class);
    }

    /** The bus terminals that ship with the app (res/values/strings_complaints.xml), their codes and names. */
    public static Bus_Departure_And_Arrival GetDepartureList() {
        Resources res = Volley_Controller.getInstance().getResources();
        Bus_Departure_And_Arrival terminals = new Bus_Departure_And_Arrival();
        Collections.addAll(terminals.get_TERMINAL_CODE(), res.getStringArray(R.array.terminal_codes));
        Collections.addAll(terminals.get_TERMINAL_NAME(), res.getStringArray(R.array.terminal_names));
        return terminals;
    }

    /** The arrival terminals: the same terminals as the departures. */
    public static Bus_Departure_And_Arrival GetArrivals() {
        return GetDepartureList();
    }

    /** The time millis as the server writes dates: yyyy-MM-dd'T'HH:mm:ss. */
    public static String GetServerDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** The user's saved cards and JazzCash accounts kept on the device, or null. */
    public static Card_info_list GET_USER_CARD_FROM_SHARED_PREFS(Context context) {
        return new Gson().fromJson(prefs(context).getString(CARDS, null), Card_info_list.class);
    }

    public static void SAVE_USER_CARD_TO_SHAREDPREFS(Context context, Card_info_list cards) {
        prefs(context).edit().putString(CARDS, cards == null ? null : new Gson().toJson(cards)).apply();
    }

    public static boolean IS_EMAIL_VALID(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isStringContainsNumber(String text) {
        return text != null && text.matches(".*\\d.*");
    }
}
