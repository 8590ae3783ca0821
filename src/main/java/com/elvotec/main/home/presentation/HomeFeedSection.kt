package com.elvotec.main.home.presentation

/**
 * One section of the home feed as the screen draws it.
 */
data class HomeFeedSection(
    val identifier: HomeFeedIdentifier,
    val state: HomeFeedSectionState,
)
