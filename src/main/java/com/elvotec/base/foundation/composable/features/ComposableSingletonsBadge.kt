/*
 * Holds composable lambdas showing a pill-shaped badge labelled with its own name and a price-drop
 * badge given 99.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.runtime.Composable

internal object ComposableSingletonsBadgeKt {
  internal val `lambda$84746829`: @Composable () -> Unit = {
    PillShapedBadge("PillShapedBadge")
  }

  internal val `lambda$823858463`: @Composable () -> Unit = {
    PriceDropBadge(99)
  }
}
