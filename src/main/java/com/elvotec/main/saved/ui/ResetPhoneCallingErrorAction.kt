/*
 * Exposes the view model's phone-calling-error reset as a plain () -> Unit callback object.
 */
package com.elvotec.main.saved.ui

import com.elvotec.main.saved.presentation.SavedViewModel

internal class ResetPhoneCallingErrorAction(
    private val viewModel: SavedViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetPhoneCallingError()
    }
}
