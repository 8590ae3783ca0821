/*
 * Maps a property's kind to the tracking screen name of the gallery sheet and of the fullscreen
 * gallery.
 */
package com.elvotec.gallery.presentation

import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingScreenName

/**
 * The gallery screens are reported apart for buildings and listings.
 */
fun Property.mediaGalleryTrackingScreen(): TrackingScreenName = when (this) {
    is Building -> TrackingScreenName.MEDIA_GALLERY_BUILDING
    is Listing -> TrackingScreenName.MEDIA_GALLERY_LISTING
}

/**
 * The fullscreen view model gets this as its trackingScreenName, while the share handler gets the
 * route's originating screen instead.
 */
fun Property.fullScreenMediaGalleryTrackingScreen(): TrackingScreenName = when (this) {
    is Building -> TrackingScreenName.FULL_MEDIA_GALLERY_BUILDING
    is Listing -> TrackingScreenName.FULL_MEDIA_GALLERY_LISTING
}
