/*
 * Wraps PDPViewModel.setFavorite as a Boolean callback, forwarding the flag unchanged on each
 * call.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel

private class FavoriteToggle(private val viewModel: PDPViewModel) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        viewModel.setFavorite(p1)
    }
}
