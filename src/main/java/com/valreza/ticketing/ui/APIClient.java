/*
 * Builds a Retrofit client for the server domain as routed by Volley_Controller.route, with Gson
 * decoding replies.
 */
package com.valreza.ticketing.ui;

import android.os.Handler;
import android.os.Looper;

import com.valreza.ticketing.AppUtils;
import com.valreza.ticketing.Volley_Controller;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Each call builds a new Retrofit instance and handler; nothing is cached.
     */
    public static Retrofit getClient() {
        // Callbacks are posted to this main-thread handler, so listeners may touch views directly.
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Volley_Controller.route(AppUtils.SERVER_DOMAIN))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }
}
