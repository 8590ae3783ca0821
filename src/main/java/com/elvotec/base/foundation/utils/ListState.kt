package com.elvotec.base.foundation.utils

/**
 * Loading state of a paginated list; ListHandler asks for the next page only while Idle.
 */
sealed interface ListState {
    data object Idle : ListState

    data object InitialLoading : ListState

    data object PaginatingLoading : ListState

    data object Error : ListState
}
