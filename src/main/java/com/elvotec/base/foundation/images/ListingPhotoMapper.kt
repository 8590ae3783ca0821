package com.elvotec.base.foundation.images

import coil3.map.Mapper
import coil3.request.Options
import coil3.size.Dimension
import coil3.size.pxOrElse

/**
 * Maps a ListingPhoto to the image service URL of its photo, sized for the target so small cards
 * don't download full-size photos. imageUrl is the service's base URL, without a trailing slash.
 */
class ListingPhotoMapper(private val imageUrl: String) : Mapper<ListingPhoto, String> {

    override fun map(data: ListingPhoto, options: Options): String? {
        val photoId = data.photo?.photoId?.takeIf { it.isNotBlank() } ?: return null
        // Undefined dimensions (wrap content) leave the size to the service.
        val width = options.size.width.toPxOrNull()
        val height = options.size.height.toPxOrNull()
        val query = when {
            width == null -> ""
            data.size == ListingPhotoSize.Width || height == null -> "?width=$width"
            else -> "?width=$width&height=$height"
        }
        return "${imageUrl.trimEnd('/')}/$photoId$query"
    }

    private fun Dimension.toPxOrNull(): Int? = pxOrElse { -1 }.takeIf { it > 0 }
}
