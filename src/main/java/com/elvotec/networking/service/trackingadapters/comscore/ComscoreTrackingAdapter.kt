/*
 * Connects the app's tracking interface to comScore analytics when the configuration enables it.
 * initialize registers a publisher client seeded with an unknown consent label and starts the SDK.
 * It then launches a collector in the given scope that rewrites that label whenever the stored
 * share-usage-data value changes. adapterReady becomes true at the end of initialize whether
 * comScore is enabled or not, and screen views pass the screen's raw value as the category.
 */
package com.elvotec.networking.service.trackingadapters.comscore

import android.content.Context

import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingScreenName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class ComscoreTrackingAdapter(
    private val scope: CoroutineScope,

    private val configuration: Configuration,
    private val context: Context,
    private val localStorageService: LocalStorageService,

    ) : TrackingAdapter {

    /**
     * Internal, so it can be read and written from the same module; it only turns true at the end
     * of initialize and nothing here resets it.
     */
    internal val adapterReady = MutableStateFlow(false)

    override val adapterReadyStateFlow: StateFlow<Boolean> = adapterReady.asStateFlow()

    override suspend fun initialize() {
        // A missing flag falls back to false, so nothing is registered or started, yet readiness
        // is still set below.
        if (configuration.boolean(COMSCORE_KEY_IS_ENABLED, false)) {
            val rbClient: PublisherConfiguration = PublisherConfiguration.Builder()
                .publisherId(configuration.string(COMSCORE_KEY_PUBLISHER_ID))
                .persistentLabels(
                    mapOf(
                        ComscoreLabel.UserConsent to ComscoreUserConsent.Unknown
                    )
                )
                .build()
            Analytics.getConfiguration().addClient(rbClient)
            Analytics.start(context)

            // Keep the consent label in sync with the user's share-usage-data setting
            scope.launch {
                // distinctUntilChanged drops repeated values, so each real change gives one label
                // update and one hidden event; the collector lives as long as scope.
                localStorageService.shareUsageData
                    .distinctUntilChanged()
                    .collect { usageData ->
                        rbClient.setPersistentLabel(ComscoreLabel.UserConsent.value, usageData.toUserConsent().value)
                        Analytics.notifyHiddenEvent()
                    }
            }
        }

        // Set before the collector has necessarily emitted, so readiness does not mean the consent
        // label is current.
        adapterReady.value = true
    }

    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        Analytics.notifyViewEvent(mapOf(ComscoreEventParam.Category to screenName.rawValue))
    }

    /**
     * Shadows the standard to inside this class, so Category to "home" becomes the pair
     * (Category.value, "home").
     */
    private infix fun <A: ComscoreEventParam, B> A.to(that: B): Pair<String, B> {
        return value to that
    }

    /**
     * Converts both sides to strings, giving the String-to-String map passed to persistentLabels.
     */
    private infix fun <A: ComscoreLabel, B: ComscoreUserConsent> A.to(that: B): Pair<String, String> {
        return value to that.value
    }

    /**
     * Nullable receiver, so an unset preference maps to Unknown rather than No.
     */
    private fun Boolean?.toUserConsent(): ComscoreUserConsent {
        return when (this) {
            true -> ComscoreUserConsent.Yes
            false -> ComscoreUserConsent.No
            null -> ComscoreUserConsent.Unknown
        }
    }

}
