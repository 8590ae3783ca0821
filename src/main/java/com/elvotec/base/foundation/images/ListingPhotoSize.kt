package com.elvotec.base.foundation.images

/**
 * How a listing photo is requested from the image service: Fill asks for the exact size of the
 * view (cropped to it), Width only for its width, keeping the photo's own proportions (floor plans,
 * logos, full galleries).
 */
enum class ListingPhotoSize {
    Fill,
    Width,
}
