package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging), Google's
 * push service, which is not rebuilt: the served SDK gets its token only from Google's servers.
 * Only the members the app calls. The token is this install's own, made once at random and kept on
 * the device; pushes reach the app as the host hands them to its FirebaseMessagingService.
 */
public class FirebaseMessaging {
    private static final String PREFERENCES = "com.google.firebase.messaging";
    private static final String TOKEN = "token";

    private final SharedPreferences preferences;

    private FirebaseMessaging(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The client of the default FirebaseApp's application. */
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    /** This install's push token, the same on every launch. */
    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            String token = preferences.getString(TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(TOKEN, token).commit();
            }
            return Tasks.forResult(token);
        }
    }
}
