/*
 * Exposes the view model's favorites-error reset as a () -> Unit callback object.
 */
package com.elvotec.main.saved.ui

import com.elvotec.main.saved.presentation.SavedViewModel

internal class ResetFavoritesErrorAction(
    private val viewModel: SavedViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetFavoritesError()
    }
}
