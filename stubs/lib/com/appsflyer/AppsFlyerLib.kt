/*
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk). The served SDK is an
 * ad-attribution service that only runs on ART: under Robolectric its background queue fails to
 * initialise its own classes, and Crashlytics then ends the process. Only the members the app
 * calls: events and the install id are kept on the device and written to the log; nothing is sent.
 */
package com.appsflyer

import android.content.Context
import android.util.Log
import com.appsflyer.deeplink.DeepLinkListener
import java.util.UUID

class AppsFlyerLib private constructor() {
    private var started = false
    private var debugLog = false
    private var deepLinkListener: DeepLinkListener? = null
    private val pushDeepLinkPaths = mutableListOf<List<String>>()

    fun init(devKey: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        Log.d(TAG, "init (dev key ${if (devKey.isBlank()) "missing" else "set"})")
        return this
    }

    fun start(context: Context) {
        started = true
    }

    fun setDebugLog(enabled: Boolean) {
        debugLog = enabled
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        if (!started) return
        if (debugLog) Log.d(TAG, "event $eventName $eventValues")
    }

    fun subscribeForDeepLink(listener: DeepLinkListener) {
        deepLinkListener = listener
    }

    fun addPushNotificationDeepLinkPath(vararg path: String) {
        pushDeepLinkPaths += path.toList()
    }

    /** The install's id, made on first use and kept in the app's preferences. */
    fun getAppsFlyerUID(context: Context): String? {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(UID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(UID, it).apply() }
    }

    companion object {
        private const val TAG = "AppsFlyer"
        private const val PREFERENCES = "appsflyer-data"
        private const val UID = "uid"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
