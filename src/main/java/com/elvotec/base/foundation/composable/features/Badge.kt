/*
 * Shows short highlight labels as single-line pills drawn on the theme's special-deal colors.
 * PriceDropBadge turns an integer into display text and hands it to PillShapedBadge, which does
 * all of the drawing. A backgroundShape of RoundedCornerShape(50) uses 50 percent corners, so each
 * end is a full semicircle. The previews render each badge inside PreviewAppTheme.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.base.foundation.theme.rentSubheader4

@Composable
fun PriceDropBadge(
    value: Int,
    modifier: Modifier = Modifier,
    backgroundShape: Shape = RoundedCornerShape(50)
) {
    // The label is the toCurrency form of value, a space, then the localized price_drop string, so
    // 859 shows its formatted amount followed by that text.
    PillShapedBadge(
        text = "${value.toCurrency()} ${stringResource(R.string.price_drop)}",
        modifier = modifier,
        backgroundShape = backgroundShape
    )
}

@Composable
fun PillShapedBadge(
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.rentSubheader4,
    modifier: Modifier = Modifier,
    backgroundShape: Shape = RoundedCornerShape(50)
) {
    // The background is applied before the padding, so the colored shape covers the 8dp by 4dp
    // inset around the text. wrapContentWidth(Start) sizes the pill to its text and keeps it at
    // the left edge instead of stretching it. With softWrap off and one line allowed, long text
    // ends in an ellipsis.
    Text(
        text = text,
        modifier = modifier
            .wrapContentWidth(Alignment.Start)
            .background(componentColor.specialDealBackground, backgroundShape)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = componentColor.specialDealForeground,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = textStyle
    )
}

// -- Previews --

@Composable
@Preview
private fun PreviewPillBadge() {
    PreviewAppTheme {
        PillShapedBadge(text = "Black Friday", textStyle = MaterialTheme.typography.rentSubheader3)
    }
}

@Composable
@Preview
private fun PreviewPriceDrop() {
    PreviewAppTheme {
        PriceDropBadge(value = 859)
    }
}
