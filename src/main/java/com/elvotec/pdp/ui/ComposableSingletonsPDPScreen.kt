package com.elvotec.pdp.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.composable.widgets.LoadingScreen

/**
 * Being an object, the loading item lambda is created once and shared.
 */
object ComposableSingletonsPDPScreenKt {

    // Lazy list item shown while the screen is loading
    internal val `lambda$-1110346746`: @Composable LazyItemScope.() -> Unit = {
        LoadingScreen()
    }

}
