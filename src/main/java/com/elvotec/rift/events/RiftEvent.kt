package com.elvotec.rift.events

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.rift.serializers.NullableTrackingEventSerializer
import com.elvotec.rift.serializers.NullableTrackingScreenNameSerializer
import com.elvotec.rift.serializers.RiftInstantSerializer
import com.elvotec.rift.serializers.TrackingScreenNameSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Represents a single user activity event for Rift tracking.
 *
 * This data class serves as the core payload for tracking events. It is serialized with
 * short field names. Custom serializers are used for fields like [TrackingScreenName] and
 * [TrackingEvent].
 *
 * @property action The [RiftAction] of the event.
 * @property environment The application environment.
 * @property page The identifier of the primary screen or page being tracked, as a [TrackingScreenName].
 * @property event An optional value to provide specific semantic meaning to the event.
 * @property timestamp The time when the event occurred.
 * @property listingId An optional identifier for a listing, if applicable.
 * @property originatingScreen An optional [TrackingScreenName] indicating the screen from which the user navigated to the current [page].
 * @property propertyId An optional identifier for a property, if applicable.
 * @property section An optional identifier for a specific section or UI component within the page.
 * @property target An optional identifier for the target of an action.
 * @property zutronId An optional zid identifier of the user.
 * @property browserId An optional browser identifier.
 * @property trackingParameters A map of additional, custom key-value pairs for event-specific data; not serialized.
 *
 */
@Serializable
data class RiftEvent(
    @SerialName("a") val action: RiftAction,
    @SerialName("ev") val environment: String,
    @SerialName("event_name") @Serializable(with = NullableTrackingEventSerializer::class) val event: TrackingEvent?,
    @SerialName("p") @Serializable(with = TrackingScreenNameSerializer::class) val page: TrackingScreenName,
    @SerialName("ts") @Serializable(with = RiftInstantSerializer::class) val timestamp: Instant,
    @SerialName("zid") val zutronId: String?,
    @SerialName("rf") val browserId: String? = null,
    @SerialName("listing_id") val listingId: String? = null,
    @SerialName("originating_screen") @Serializable(with = NullableTrackingScreenNameSerializer::class) val originatingScreen: TrackingScreenName? = null,
    @SerialName("property_id") val propertyId: String? = null,
    @SerialName("s") val section: String? = null,
    @SerialName("t") val target: String? = null,
    @Transient val trackingParameters: Map<RiftTrackingParameterName, String> = emptyMap(),
)
