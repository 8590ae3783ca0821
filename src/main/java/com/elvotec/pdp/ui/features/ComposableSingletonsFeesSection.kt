/*
 * Holds one composable lambda that takes an expanded flag and draws a HeaderWithDetail showing the
 * fees title and description from string resources.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.base.foundation.composable.expandablesection.HeaderWithDetail

@Suppress("ktlint", "detekt:all")
object ComposableSingletonsFeesSectionKt {
    /**
     * expandedState is only passed through unchanged, so the caller owns that state.
     */
    internal val `lambda$-561592986`: @Composable (Boolean) -> Unit = { expandedState: kotlin.Boolean ->
        HeaderWithDetail(lineOne = stringResource(R.string.feature_fees_title),
            lineTwo = stringResource(R.string.feature_fees_description),
            expandedState = expandedState)
    }
}
