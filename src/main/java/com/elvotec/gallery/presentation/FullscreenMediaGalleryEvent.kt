package com.elvotec.gallery.presentation

import com.elvotec.domain.model.Property

/**
 * One-off requests from the fullscreen gallery to its host, which owns the share sheet.
 */
sealed interface FullscreenMediaGalleryEvent {
    data class Share(val property: Property) : FullscreenMediaGalleryEvent
}
