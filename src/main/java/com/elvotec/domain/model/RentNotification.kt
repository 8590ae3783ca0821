package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A push notification as the app keeps it: where it leads ([uri] or [listingId]), the campaign it
 * belongs to and the Iterable data it came with. It is passed to activities and services as the
 * "NOTIFICATION" Intent extra, hence Parcelable.
 */
@Parcelize
data class RentNotification(
    val listingId: String? = null,
    val uri: String? = null,
    val message: String? = null,
    val isAutoCancel: Boolean = true,
    val campaignId: String? = null,
    val campaignName: String? = null,
    val campaignChannel: String? = null,
    val iterable: IterableData? = null,
) : Parcelable
