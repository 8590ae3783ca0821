package com.elvotec.onboarding.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Singleton holder for the composable lambdas of the onboarding location screen.
 * Each lambda is created once so recompositions reuse the same instance.
 */
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$OnboardingLocationScreenKt` {

    /**
     * Both lambdas are built once when this object loads and reused on every access.
     */
    @JvmField
    var lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(-1255805008, false, `ComposableSingletons$OnboardingLocationScreenKt$1`.INSTANCE)
            as (Composer, Int) -> Unit

    /**
     * Its key differs from lambda_1's, so the two are kept as separate lambdas.
     */
    @JvmField
    var lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-1496065361, false, `ComposableSingletons$OnboardingLocationScreenKt$2`.INSTANCE)
            as (Composer, Int) -> Unit

    internal fun getLambda_1(): (Composer, Int) -> Unit = lambda_1

    internal fun getLambda_2(): (Composer, Int) -> Unit = lambda_2
}
