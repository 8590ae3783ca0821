/*
 * Forwards tracking events to TrackingActivityService as user-activity and push-activity records,
 * filling them with identity fields that setGlobalParameter stores in this adapter's mutable
 * state. setGlobalParameter must therefore run before trackEvent, or the records are skipped or
 * sent without names. For a mapped event with a property, trackEvent sends a user activity and
 * then a push activity; PUSH_OPENED takes its own path and builds a PushOpened record from the
 * parameter map. The adapter reports itself ready from construction.
 */
package com.elvotec.networking.service.trackingadapters.activity

import com.elvotec.domain.model.Property
import com.elvotec.domain.model.PushActivity
import com.elvotec.domain.model.PushOpened
import com.elvotec.domain.model.TrackingActivityType
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserActivity
import com.elvotec.domain.service.TrackingActivityService
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.useractivity.toEventType
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class ActivityTrackingAdapter(private val service: TrackingActivityService) : TrackingAdapter {

    private var zutronId: String? = null
    private var email: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var registered: Boolean = false

    override val adapterReadyStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    override fun setGlobalParameter(name: TrackingParameterName, value: Any?) {
        when (name) {
            // A value that is not a String, including null, clears the stored field.
            TrackingParameterName.ZUTRON_ID -> zutronId = value as? String
            TrackingParameterName.EMAIL -> email = value as? String
            TrackingParameterName.FIRST_NAME -> firstName = value as? String
            TrackingParameterName.LAST_NAME -> lastName = value as? String
            TrackingParameterName.IDENTITY_TYPE -> {
                // Reads email as stored when this parameter arrives and is not recomputed later,
                // so EMAIL has to be set first: if IDENTITY_TYPE comes while email is null or
                // blank, registered stays false even after an email is set.
                registered = !email.isNullOrBlank() && (value as? UserAccountType) != null
            }
            else -> { /* Unused parameters for this adapter */ }
        }
    }

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        // A null map drops every event, PUSH_OPENED included.
        if (parameters == null) return

        // Special handling for PUSH_OPENED which doesn't require a property
        if (event == TrackingEvent.PUSH_OPENED) {
            trackPushOpened(parameters)
            return
        }

        val screenName = parameters[TrackingParameterName.SCREEN] as? TrackingScreenName
        // If toEventType yields null for this event and screen, nothing is sent.
        val activityType = event.toEventType(screenName = screenName) ?: return

        val property = parameters[TrackingParameterName.PROPERTY] as? Property
        // Events without a Property in the map, or whose property has a null id, are dropped.
        val propertyId = property?.id ?: return

        sendUserActivity(activityType, propertyId)
        // The two sends run one after the other, each with its own checks, so a push activity can
        // still go out when the user activity was skipped.
        sendPushActivity(activityType, propertyId)
    }

    private suspend fun sendUserActivity(activityType: TrackingActivityType, propertyId: String) {
        // The elvis returns inside the argument list leave the method without sending when email
        // or zutronId is null.
        val userActivity = UserActivity(
            email = email ?: return,
            type = activityType,
            zutronId = zutronId ?: return,
            firstName = firstName,
            lastName = lastName,
            listingId = propertyId,
            registered = registered
        )
        Timber.tag("ActivityTrackingAdapter").d("Sending to User Activity Service Activity: $userActivity")
        service.sendUserActivity(userActivity)
    }

    private suspend fun sendPushActivity(activityType: TrackingActivityType, propertyId: String) {
        // Unlike the user activity, email may be null here; only zutronId is required.
        val pushActivity = PushActivity(
            email = email,
            activityType = activityType,
            zutronId = zutronId ?: return,
            userFirstName = firstName,
            userLastName = lastName,
            propertyId = propertyId,
            registered = registered
        )
        Timber.tag("ActivityTrackingAdapter").d("Sending to Push Activity Service Activity: $pushActivity")
        service.sendPushActivity(pushActivity)
    }

    private suspend fun trackPushOpened(parameters: Map<TrackingParameterName, Any?>) {
        // Both the Int campaign id and the String message id must be present with those types, or
        // the open is not recorded; the template id is optional.
        val iterableId = parameters[TrackingParameterName.ITERABLE_ID] as? Int ?: return
        val messageId = parameters[TrackingParameterName.MESSAGE_ID] as? String ?: return
        val templateId = parameters[TrackingParameterName.TEMPLATE_ID] as Int?

        service.recordPushOpened(
            PushOpened(
                campaignId = iterableId,
                messageId = messageId,
                templateId = templateId
            )
        )
    }
}
