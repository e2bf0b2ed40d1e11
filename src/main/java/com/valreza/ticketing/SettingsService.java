/*
 * Loads the app's settings and header-slider image paths into Volley_Controller's shared lists.
 * The settings request is sent from onCreate, not from onHandleIntent, which is empty, so creating
 * the service is what triggers it. The settings response holds a "Settings" string with a JSON
 * array; each element becomes an AppSetting in Volley_Controller.arraylist. After that, the values
 * of the last element are sent as a local broadcast. requester and AddFromServer each fill
 * Volley_Controller.array_image from the getHS endpoint, reading "Image_url" and "sc_image_path"
 * respectively. Static fields carry the last parsed values across instances.
 */
package com.valreza.ticketing;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valreza.ticketing.api.ServiceError;
import com.valreza.ticketing.api.ServiceManager;
import com.valreza.ticketing.api.ServiceManagerCallbacks;
import com.valreza.ticketing.model.AppSetting;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsService extends IntentService {

    private static final String TAG = "BroadcastService";
    /**
     * These statics hold the values of the element parsed most recently; each loop pass overwrites
     * them, and they keep their values between service instances.
     */
    private static int SettingID;
    private static int SettingValue;
    private static String SettingName;
    private static String BK_MSG;
    private static String BK_TIME;
    Context context;

    public SettingsService() {
        // The name is passed to IntentService for its worker thread.
        super("SettingsService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start the service but not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Runs once per service creation, on the main thread; Volley delivers the response later
        // through the listener.
        Check_App_Settings();

    }

    private void Check_App_Settings() {
        // Without a connection nothing is sent, no broadcast follows, and arraylist keeps its
        // previous contents.
        if (!Utils.DETECT_INTERNET_CONNECTION(context)) {
            return;
        }

        String url = AppUtils.settingUrl;

        //..................................All Settings of the user..........................................//

        StringRequest settingsRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Replaced before parsing; if parsing fails partway, the list keeps
                            // only the entries added before the failure.
                            Volley_Controller.arraylist = new ArrayList<>();

                            JSONObject settingsResponse = new JSONObject(response);
                            // "Settings" arrives as a string holding JSON, so it is parsed a
                            // second time below.
                            String json_string_setting = settingsResponse.getString("Settings");
                            // BKTime is read once at the top level and attached to every
                            // AppSetting.
                            BK_TIME = settingsResponse.getString("BKTime");

                            JSONArray jsonArray = new JSONArray(json_string_setting);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Values come as strings and are parsed to int; a non-numeric
                                // value throws NumberFormatException, which is caught below, stops
                                // the loop and skips the broadcast.
                                SettingID = Integer.parseInt(object.getString("SettingID"));
                                SettingValue = Integer.parseInt(object.getString("SettingValue"));
                                SettingName = object.getString("SettingName");
                                BK_MSG = object.getString("SettingMessage");
                                Volley_Controller.arraylist.add(new AppSetting(SettingID, SettingValue, SettingName, BK_MSG, BK_TIME));
                            }

                            // Broadcast the values of the last setting
                            Intent localIntent =new Intent("com.app.daewoo.miles.booking.settings");
                            // Sent as a String, e.g. 3 becomes "3". With an empty array, the
                            // broadcast carries the statics left from an earlier response, or "0"
                            // and null on the first run.
                            localIntent.putExtra("SettingValue", "" + SettingValue);
                            localIntent.putExtra("BK_MSG", BK_MSG);
                            localIntent.putExtra("BK_TIME", BK_TIME);
                            // LocalBroadcastManager delivers only to receivers registered inside
                            // this app's process.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);

                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
        };
        // Adding request to request queue
        settingsRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_Controller.getInstance().addToRequestQueue(settingsRequest);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        // The message says "Timer cancelled", but the only step here is the normal destroy.
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    public void requester() {
        // The list is cleared before the request, so readers see it empty until the response
        // arrives and paths are appended.
        Volley_Controller.array_image.clear();
        ServiceManager.fetchObject_get("", Config.Base_Url_Phone_API_2 + "api/ad/getHS", SettingsService.this, new ServiceManagerCallbacks() {

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // A missing "HS" array throws JSONException, which leaves the list empty after
                    // the clear above.
                    JSONArray jArray = object.getJSONArray("HS");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jobject = jArray.getJSONObject(i);
                        String sc_image_path = jobject.get("Image_url").toString();
                        Volley_Controller.array_image.add(sc_image_path);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ServiceError error) {
                Log.e("Exception", error.toString());
            }

        });

    }

    //.......Image Slider..........//
    private void AddFromServer() {
        if (!Utils.DETECT_INTERNET_CONNECTION(context)) {
            return;
        }
        // A new list replaces the shared reference, so code still holding the old list does not
        // see the paths added below.
        Volley_Controller.array_image = new ArrayList<>();
        String url = Config.Base_Url_Phone_API_2 + "api/ad/getHS";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    boolean Success = jobj.getBoolean("Success");
                    // Paths are added only when the response's Success flag is true.
                    if (Success == true) {
                        JSONArray HS = jobj.getJSONArray("HS");
                        // An empty array leaves the freshly created list empty.
                        if (HS.length() > 0) {
                            Volley_Controller.array_image.clear();
                            for (int i = 0; i < HS.length(); i++) {
                                JSONObject HS_Object = HS.getJSONObject(i);
                                String image_path = HS_Object.getString("sc_image_path");
                                Volley_Controller.array_image.add(image_path);

                            }

                        }
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return WebServices.ATTRIBUTE_USER_COUNT();
            }

        };
        // A shorter 5-second timeout per attempt than the settings request uses, with the same
        // default retries and backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        Volley_Controller.getInstance().addToRequestQueue(strReq);
    }
}
