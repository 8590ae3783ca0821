/*
 * Serializable value that adds a MediaGalleryMode and an Int gallery index to the Property and
 * TrackingScreenName pair.
 */
package com.elvotec.gallery.ui

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.gallery.presentation.MediaGalleryMode
import kotlinx.serialization.Serializable

/**
 * As a data class, copy() can change just galleryIndex while keeping the other fields.
 */
@Serializable
data class MediaGalleryFullscreen(
  val property: Property,
  val mediaGalleryMode: MediaGalleryMode,
  val galleryIndex: Int,
  val originatingScreen: TrackingScreenName
)
