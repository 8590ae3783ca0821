package com.elvotec.domain.model

import android.content.Intent
import android.os.Parcelable
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import kotlinx.parcelize.Parcelize

/**
 * A notification action: the [intent] to start once it is tapped, and the click and screen to
 * track for the tap.
 */
@Parcelize
data class RentNotificationActionIntent(
    val intent: Intent?,
    val clickType: TrackingClickType,
    val screenName: TrackingScreenName,
) : Parcelable
