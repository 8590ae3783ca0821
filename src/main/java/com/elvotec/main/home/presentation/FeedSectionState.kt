/*
 * Defines the three fixed states a feed section can report, each a singleton data object.
 */
package com.elvotec.main.home.presentation

sealed class FeedSectionState {
    data object Loading : FeedSectionState()
    data object Loaded : FeedSectionState()
    data object Empty : FeedSectionState()
}
