/*
 * Turns PDPViewModel.unpauseFeaturesTracking into a no-argument callback, the counterpart of
 * PauseFeaturesTracking.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel

private class UnpauseFeaturesTracking(private val viewModel: PDPViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.unpauseFeaturesTracking()
    }
}
