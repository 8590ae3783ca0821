package com.elvotec.main.favorites.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the composable lambda hoisted out of the favorites screen so it is created only once.
internal object `ComposableSingletons$FavoritesScreenKt` {
    /**
     * The lambda takes a Composer and an Int and draws nothing; the cast is unchecked because
     * generic types are erased.
     */
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1457032837, false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>
}
