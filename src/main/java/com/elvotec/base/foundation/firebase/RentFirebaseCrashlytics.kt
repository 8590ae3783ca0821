package com.elvotec.base.foundation.firebase

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sets Firebase up for the app and switches crash reporting on.
 *
 * FirebaseApp is initialised here rather than by Firebase's own start-up provider, so that it is
 * ready before Koin builds anything that asks for FirebaseAnalytics, Crashlytics, Messaging or
 * Remote Config. The project's settings (google_app_id, the API key, project id) come from the
 * app's string resources.
 */
object RentFirebaseCrashlytics {

    fun initFirebase(context: Context) {
        // A second call, or a FirebaseApp already made by the start-up provider, is left as it is.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context)
        }
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }
}
