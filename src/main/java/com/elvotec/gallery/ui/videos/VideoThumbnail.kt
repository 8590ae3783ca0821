package com.elvotec.gallery.ui.videos

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingVideo

/**
 * Image model of a video's thumbnail for Coil: the video's own thumbnail, or else a photo of the
 * listing (the image loader's ListingVideoThumbnailMapper picks it). index is the video's
 * position in the listing's videos.
 */
fun getVideoThumbnail(video: ListingVideo, index: Int, listing: Listing): Any =
    ListingVideoThumbnail(video, index, video.title, listing.photos.orEmpty())
