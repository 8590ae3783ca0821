package com.elvotec.main.saved.ui

import kotlinx.serialization.Serializable

/**
 * Navigation route of the saved tab: saved listings and saved searches.
 */
@Serializable
data object Favorites
