/*
 * Maps a video thumbnail to a Coil model, preferring the video's thumbnail URL over a listing
 * photo.
 */
package com.elvotec.base.foundation.images

import coil3.map.Mapper
import coil3.request.Options
import com.elvotec.gallery.ui.videos.ListingVideoThumbnail

/**
 * Maps Listing video thumbnail to the appropriate key for the Coil Image rendering
 */
internal class ListingVideoThumbnailMapper : Mapper<ListingVideoThumbnail, Any> {

    override fun map(
        data: ListingVideoThumbnail,
        options: Options,
    ): Any? {
        val thumbnailUrl = data.video?.thumbnailUrl
        if (thumbnailUrl != null){
            return thumbnailUrl
        }
        // Uses the photo after index, so index 2 picks photos[3], and falls back to the last
        // photo, or null if the list is empty.
        return ListingPhoto(
            photo = data.photos.getOrElse(data.index + 1) { data.photos.lastOrNull() },
            size = ListingPhotoSize.Width
        )
    }
}
