/*
 * Defines the sort bar's animated label slot and a sample sort bar that is given the largest Int
 * as its total and a no-op trailing callback.
 */
@file:Suppress("TestFunctionName")

package com.elvotec.main.srp.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.Sort

/**
 * The AnimatedContentScope receiver lets this serve as AnimatedContent's content. A space is added
 * before the sort name, which is shown end-aligned on one line and ellipsized when too long.
 */
internal val sortTextLambda: @Composable AnimatedContentScope.(String) -> Unit = { text ->
    Text(
        text = " $text",
        modifier = Modifier
            .semantics {
                // This tag is the handle UI tests use to find the applied sort label.
                testTag = "applied_sorting"
            },
        color = MaterialTheme.colorScheme.secondary,
        textAlign = TextAlign.End,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.rentSubheader2
    )
}

internal val sortBarLambda = @Composable {
    SortBar(total = Int.MAX_VALUE , Sort.PRICE_HIGH_TO_LOW) {
    }
}
