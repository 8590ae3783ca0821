/*
 * Turns tracking events about listings into user-activity records and sends them through
 * UserActivityService. setGlobalParameter stores the user's identity in private fields. trackEvent
 * later combines those fields with the event's screen and listing parameters. An event is silently
 * dropped unless it maps to an activity type and email, zutronId and a listing id are all present.
 * Identity parameters must therefore be set before events arrive. Sending is launched on the given
 * scope without waiting, and screen views are ignored.
 */
package com.elvotec.networking.service.trackingadapters.useractivity

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserActivity
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.service.UserActivityService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A TrackingAdapter that reports listing-related user activity to the [UserActivityService].
 */
class UserActivityTrackingAdapter(
    private val scope: CoroutineScope,
    val service: UserActivityService
    ) : TrackingAdapter {

    // Nothing to set up: sending goes through the injected service.
    override val adapterReadyStateFlow = MutableStateFlow(true)

    /**
     * Hold the latest values from setGlobalParameter, read by each trackEvent call.
     */
    private var zutronId: String? = null
    private var email: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var registered: Boolean = false

    override fun setGlobalParameter(name: TrackingParameterName, value: Any?) {
        when (name) {
            // A non-String value clears the field to null because of the safe cast.
            TrackingParameterName.ZUTRON_ID -> zutronId = value as? String
            TrackingParameterName.EMAIL -> email = value as? String
            TrackingParameterName.FIRST_NAME -> firstName = value as? String
            TrackingParameterName.LAST_NAME -> lastName = value as? String
            // True only for a UserAccountType instance. Any other value, including null, resets
            // this to false.
            TrackingParameterName.IDENTITY_TYPE -> registered = when (value) {
                is UserAccountType -> true
                else -> false
            }
            else -> return
        }
    }

    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        return
    }

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        // A null parameter map drops the event.
        val safeParameters = parameters ?: return
        val screenName = safeParameters[TrackingParameterName.SCREEN] as? TrackingScreenName
        // For example, CALL_CLICK with SCREEN set to SRP_MAP becomes SRP_INTERACTION. Without a
        // screen it maps to null, and the event is dropped.
        val eventType = event.toEventType(screenName) ?: return
        val email = email ?: return
        val zutronId = zutronId ?: return
        // PROPERTY must hold a Listing with a non-null id, or nothing is sent.
        val listing = safeParameters[TrackingParameterName.PROPERTY] as? Listing ?: return
        val listingId = listing.id ?: return

        val userActivity = UserActivity(
            email = email,
            type = eventType,
            zutronId = zutronId,
            firstName = firstName,
            lastName = lastName,
            listingId = listingId,
            registered = registered
        )

        // Timber.tag applies only to the next log call, so it must directly precede the log line.
        Timber.tag(LOGGING_TAG)
        Timber.d("Sending to User Activity Service Activity: $userActivity")
        // The send runs in the background and its Result is discarded, so failures are not visible
        // to callers of trackEvent.
        scope.launch {
            service.sendUserActivity(userActivity)
        }
    }
}
