/*
 * Serializable data that names a building by slug or id, with an optional screen name and click
 * type that default to null.
 */
package com.elvotec.bdp.ui

import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName

import kotlinx.serialization.Serializable

@Serializable
data class BuildingDetailPage(
    val slugOrId: String,
    val originatingScreen: TrackingScreenName? = null,
    val clickType: TrackingClickType? = null,
)
