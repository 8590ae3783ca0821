package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.SavedSearch

/**
 * The preferences sheet of a saved search: its name and alerts as the user is editing them, next
 * to the saved search they belong to. The edited values start as the saved ones.
 */
data class SearchSavedForm(
    val searchSaved: SavedSearch,
    val name: String = searchSaved.name,
    val notificationsPush: Boolean = searchSaved.notificationPush,
    val notificationsEmail: Boolean = searchSaved.notificationEmail,
    // E-mail alerts need an address to go to; a user without one can't switch them on.
    val emailEnabled: Boolean = true,
) {
    /**
     * Done is offered only with a name, as a saved search can't be renamed to nothing.
     */
    val isUpdateEnabled: Boolean
        get() = name.isNotBlank()
}
