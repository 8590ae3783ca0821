/*
 * Wraps the gallery view model's setFavorite as a function taking the new flag.
 */
package com.elvotec.pdp.ui

import com.elvotec.gallery.presentation.MediaGalleryViewModel

internal class SetFavoriteReference(
    private val viewModel: MediaGalleryViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setFavorite(value)
    }
}
