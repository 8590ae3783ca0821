package com.elvotec.networking.service.trackingadapters.rift

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.Experiment
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.local.LocalStorageRepository
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftEventFactory
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftStartEventFactory
import com.elvotec.rift.RiftService
import com.elvotec.rift.events.RiftEvent

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Tracking adapter which maps [TrackingEvent]s to [RiftEvent]s
 * using the appropriate factory provided by the injected map of factories,
 * based on the event, and automatically attaches the global default parameters
 * (including the local user id) to the event.
 *
 * Includes main logic for vendor-specific `User/Attributes`,
 * `Screen View` and `Start Event` logic.
 */
internal class RiftTrackingAdapter(
    private val configuration: Configuration,
    private val factories: Map<TrackingEvent, RiftEventFactory>,
    private val repository: LocalStorageRepository,
    private val riftService: RiftService,
    private val screenViewFactory: RiftEventFactory,
    private val startEventFactory: RiftStartEventFactory,
) : TrackingAdapter {

    /**
     * ConcurrentHashMap accepts no null values. setGlobalParameter therefore removes the key
     * instead of storing null.
     */
    private val defaultParameters = ConcurrentHashMap<TrackingParameterName, Any>()

    override val adapterReadyStateFlow = MutableStateFlow(false)

    override fun trackException(e: Throwable) {
        super.trackException(e)
    }

    override suspend fun initialize() {
        // This suspends until the repository emits a non-null local user id, so the ready flag
        // turns true only once that id is in the defaults.
        defaultParameters[TrackingParameterName.LOCAL_USER_ID] =
            repository.getLocalUserId().filterNotNull().first()

        adapterReadyStateFlow.value = true
    }

    override fun setGlobalParameter(name: TrackingParameterName, value: Any?) {
        value?.let {
            defaultParameters[name] = it
        } ?: run {
            defaultParameters.remove(name)
        }
    }

    /**
     * Tracks a start event for the Optimizely experiments passed
     * with [TrackingParameterName.OPTIMIZELY_GROUP_ID].
     */
    override suspend fun setUserParameter(name: TrackingParameterName, value: Any?) {
        when (name) {
            // Entries that aren't Experiment are dropped. A non-list value, or one with no
            // experiments, tracks nothing.
            TrackingParameterName.OPTIMIZELY_GROUP_ID -> (value as? List<*>)
                ?.mapNotNull { it as? Experiment }
                ?.takeUnless { it.isEmpty() }
                ?.let { startEventFactory(it, defaultParameters) }
                ?.let { riftService.track(it) }
            else -> Unit
        }
    }

    override suspend fun trackEvent(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>?
    ) {
        if (!configuration.isRiftEnabled()) return

        // Null parameters drop the event, and so does an event with no registered factory.
        parameters ?: return
        val factory = factories[event] ?: return
        // With +, the right-hand map wins on equal keys, so event parameters override defaults. It
        // builds a new map and leaves defaultParameters unchanged.
        riftService.track(factory(event, defaultParameters + parameters))
    }

    /**
     * Maps a [TrackingEvent.SCREEN_VIEW] and handles it through
     * [screenViewFactory] by adding `screen: screenName` to
     * the global parameters each time.
     */
    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        if (!configuration.isRiftEnabled()) return

        riftService.track(
            screenViewFactory(
                TrackingEvent.SCREEN_VIEW,
                defaultParameters + (TrackingParameterName.SCREEN to screenName)
            )
        )
    }

    /**
     * Defaults to true, so Rift tracking stays on when the remote key has no value.
     */
    private fun Configuration.isRiftEnabled(): Boolean =
        boolean(RemoteConfigurationKeys.RIFT_ENABLED, true)
}
