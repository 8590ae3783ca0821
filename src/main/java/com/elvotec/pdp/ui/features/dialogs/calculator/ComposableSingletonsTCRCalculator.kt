/*
 * Builds fixed preview content for the calculator dialog and its terms sheet. Three values render
 * Calculator with a state flow pinned to Loading, Error or Loaded, an empty remembered map, an
 * empty list and callbacks that do nothing. One value renders Terms with sample text. Nothing here
 * ever emits to the flows, so each preview stays in its one state.
 */
package com.elvotec.pdp.ui.features.dialogs.calculator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import com.elvotec.pdp.presentation.features.TCRCalculatorState
import kotlinx.coroutines.flow.MutableStateFlow

// Preview content for the calculator in its loading, error and loaded states and for the terms sheet.
@Suppress("PropertyName", "ObjectPropertyName")
internal object ComposableSingletonsTCRCalculatorKt {

    /**
     * Loading preview. remember keeps one empty map across recompositions, and every callback
     * ignores its arguments, so interacting with the preview changes nothing.
     */
    internal val `lambda$1001729833`: @Composable () -> Unit = {
        Calculator(
            MutableStateFlow<TCRCalculatorState>(TCRCalculatorState.Loading),
            remember { mutableStateMapOf() },
            emptyList(),
            {},
            { _, _ -> },
            { _, _, _ -> }
        )
    }

    /**
     * Terms gets a title, a body text and two callbacks that do nothing.
     */
    internal val `lambda$-987072972`: @Composable () -> Unit = {
        Terms(
            "Cable TV and internet services fee",
            "A fee charged by the property for cable TV and internet services. This fee is typically charged monthly and may vary based on the level of service provided.",
            {},
            {}
        )
    }

    /**
     * Error preview, where the state wraps a bare Exception that has no message.
     */
    internal val `lambda$433756981`: @Composable () -> Unit = {
        Calculator(
            MutableStateFlow<TCRCalculatorState>(TCRCalculatorState.Error(Exception())),
            remember { mutableStateMapOf() },
            emptyList(),
            {},
            { _, _ -> },
            { _, _, _ -> }
        )
    }

    /**
     * Loaded preview. Loaded carries no payload here, and the map and list passed beside it are
     * empty.
     */
    internal val `lambda$-989690488`: @Composable () -> Unit = {
        Calculator(
            MutableStateFlow<TCRCalculatorState>(TCRCalculatorState.Loaded),
            remember { mutableStateMapOf() },
            emptyList(),
            {},
            { _, _ -> },
            { _, _, _ -> }
        )
    }
}
