package com.elvotec.base.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Call form of componentColor, used by code written against its JVM getter. It lives in its own
 * file so its facade method does not clash with that getter.
 */
@Composable
@ReadOnlyComposable
fun getComponentColor(): BaseComponentColor = componentColor
