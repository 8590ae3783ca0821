/*
 * Exposes PDPViewModel.initTimeSpentTracking as a no-argument callback that passes each invocation
 * straight through.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel

private class InitTimeSpentTracking(private val viewModel: PDPViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.initTimeSpentTracking()
    }
}
