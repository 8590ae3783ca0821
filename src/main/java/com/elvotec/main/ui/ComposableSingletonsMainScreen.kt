package com.elvotec.main.ui

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Singleton holder for the composable lambdas of the main screen.
 * Each lambda is created once so recompositions reuse the same instance.
 */
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$MainScreenKt` {
    /**
     * Built once when this object loads. The cast exposes it as a plain function of
     * SnackbarHostState, Composer and change flags.
     */
    @JvmField
    var lambda_1: (SnackbarHostState, Composer, Int) -> Unit =
        composableLambdaInstance(-2096055003, false) { _: SnackbarHostState, _: Composer, _: Int -> }
            as (SnackbarHostState, Composer, Int) -> Unit

    internal fun getLambda_1(): (SnackbarHostState, Composer, Int) -> Unit = lambda_1
}
