package com.elvotec.main.saved.presentation

/**
 * Loading while a saved search is being deleted; the list shows a loading dialog meanwhile.
 */
sealed class SearchesState {
    data object Idle : SearchesState()

    data object Loading : SearchesState()
}
