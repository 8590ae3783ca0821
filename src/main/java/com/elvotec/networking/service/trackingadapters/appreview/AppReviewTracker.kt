/*
 * Turns tracking calls into in-app review signals in AppReviewStorage: showing the SRP_LIST screen
 * marks the store ready for a prompt, and PDP_VIEW, FAVORITE and LEAD_SUBMISSION events each add
 * one to their own stored counter. Every path first checks the IN_APP_REVIEW_ENABLED remote flag.
 * The adapter reports not ready until initialize runs.
 */
package com.elvotec.networking.service.trackingadapters.appreview

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.stores.AppReviewStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class AppReviewTracker(
    private val appReviewStore: AppReviewStorage,
    private val configuration: Configuration
) : TrackingAdapter {

    override val adapterReadyStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private fun isEnabled(): Boolean {
        // Read on every call, so a changed flag applies from the next screen or event; true is
        // passed as the default.
        return configuration.boolean(
            RemoteConfigurationKeys.IN_APP_REVIEW_ENABLED,
            defaultValue = true
        )
    }

    override suspend fun initialize() {
        // Initialization only flips the ready state; nothing else is prepared.
        adapterReadyStateFlow.value = true
    }

    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        if (screenName == TrackingScreenName.SRP_LIST && isEnabled()) {
            // Only ever sets the flag to true; nothing here clears it.
            appReviewStore.setReadyForPrompt(true)
        }
    }

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        if (!isEnabled()) return

        when (event) {
            TrackingEvent.PDP_VIEW -> {
                // Reads the current stored count once and writes it back plus one, e.g. 4 becomes
                // 5.
                val count = appReviewStore.pdpCount.first() + 1
                appReviewStore.setPdpCount(count)
            }
            TrackingEvent.FAVORITE -> {
                val count = appReviewStore.favoriteCount.first() + 1
                appReviewStore.setFavoriteCount(count)
            }
            TrackingEvent.LEAD_SUBMISSION -> {
                val count = appReviewStore.leadCount.first() + 1
                appReviewStore.setLeadCount(count)
            }
            else -> { /* Not relevant to In-App Review logic */ }
        }
    }
}
