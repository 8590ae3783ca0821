/*
 * Lists the four display modes of the media gallery, parcelable and serializable for passing
 * between screens.
 */
package com.elvotec.gallery.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
enum class MediaGalleryMode : Parcelable {
    Photos,
    ThreeDTour,
    VideoTour,
    MixedMedia,
}
