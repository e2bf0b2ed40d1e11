/*
 * Sends the change-password fields as a Volley POST form. The constructor fills a map once, and
 * getParams hands that map to Volley, which form-encodes it as the body.
 */
package com.valreza.ticketing.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Posts the account number, the old and the new password and the user type to the change-password call. */
public class ChangePasswordStringRequest extends StringRequest {

    /**
     * Filled only by the constructor; its keys are the server's field names.
     */
    private final Map<String, String> params = new HashMap<>();

    public ChangePasswordStringRequest(String url, String daewooNumber, String oldPassword, String newPassword,
                                       String userType, Response.Listener<String> listener,
                                       Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        params.put("Daewoo_No", daewooNumber);
        params.put("Old_Password", oldPassword);
        params.put("New_Password", newPassword);
        params.put("User_Type", userType);
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns the same map on each call, not a copy.
        return params;
    }
}
