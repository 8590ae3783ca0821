/*
 * Provides a suspend function object whose invoke has no body and completes right away.
 */
package com.elvotec.base.foundation.composable.widgets

// No-op suspend action.
internal class ComposableSingletonsButtonsKtLambda505754809 : suspend () -> Unit {
    override suspend fun invoke() {}
}
