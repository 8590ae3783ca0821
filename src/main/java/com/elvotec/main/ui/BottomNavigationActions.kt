package com.elvotec.main.ui

/**
 * The bottom bar's tab actions, shared by every tab screen and the feature alert. The home action
 * is null while the home feed is switched off remotely; the bar then leaves the Home item out.
 */
data class BottomNavigationActions(
    val onBottomBarHomeClick: (() -> Unit)?,
    val onBottomBarSearchClick: () -> Unit,
    val onBottomBarFavoritesClick: () -> Unit,
    val onBottomBarAccountClick: () -> Unit,
)
