package com.elvotec.base.foundation.viewmodel.interfaces

/**
 * Outcome of the last favourite toggle. isFavorite tells which way it went: true when a saved
 * listing was being removed, so the error message can say which action failed.
 */
data class FavoritesError(
    val showError: Boolean = false,
    val isFavorite: Boolean = false,
)
