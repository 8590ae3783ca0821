/*
 * Holds one Compose lambda that shows SchoolsDisclaimer with two empty callbacks.
 */
package com.elvotec.school.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    val lambda: @Composable () -> Unit = @Composable {
        SchoolsDisclaimer(
            {},
            {},
        )
    }
}
