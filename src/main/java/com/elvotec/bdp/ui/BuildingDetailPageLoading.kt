/*
 * Draws the building page's skeleton while its data loads: one full-height column on the low
 * surface colour, tagged "bdp_loading" for UI tests. It stacks a gallery-sized block, three
 * placeholder bars and the shared spinner from top to bottom in the order written, so that order
 * is the order on screen.
 */
package com.elvotec.bdp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.widgets.LoadingBox
import com.elvotec.base.foundation.composable.widgets.LoadingScreen

/**
 * The building page while the building loads: a placeholder where the gallery will be, sized as
 * the screen sizes it, a few text lines and the spinner.
 */
@Composable
fun BuildingDetailPageLoading() {
    // Half the screen height in dp, capped at 450. A 700 dp phone gives 350 dp and a 900 dp screen
    // gives 450 dp. A 1,200 dp tablet is also capped at 450 dp.
    val galleryHeight = (LocalConfiguration.current.screenHeightDp / 2).coerceAtMost(450).dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainerLow)
            .semantics { testTag = "bdp_loading" },
    ) {
        // The high container colour over the low page background keeps the empty gallery block
        // visible.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(galleryHeight)
                .background(MaterialTheme.colorScheme.surfaceContainerHigh),
        )
        // The bars go from a 24 dp title-like bar to two 16 dp text lines.
        LoadingBox(height = 24.dp, width = 160.dp)
        LoadingBox(height = 16.dp, width = 240.dp)
        // No width is passed here, so this bar takes LoadingBox's own default width.
        LoadingBox(height = 16.dp)
        // Placed last in the column, the spinner sits below the placeholder bars.
        LoadingScreen()
    }
}
