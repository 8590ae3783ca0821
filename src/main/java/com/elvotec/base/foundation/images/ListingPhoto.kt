package com.elvotec.base.foundation.images

import com.elvotec.domain.model.Photo

/**
 * Image model for Coil: a listing photo, turned into an image service URL by ListingPhotoMapper
 * once the view's size is known. A null photo makes the request fail, so the view shows its
 * error image.
 */
data class ListingPhoto(
    val photo: Photo?,
    val size: ListingPhotoSize = ListingPhotoSize.Fill,
)
