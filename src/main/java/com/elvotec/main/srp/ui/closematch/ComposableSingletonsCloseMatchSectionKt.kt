package com.elvotec.main.srp.ui.closematch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Cached header item content for the lazy list of [CloseMatchSection].
 */
object ComposableSingletonsCloseMatchSectionKt {
    /**
     * The LazyItemScope receiver lets this be passed straight as list item content; the header
     * itself ignores the scope.
     */
    internal val sectionItemLambda: @Composable LazyItemScope.() -> Unit = {
        CloseMatchHeaderTop()
    }
}
