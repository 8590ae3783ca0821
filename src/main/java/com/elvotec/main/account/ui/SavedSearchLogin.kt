/*
 * Serializable data recording the tracking screen that opened a saved-search login.
 */
package com.elvotec.main.account.ui

import com.elvotec.domain.service.TrackingScreenName
import kotlinx.serialization.Serializable

@Serializable
internal data class SavedSearchLogin(
    val originatingScreen: TrackingScreenName,
)
