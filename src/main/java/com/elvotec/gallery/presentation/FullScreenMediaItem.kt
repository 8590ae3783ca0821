package com.elvotec.gallery.presentation

import com.elvotec.base.foundation.images.ListingPhoto

/**
 * One page of the fullscreen gallery: a zoomable photo, or a tour or video played in a web view.
 */
sealed interface FullScreenMediaItem {
    data class Photo(val listingPhoto: ListingPhoto) : FullScreenMediaItem

    data class WebViewUrl(val url: String) : FullScreenMediaItem
}
