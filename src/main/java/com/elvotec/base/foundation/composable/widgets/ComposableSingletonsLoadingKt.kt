/*
 * Builds placeholder shapes, tinted from the Material color scheme, that stand in for a sort box,
 * a list of listing cards and one card's content while data loads. Each lambda is stored once as a
 * value of this object and reused wherever that placeholder is needed. The card-content lambda
 * passes the image-item lambda to its image row, so that row draws the same shape in every slot.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object ComposableSingletonsLoadingKt {
    /**
     * Placeholder list: a sort box above the loading listing list.
     */
    internal val lambda_1843477761: @Composable () -> Unit = {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.surface).padding(vertical
                = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment =
                Alignment.CenterHorizontally) {
            // Column order puts the sort placeholder first, and spacedBy adds a 12.dp gap before
            // the listing placeholders.
            LoadingSortBox()
            LoadingListingList(12.dp)
        }
    }

    /**
     * Placeholder image of a listing card's image row.
     */
    internal val lambda_1403689114: @Composable LazyItemScope.(Int) -> Unit = {
        Box(modifier = Modifier.sizeIn(maxWidth = 440.dp).fillMaxWidth().aspectRatio(1.5f).background(MaterialTheme.colorScheme.surfaceContainer))
    }

    /**
     * Draws nothing, for callers that need content but have nothing to show.
     */
    internal val lambda_947751354: @Composable () -> Unit = {
    }

    /**
     * The spinner takes the theme's tertiary color, so it follows the current color scheme.
     */
    internal val lambda1288045151: @Composable () -> Unit = {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.tertiary)
    }

    /**
     * Placeholder content of a listing card: images, text lines and buttons.
     */
    internal val lambda1832823738: @Composable ColumnScope.() -> Unit = {
        LazyRow(modifier = Modifier.fillMaxWidth().heightIn(max = 293.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // The item lambda ignores its Int index, so all three image slots draw the same shape,
            // spaced 4.dp apart.
            items(3, itemContent = lambda_1403689114)
        }
        Column(modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp,
                bottom = 0.dp)) {
            LoadingTextBox(modifier = Modifier.width(76.dp).padding(top = 4.dp,
                    bottom = 12.dp), 25.dp)
            LoadingTextBox(modifier = Modifier.widthIn(min = 440.dp).fillMaxWidth().padding(bottom
                    = 10.dp))
            LoadingTextBox(modifier = Modifier.widthIn(min = 440.dp).fillMaxWidth().padding(bottom
                    = 10.dp))
            LoadingTextBox(modifier = Modifier.widthIn(min = 440.dp).fillMaxWidth().padding(bottom
                    = 10.dp))
            LoadingTextBox(modifier = Modifier.width(105.dp))
        }
        Row(modifier = Modifier.padding(all = 16.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Weights 0.5 and 1.0 split the width left after the 8.dp gap one third to two thirds.
            // For example, 300.dp gives 100.dp and 200.dp.
            LoadingCardButtonBox(modifier = Modifier.weight(weight = 0.5f))
            LoadingCardButtonBox(modifier = Modifier.weight(weight = 1.0f))
        }
    }
}
