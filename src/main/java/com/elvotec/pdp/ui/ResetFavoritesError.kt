/*
 * Exposes PDPViewModel.resetFavoritesError as a no-argument callback that holds only the view
 * model reference.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel

private class ResetFavoritesError(private val viewModel: PDPViewModel) : Function0<Unit> {
  override fun invoke() {
    viewModel.resetFavoritesError()
  }
}
