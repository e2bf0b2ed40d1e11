/*
 * Builds a GET request for a JSON object and queues it on the application's shared queue, whose
 * network stack passes each URL through Volley_Controller.route before sending.
 */
package com.valreza.ticketing.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valreza.ticketing.Volley_Controller;

/** Fetches JSON objects through the app's request queue. */
public class ServiceManager {

    public static void fetchObject_get(String tag, String url, Context context, final ServiceManagerCallbacks callbacks) {
        // The body is null for a GET. Any Volley error reaches the callback only as its string
        // form.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                callbacks::onSuccess, error -> callbacks.onError(new ServiceError(String.valueOf(error))));
        // The tag lets a caller cancel the request through the queue later.
        request.setTag(tag);
        Volley_Controller.getInstance().addToRequestQueue(request);
    }
}
