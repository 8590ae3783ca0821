package com.elvotec.gallery.presentation

import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo
import com.elvotec.domain.model.Property

/**
 * The gallery tabs of a property, in MediaGalleryMode order (photos, 3D tours, videos) so a mode's
 * ordinal is its tab index. Photos that carry room categories get the categorized tab.
 */
internal fun buildMediaGalleryTabs(
    property: Property,
    onCategoryClick: (PhotoCategory) -> Unit,
): List<MediaGalleryTab> = buildList {
    val photos = property.photos.orEmpty()
    if (photos.isNotEmpty()) {
        add(
            if (photos.any { !it.category.isNullOrBlank() }) {
                MediaGalleryTab.MediaGalleryCategorizedPhotos(
                    categorizedPhotos = photos.categorized(),
                    categoryTrackingAction = onCategoryClick,
                    bedCount = property.bedRange?.max?.toInt() ?: 0,
                    bathCount = property.bathRange?.max?.toInt() ?: 0,
                    totalPhotCount = photos.size,
                )
            } else {
                MediaGalleryTab.MediaGalleryPhotos(photos)
            },
        )
    }
    // Only listings carry tours; a building's gallery is photos only.
    val listing = when (property) {
        is Listing -> property
        is Building -> null
    }
    listing?.hdTours?.takeIf { it.isNotEmpty() }?.let { tours ->
        add(MediaGalleryTab.MediaGallery3DTour(tours, photos.firstOrNull()))
    }
    listing?.videoTours?.takeIf { it.isNotEmpty() }?.let { videos ->
        add(MediaGalleryTab.MediaGalleryVideoTour(videos, photos))
    }
}

/**
 * ALL first, then each category that has photos in the enum's order. Every photo keeps its index
 * in the full list.
 */
private fun List<Photo>.categorized(): List<PhotoCategoryGroup> {
    val indexed = mapIndexed { index, photo -> photo to index }
    val byCategory = indexed.groupBy { (photo, _) -> PhotoCategory.fromPhotoCategory(photo.category) }
    return listOf(PhotoCategoryGroup(PhotoCategory.ALL, indexed)) +
        PhotoCategory.entries
            .filter { it != PhotoCategory.ALL }
            .mapNotNull { category -> byCategory[category]?.let { PhotoCategoryGroup(category, it) } }
}
