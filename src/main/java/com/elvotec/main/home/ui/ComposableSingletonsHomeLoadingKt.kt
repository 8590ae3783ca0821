/*
 * Supplies the placeholder composables for the home feed's loading state. Two of them only render
 * LoadingHomeFeedCard: one as a lazy list item and one with no scope. The third builds a card
 * skeleton inside an outlined column, stacking an image block, text bars and a button bar from top
 * to bottom.
 */
package com.elvotec.main.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.widgets.LoadingCardButtonBox
import com.elvotec.base.foundation.composable.widgets.LoadingTextBox

/**
 * The index is discarded, so every list item shows the same placeholder card.
 */
internal val lambda735783568: @Composable LazyItemScope.(Int) -> Unit = { _ ->
    LoadingHomeFeedCard()
}

/**
 * The border and the image block both use the outline color, so they read as one grey skeleton.
 */
internal val lambda_332258604: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.outline,
                shape = RoundedCornerShape(4.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image placeholder spans the full width at a fixed height of 218 dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(218.dp)
                .background(MaterialTheme.colorScheme.outline)
        )
        Column(
            modifier = Modifier
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This short 76 dp title bar has extra space below it, which separates it from the
            // body lines.
            LoadingTextBox(
                modifier = Modifier
                    .width(76.dp)
                    .padding(top = 8.dp, bottom = 16.dp),
                height = 25.dp
            )
            // This is the first of three identical body lines. Each one fills the width with a 440
            // dp minimum and leaves 10 dp below it.
            LoadingTextBox(
                modifier = Modifier
                    .widthIn(min = 440.dp)
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
            )
            LoadingTextBox(
                modifier = Modifier
                    .widthIn(min = 440.dp)
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
            )
            LoadingTextBox(
                modifier = Modifier
                    .widthIn(min = 440.dp)
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
            )
            // The narrower 105 dp closing line ends the text block.
            LoadingTextBox(
                modifier = Modifier.width(105.dp)
            )
        }
        // The button placeholder sits outside the padded column, so it needs its own 12 dp side
        // insets and 16 dp bottom margin.
        LoadingCardButtonBox(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp, bottom = 16.dp)
        )
    }
}

/**
 * This renders the same card as the list-item lambda but takes no scope and no index.
 */
internal val lambda639879344: @Composable () -> Unit = {
    LoadingHomeFeedCard()
}
