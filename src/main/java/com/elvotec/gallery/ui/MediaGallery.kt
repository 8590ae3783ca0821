/*
 * Bundles a Property and a TrackingScreenName into one serializable value that compares equal by
 * field.
 */
package com.elvotec.gallery.ui

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingScreenName
import kotlinx.serialization.Serializable

@Serializable
data class MediaGallery(
  val property: Property,
  val originatingScreen: TrackingScreenName
)
