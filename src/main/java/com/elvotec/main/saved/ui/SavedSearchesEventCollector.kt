/*
 * Reacts to each SavedEvent that a flow emits by turning it into one UI effect. The two snackbar
 * texts arrive as ready strings, and navigation arrives as a callback. Because of this, emit needs
 * no resources or navigation objects of its own.
 */
package com.elvotec.main.saved.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.main.saved.presentation.SavedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles [SavedEvent]s: shows snackbars for delete results, opens the saved search editor
 * and navigates to search.
 */
internal class SavedSearchesEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val scope: CoroutineScope,
    private val searchDeletedFailureMessage: String,
    private val searchDeletedMessage: String,
    private val context: Context,
    private val navigateToSearch: () -> Unit
) : FlowCollector<SavedEvent> {
    override suspend fun emit(value: SavedEvent) {
        // Both delete results use the same true flag and scope and differ only in the message.
        // Edit starts the editor from the stored context with the event's saved search.
        // NavigateToSearch only calls the supplied callback.
        when (value) {
            is SavedEvent.DeleteFailed -> showRentSnackBar(
                true,
                snackbarHostState,
                scope,
                searchDeletedFailureMessage
            )
            is SavedEvent.DeleteSuccess -> showRentSnackBar(
                true,
                snackbarHostState,
                scope,
                searchDeletedMessage
            )
            is SavedEvent.Edit -> EditSavedActivity.start(context, value.savedSearch)
            is SavedEvent.NavigateToSearch -> navigateToSearch()
        }
    }
}
