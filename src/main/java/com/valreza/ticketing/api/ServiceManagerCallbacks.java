/*
 * Receives the outcome of a ServiceManager fetch: the parsed reply or the failure.
 */
package com.valreza.ticketing.api;

import org.json.JSONObject;

public interface ServiceManagerCallbacks {
    void onSuccess(JSONObject object);

    void onError(ServiceError error);
}
