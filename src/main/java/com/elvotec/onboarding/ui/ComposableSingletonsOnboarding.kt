package com.elvotec.onboarding.ui

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Singleton holder for the composable lambdas of the onboarding flow.
 * Each lambda is created once so recompositions reuse the same instance.
 */
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$OnboardingKt` {

    /**
     * Takes the SnackbarHostState as its first argument, before the Composer and change flags,
     * unlike lambda_2.
     */
    @JvmField
    var lambda_1: (SnackbarHostState, Composer, Int) -> Unit =
        composableLambdaInstance(530414138, false, `ComposableSingletons$OnboardingKt$1`.INSTANCE)
            as (SnackbarHostState, Composer, Int) -> Unit

    /**
     * Shared instance taking only the Composer and change flags. Keep its key distinct from
     * lambda_1's.
     */
    @JvmField
    var lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-1894851737, false, `ComposableSingletons$OnboardingKt$2`.INSTANCE)
            as (Composer, Int) -> Unit

    internal fun getLambda_1(): (SnackbarHostState, Composer, Int) -> Unit = lambda_1

    internal fun getLambda_2(): (Composer, Int) -> Unit = lambda_2
}
