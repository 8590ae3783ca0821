/*
 * Turns PDPViewModel.pauseFeaturesTracking into a no-argument callback; UnpauseFeaturesTracking is
 * its counterpart that calls unpauseFeaturesTracking.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel

private class PauseFeaturesTracking(private val viewModel: PDPViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.pauseFeaturesTracking()
    }
}
