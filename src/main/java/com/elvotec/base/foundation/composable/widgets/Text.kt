/*
 * Wraps Material3 Text in preset composables for section paragraphs, subheaders, headers and
 * tappable links. Each preset takes its typography from a MaterialTheme extension style and its
 * default color from the color scheme. The paragraph and subheader variants fix line height at
 * 24sp and can merge a caller shadow into the theme style, while the header keeps the theme's line
 * height. The link variants chain a click handler onto the caller's modifier.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentSubheader2

/**
 * A null shadow passes the theme style through unchanged, and a non-null one yields a copy with
 * only the shadow replaced. maxLines defaults to Int.MAX_VALUE, so overflow handling only takes
 * effect when a caller lowers it.
 */
@Composable
fun SectionParagraphText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    textAlign: TextAlign? = null,
    shadow: Shadow? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    maxLines = maxLines,
    lineHeight = 24.sp,
    overflow = overflow,
    textAlign = textAlign,
    style =  MaterialTheme.typography.rentBody2.let { style ->
        shadow?.let { style.copy(shadow = shadow) } ?: style
    }
)

/**
 * Mirrors SectionParagraphText except for the rentSubheader2 style and the onSurface default
 * color.
 */
@Composable
fun SectionSubheaderText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign? = null,
    shadow: Shadow? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    maxLines = maxLines,
    lineHeight = 24.sp,
    overflow = overflow,
    textAlign = textAlign,
    style =  MaterialTheme.typography.rentSubheader2.let { style ->
        shadow?.let { style.copy(shadow = shadow) } ?: style
    }
)

/**
 * Line height comes from rentH5 because it is not overridden here. The Ellipsis default only shows
 * once maxLines is lowered below the text's length.
 */
@Composable
fun SectionHeaderText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    maxLines = maxLines,
    overflow = overflow,
    textAlign = textAlign,
    style =  MaterialTheme.typography.rentH5,
)

@Composable
fun RentTextLink(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    style: TextStyle = MaterialTheme.typography.rentSubheader2,
    color: Color = MaterialTheme.colorScheme.tertiary,
) {
    // clickable is chained after the caller's modifier, so padding the caller adds sits outside
    // the tappable area.
    Text(
        text = text,
        modifier = modifier.clickable(onClick = onClick),
        color = color,
        textAlign = textAlign,
        lineHeight = lineHeight,
        style = style
    )
}

@Composable
fun RentNoRippleTextLink(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    style: TextStyle = MaterialTheme.typography.rentSubheader2,
) {
    // Color is fixed to tertiary, with no parameter to override it, unlike RentTextLink; onClick
    // goes to noRippleClickable.
    Text(
        text = text,
        modifier = modifier.noRippleClickable(onClick),
        color = MaterialTheme.colorScheme.tertiary,
        textAlign = textAlign,
        lineHeight = lineHeight,
        style = style
    )
}
