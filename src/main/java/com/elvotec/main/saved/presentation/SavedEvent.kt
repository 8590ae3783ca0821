package com.elvotec.main.saved.presentation

import com.elvotec.domain.model.SavedSearch

/**
 * One-shot events of the saved searches tab, sent once and handled by the screen.
 */
sealed class SavedEvent {
    data object DeleteSuccess : SavedEvent()

    data object DeleteFailed : SavedEvent()

    data class Edit(val savedSearch: SavedSearch) : SavedEvent()

    /**
     * The saved search is applied and stored, so the search tab can open on it.
     */
    data object NavigateToSearch : SavedEvent()
}
