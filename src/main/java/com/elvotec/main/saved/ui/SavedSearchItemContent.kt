/*
 * Renders the saved search at a given index as a SavedSearchCard, with every card sharing one set
 * of actions, in the shape of lazy-list item content.
 */
package com.elvotec.main.saved.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvotec.domain.model.SavedSearch

internal class SavedSearchItemContent(
    private val items: List<SavedSearch>,
    private val actions: SavedSearchCardActions
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        SavedSearchCard(savedSearch = items[index], savedSearchCardActions = actions)
    }
}
