/*
 * Supplies one shared composable that draws a Snackbar for the SnackbarData it receives. The
 * Snackbar uses the theme's onSurface as its container color and surface as its content color.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.internal.composableLambdaInstance

// The block is wrapped in a restartable composable lambda with a fixed key.
@Suppress("ktlint", "UNCHECKED_CAST")
@OptIn(ComposeCompilerApi::class)
internal object ComposableSingletonsSnackbarKt {
    internal val `lambda$1018913402`: @Composable() ((SnackbarData) -> Unit) = run {
        // The colors are read from MaterialTheme.colorScheme at composition, so they follow
        // whatever theme wraps the caller.
        val block: @Composable() ((SnackbarData) -> Unit) = { data: SnackbarData ->
            Snackbar(
                snackbarData = data,
                containerColor = MaterialTheme.colorScheme.onSurface,
                contentColor = MaterialTheme.colorScheme.surface,
            )
        }
        // The block is wrapped once under a fixed key and cast back to the SnackbarData composable
        // type.
        composableLambdaInstance(1018913402, false, block) as @Composable() ((SnackbarData) -> Unit)
    }
}
