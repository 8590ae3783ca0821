package com.elvotec.gallery.presentation

/**
 * The gallery's favourite button: only listings can be saved, so a building's gallery hides it.
 */
sealed interface FavoriteState {
    data object Hidden : FavoriteState

    data class Visible(val isFavorite: Boolean) : FavoriteState
}
