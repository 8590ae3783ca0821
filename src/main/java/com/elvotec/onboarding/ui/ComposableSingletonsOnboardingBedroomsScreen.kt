package com.elvotec.onboarding.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Singleton holder for the composable lambdas of the onboarding bedrooms screen.
 * Each lambda is created once so recompositions reuse the same instance.
 */
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$OnboardingBedroomsScreenKt` {

    /**
     * Built once when this object loads and shared by every call. The key given to
     * composableLambdaInstance should stay fixed.
     */
    @JvmField
    var lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(-1702601923, false, `ComposableSingletons$OnboardingBedroomsScreenKt$1`.INSTANCE)
            as (Composer, Int) -> Unit

    internal fun getLambda_1(): (Composer, Int) -> Unit = lambda_1
}
