/*
 * Posts the registration token to the URL in the server_url string resource on a new background
 * thread, so the blocking HTTP call never runs on the caller's thread. Any error is only logged,
 * so callers get no signal whether registration worked.
 */
package com.rallalia.mobappcreator.FCM;

import android.content.Context;
import android.util.Log;

import com.arenal.app_146935_149398.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FcmHelper {
    private final Context context;
    private final String registrationId;

    public FcmHelper(Context context, String registrationId) {
        this.context = context;
        this.registrationId = registrationId;
    }

    public void registerInBackground() {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.server_url)).openConnection();
                // Enabling output makes the request a POST carrying the token=... body;
                // getResponseCode then sends it and waits for the reply.
                connection.setDoOutput(true);
                connection.getOutputStream().write(("token=" + URLEncoder.encode(registrationId, "UTF-8")).getBytes());
                Log.i("FcmHelper", "Push server answered " + connection.getResponseCode());
            } catch (Exception e) {
                Log.e("FcmHelper", "Token not registered", e);
            }
        }).start();
    }
}
