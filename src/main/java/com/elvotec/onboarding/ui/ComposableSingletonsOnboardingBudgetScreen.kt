package com.elvotec.onboarding.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Singleton holder for the composable lambdas of the onboarding budget screen.
 * Each lambda is created once so recompositions reuse the same instance.
 */
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$OnboardingBudgetScreenKt` {

    /**
     * Single shared instance. The unchecked cast only changes the static type, so callers must
     * pass a Composer and flags.
     */
    @JvmField
    var lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(-395227889, false, `ComposableSingletons$OnboardingBudgetScreenKt$1`.INSTANCE)
            as (Composer, Int) -> Unit

    internal fun getLambda_1(): (Composer, Int) -> Unit = lambda_1
}
