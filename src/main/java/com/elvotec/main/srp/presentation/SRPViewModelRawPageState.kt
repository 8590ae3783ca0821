/*
 * Emits a search's page states into a channel: initial loading, first page, then one more page per
 * load-more request while more results exist and loading is idle.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.base.foundation.utils.ListState
import com.elvotec.domain.model.Search
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<SRPViewModel.RawPageState>.sendRawPageStates(
    initialSearch: Search,
    viewModel: SRPViewModel
) {
    var currentState = SRPViewModel.RawPageState(search = initialSearch, loadingState = ListState.InitialLoading)
    send(currentState)

    val pageSize: Int
    var currentPage: Int

    // Map screen fetches 100 results and starts the page counter at 2, so its first load-more asks
    // for page 3.
    val isMapScreen = viewModel._srpScreenState.value == SRPScreenState.Map
    if(isMapScreen){
        pageSize = 100
        currentPage = 2
    }else{
        pageSize = 50
        currentPage = 1
    }

    // The first fetch always requests page 1, whatever the counter.
    val initialResult = viewModel.fetchPage(1, currentState, pageSize)
    currentState = initialResult
    send(currentState)

    for (loadMoreRequest in viewModel.loadMoreChannel) {
        // A request is ignored unless more results remain and the current state is idle.
        if (currentState.hasMore && currentState.loadingState == ListState.Idle) {
            currentPage++
            currentState = currentState.copy(loadingState = ListState.PaginatingLoading)
            send(currentState)
            val paginatedResult = viewModel.fetchPage(currentPage, currentState, 50)
            currentState = paginatedResult
            send(currentState)
        }
    }
}

/**
 * The page states of one search as a channelFlow body.
 */
internal fun rawPageStateBlock(
    initialSearch: Search,
    viewModel: SRPViewModel
): suspend ProducerScope<SRPViewModel.RawPageState>.() -> Unit = {
    sendRawPageStates(initialSearch, viewModel)
}
