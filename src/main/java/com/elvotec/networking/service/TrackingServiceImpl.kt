package com.elvotec.networking.service

import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.service.TrackingService

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TrackingServiceImpl(
    private val adapters: List<TrackingAdapter>,
    private val localStorageService: LocalStorageService,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : TrackingService {

    /**
     * ConcurrentHashMap rejects null values, which is why setGlobalParameter removes the key on
     * null instead of storing it.
     */
    private val globals = ConcurrentHashMap<TrackingParameterName, Any>()

    // Tracking is ready once every adapter reports ready
    override val trackingReadyStateFlow = combine(*adapters.map { it.adapterReadyStateFlow }.toTypedArray()) { states ->
        states.all { it }
    }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = scope,
            started = SharingStarted.Lazily,
            initialValue = false
        )

    /**
     * Keep this after the property declarations: the collectors launched here may start on another
     * thread at once and reach globals through this instance.
     */
    init {
        trackGlobals()
    }

    override fun initializeAdapters() {
        adapters.forEach { adapter ->
            scope.launch(Dispatchers.Default, block = initializeAdapterAction(adapter))
        }
    }

    private fun trackGlobals() {
        // Each source gets its own coroutine because collect suspends until its flow completes, so
        // one coroutine would never reach the next source.
        scope.launch(ioDispatcher) {
            localStorageService.user.collect(TrackGlobalsUserCollector(this@TrackingServiceImpl))
        }
        scope.launch(ioDispatcher) {
            // Emits nothing until both flows have emitted once, then re-emits whenever either
            // changes.
            combine(
                localStorageService.userCard,
                localStorageService.user
            ) { card: UserCard?, user: User? -> card to user }
                .collect(TrackGlobalsUserCardCollector(this@TrackingServiceImpl))
        }
        scope.launch(ioDispatcher) {
            localStorageService.pushNotificationsOptedIn.collect(TrackGlobalsPushCollector(this@TrackingServiceImpl))
        }
        scope.launch(ioDispatcher) {
            localStorageService.userActiveExperiments.collect {
                setUserParameter(
                    TrackingParameterName.OPTIMIZELY_GROUP_ID,
                    it
                )
            }
        }
        scope.launch(ioDispatcher) {
            localStorageService.campaign.collect(TrackGlobalsCampaignCollector(this@TrackingServiceImpl))
        }
    }

    /**
     * Sets a global parameter value which should be passed on to the adapters.
     * Global parameter values are not stored in LocalStorageService.
     * If the parameter value is null, it should be removed from the memory.
     */
    override fun setGlobalParameter(name: TrackingParameterName, value: Any?) {
        when (value) {
            null -> {
                globals.remove(name)
            }
            else -> {
                globals[name] = value
            }
        }

        // Adapters still get a null value so they can clear the parameter on their side too.
        adapters.forEach { adapter ->
            adapter.setGlobalParameter(name, value)
        }
    }

    /**
     * Passes the parameter to ALL adapters to store it as the User's parameter.
     */
    override fun setUserParameter(name: TrackingParameterName, value: Any?) {
        // One coroutine per adapter, so a failing adapter is reported through trackException
        // without stopping the others.
        adapters.forEach { adapter ->
            scope.launch(CoroutineExceptionHandler { _, throwable -> trackException(throwable) }) {
                adapter.setUserParameter(name, value)
            }
        }
    }

    override fun trackScreenView(screenName: TrackingScreenName) {
        // Returns before any adapter has recorded the view.
        adapters.forEach { adapter ->
            scope.launch(CoroutineExceptionHandler { _, throwable -> trackException(throwable) }, block = trackScreenViewAction(adapter, screenName))
        }
    }

    override fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any?>?) {
        adapters.forEach { adapter ->
            scope.launch(CoroutineExceptionHandler { _, throwable -> trackException(throwable) }, block = trackEventAction(adapter, event, parameters))
        }
    }

    override fun trackException(throwable: Throwable) {
        // Coroutine cancellation arrives as CancellationException and is not an error to report.
        if (throwable !is CancellationException) {
            adapters.forEach { adapter ->
                adapter.trackException(throwable)
            }
        }
    }

    /**
     * An adapter that fails to start is reported and the others keep starting; the exception must
     * not reach the process-wide scope, where it would crash the app.
     */
    private fun initializeAdapterAction(adapter: TrackingAdapter): suspend CoroutineScope.() -> Unit = {
        try {
            adapter.initialize()
        } catch (e: Exception) {
            trackException(e)
        }
    }

    private fun trackScreenViewAction(
        adapter: TrackingAdapter,
        screenName: TrackingScreenName,
    ): suspend CoroutineScope.() -> Unit = {
        adapter.trackScreenView(screenName)
    }

    /**
     * Adapters take parameter maps without null values, so null entries are dropped here; an
     * absent value and a null one mean the same to them.
     */
    private fun trackEventAction(
        adapter: TrackingAdapter,
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any?>?,
    ): suspend CoroutineScope.() -> Unit = {
        adapter.trackEvent(
            event,
            parameters?.let { values ->
                buildMap { values.forEach { (name, value) -> if (value != null) put(name, value) } }
            },
        )
    }
}
