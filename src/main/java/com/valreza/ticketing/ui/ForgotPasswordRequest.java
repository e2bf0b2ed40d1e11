package com.valreza.ticketing.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** Asks the forgot-password call (its URL carries the account number) and hands on its JSON reply. */
public class ForgotPasswordRequest extends JsonObjectRequest {

    public ForgotPasswordRequest(String url, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
    }
}
