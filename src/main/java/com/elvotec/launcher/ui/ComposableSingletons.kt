/*
 * Holds one composable lambda that shows UnsupportedVersionScreen with a click handler that does
 * nothing.
 */
package com.elvotec.launcher.ui

import androidx.compose.runtime.Composable

public object `ComposableSingletons$UnsupportedVersionScreenKt` {
  internal val `lambda$2015474421`: @Composable () -> Unit = @Composable {
    UnsupportedVersionScreen(onClick = {
    })
  }
}
