package com.elvotec.gallery.presentation

import com.elvotec.domain.model.ListingHDTour
import com.elvotec.domain.model.ListingVideo
import com.elvotec.domain.model.Photo

/**
 * One tab of the media gallery. Tabs exist only for media the property has.
 */
sealed interface MediaGalleryTab {
    data class MediaGalleryPhotos(val photos: List<Photo>) : MediaGalleryTab

    /**
     * placeholder is the photo shown behind each tour's play button (tours have no image of their
     * own).
     */
    data class MediaGallery3DTour(
        val tours: List<ListingHDTour>,
        val placeholder: Photo?,
    ) : MediaGalleryTab

    /**
     * photos give the thumbnails of videos that come without one.
     */
    data class MediaGalleryVideoTour(
        val videos: List<ListingVideo>,
        val photos: List<Photo>,
    ) : MediaGalleryTab

    /**
     * Photos grouped by room; the tab label counts all photos, not the groups.
     */
    data class MediaGalleryCategorizedPhotos(
        val categorizedPhotos: List<PhotoCategoryGroup>,
        val categoryTrackingAction: (PhotoCategory) -> Unit,
        val bedCount: Int,
        val bathCount: Int,
        val totalPhotCount: Int,
    ) : MediaGalleryTab
}
