/*
 * Wraps an SRPViewModel as a no-argument callback that calls showMap on it.
 */
package com.elvotec.main.srp.ui

import com.elvotec.main.srp.presentation.SRPViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigateToMapAction(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        SRPViewModel::class.java,
        "showMap",
        "showMap()V",
        0
    ), Function0<Any?> {
    /**
     * The cast throws ClassCastException if the receiver is not an SRPViewModel.
     */
    override fun invoke() {
        (this.receiver as SRPViewModel).showMap()
    }
}
