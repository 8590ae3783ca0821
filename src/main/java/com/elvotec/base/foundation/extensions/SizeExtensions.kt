/*
 * Converts a Compose Size width from pixels to Dp using the current composition density.
 */
package com.elvotec.base.foundation.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity

@Composable
fun Size.widthAsDp() = with(LocalDensity.current) { width.toDp() }
