package com.elvotec.gallery.presentation

import com.elvotec.domain.model.Photo

/**
 * The photos of one category, each with its index in the listing's full photo list: the
 * fullscreen gallery opens at that index whichever category the photo was tapped in.
 */
data class PhotoCategoryGroup(
    val category: PhotoCategory,
    val photos: List<Pair<Photo, Int>>,
)
