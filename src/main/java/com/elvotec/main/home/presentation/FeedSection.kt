/*
 * Bundles one home-feed section: an identifier, a Compose-observable listing list, a mutable
 * total, and a suspend loader that fetches a page as a Result.
 */
package com.elvotec.main.home.presentation

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingsResponse
import com.elvotec.domain.model.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class FeedSection(
    val identifier: HomeFeedIdentifier,
    val listings: SnapshotStateList<Listing> = mutableStateListOf(),
    var total: Int = 0,
    val loader: suspend (page: Int) -> Result<Throwable, ListingsResponse>
) {
    /**
     * Starts as Loading and is internal, so code in the same module can set later states while
     * others only read sectionState.
     */
    internal val _sectionState: MutableStateFlow<FeedSectionState> = MutableStateFlow(
        value = FeedSectionState.Loading
    )
    val sectionState: StateFlow<FeedSectionState> = _sectionState
}
