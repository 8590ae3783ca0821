package com.elvotec.main.saved.presentation

/**
 * The tab the saved screen shows: saved listings or saved searches.
 */
enum class SavedScreenState {
    Favorites,
    Searches,
}
