/*
 * Wraps an SRPViewModel as a no-argument callback that clears its saved-search error through
 * resetSavedSearchError.
 */
package com.elvotec.main.srp.ui

import com.elvotec.main.srp.presentation.SRPViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ResetSaveSearchErrorAction(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        SRPViewModel::class.java,
        "resetSavedSearchError",
        "resetSavedSearchError()V",
        0
    ), Function0<Any?> {
    /**
     * The receiver must be an SRPViewModel, or the cast throws.
     */
    override fun invoke() {
        (this.receiver as SRPViewModel).resetSavedSearchError()
    }
}
