package com.elvotec.main.home.presentation

import android.graphics.Bitmap

/**
 * The home feed: the greeting for the signed-in user and the sections in the order they are shown.
 * userName and userAvatar are null for guests.
 */
data class HomeFeedState(
    val isFirstOpen: Boolean = false,
    val sections: List<HomeFeedSection> = emptyList(),
    val userAvatar: Bitmap? = null,
    val userName: String? = null,
)
