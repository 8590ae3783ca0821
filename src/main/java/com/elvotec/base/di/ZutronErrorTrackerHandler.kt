/*
 * Adapts a ZutronErrorTracker into a plain (Throwable) -> Unit function by forwarding each
 * throwable to it.
 */
package com.elvotec.base.di

import com.elvotec.networking.apollo.ZutronErrorTracker

@Suppress("FunctionName")
private class ZutronErrorTrackerHandler(
    private val receiver: ZutronErrorTracker,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = receiver.invoke(p1)
}
