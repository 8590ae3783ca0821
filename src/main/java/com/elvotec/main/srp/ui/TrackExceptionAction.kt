/*
 * Wraps an SRPViewModel as a one-argument callback that passes each Throwable it receives straight
 * to trackException.
 */
package com.elvotec.main.srp.ui

import com.elvotec.main.srp.presentation.SRPViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and the signature, which takes a Throwable and returns void, match the single-parameter
 * Function1 this class implements.
 */
internal class TrackExceptionAction(receiver: Any) :
            FunctionReferenceImpl(
                1,
                receiver,
                SRPViewModel::class.java,
                "trackException",
                "trackException(Ljava/lang/Throwable;)V",
                0
            ), Function1<Throwable, Any?> {

            override fun invoke(p0: Throwable) {
                (this.receiver as SRPViewModel).trackException(p0)
            }
        }
