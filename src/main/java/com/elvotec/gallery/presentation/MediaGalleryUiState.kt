package com.elvotec.gallery.presentation

import com.elvotec.domain.model.Property

/**
 * What the media gallery shows for property: its tabs and the favourite button.
 */
data class MediaGalleryUiState(
    val property: Property,
    val favoriteState: FavoriteState = FavoriteState.Hidden,
    val tabs: List<MediaGalleryTab> = emptyList(),
)
