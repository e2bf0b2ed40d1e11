package com.valreza.ticketing;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.valreza.ticketing.model.AppSetting;

import java.io.File;
import java.util.ArrayList;

/**
 * The application: it owns the app's one Volley request queue.
 */
public class Volley_Controller extends Application {

    /** The one setting that points every host the code names at another server: the system property
     *  ticketing.server (such as http://127.0.0.1:8089). Without it, the code's own hosts stay. */
    public static final String SERVER_SETTING = "ticketing.server";

    /** The app's settings from the server, in the server's order; SettingsService fills it. */
    public static ArrayList<AppSetting> arraylist;
    /** The addresses of the home screen's slider images. */
    public static ArrayList<String> array_image = new ArrayList<>();
    /** The meal box of the booking in hand (allowed, price, add-on code), and its codes, shared by the
     *  booking screens, the confirmation screen and its add-on list. */
    public static boolean BoxAllowed = false;
    public static String BoxPrice = "0";
    public static String BoxCode = "9";
    public static String BookCode1;
    public static ArrayList<String> addonArrayList1 = new ArrayList<>();
    public static String BOOKM_TERMINAL;
    public static String BOOKM_CODE;

    private static Volley_Controller mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized Volley_Controller getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack(Volley_Controller::route)));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /** Puts the server of the setting in place of the scheme, host and port of url. */
    public static String route(String url) {
        String server = System.getProperty(SERVER_SETTING);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]*/?", server.endsWith("/") ? server : server + "/");
    }
}
