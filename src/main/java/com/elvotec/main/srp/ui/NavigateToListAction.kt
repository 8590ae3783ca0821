/*
 * Wraps an SRPViewModel as a no-argument callback that calls showList on it.
 */
package com.elvotec.main.srp.ui

import com.elvotec.main.srp.presentation.SRPViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigateToListAction(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        SRPViewModel::class.java,
        "showList",
        "showList()V",
        0
    ), Function0<Any?> {
    /**
     * The cast throws ClassCastException if the receiver is not an SRPViewModel.
     */
    override fun invoke() {
        (this.receiver as SRPViewModel).showList()
    }
}
