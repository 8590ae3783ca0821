package com.elvotec.main.home.ui

import kotlinx.serialization.Serializable

/**
 * Navigation route of the home feed tab.
 */
@Serializable
data object Home
