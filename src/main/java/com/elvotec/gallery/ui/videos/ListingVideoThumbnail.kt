/*
 * Bundles an optional video with its index, an optional caption and photos, which default to none.
 */
package com.elvotec.gallery.ui.videos

import com.elvotec.domain.model.ListingVideo
import com.elvotec.domain.model.Photo

internal data class ListingVideoThumbnail(
    val video: ListingVideo?,
    val index: Int,
    val caption: String? = null,
    val photos: List<Photo> = emptyList()
)
