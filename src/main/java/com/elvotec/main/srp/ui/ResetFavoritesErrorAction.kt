/*
 * Wraps an SRPViewModel as a no-argument callback, so UI code can clear the favorites error by
 * calling a plain function.
 */
package com.elvotec.main.srp.ui

import com.elvotec.main.srp.presentation.SRPViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ResetFavoritesErrorAction(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        SRPViewModel::class.java,
        "resetFavoritesError",
        "resetFavoritesError()V",
        0
    ), Function0<Any?> {
    /**
     * The receiver must be an SRPViewModel, or the cast throws.
     */
    override fun invoke() {
        (this.receiver as SRPViewModel).resetFavoritesError()
    }
}
