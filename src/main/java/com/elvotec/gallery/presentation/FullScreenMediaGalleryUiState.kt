package com.elvotec.gallery.presentation

/**
 * The fullscreen gallery of one media mode: its pages and the page it opens at.
 */
data class FullScreenMediaGalleryUiState(
    val favoriteState: FavoriteState = FavoriteState.Hidden,
    val currentIndex: Int = 0,
    val currentModeMedia: List<FullScreenMediaItem> = emptyList(),
)
