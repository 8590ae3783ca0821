/*
 * Defines the app's Inter font family and a set of text and span styles, exposed as extension
 * properties on Material 3 `Typography`. Each getter builds a fresh style on every read through
 * four private helpers that pair a size with either Normal or SemiBold weight. Several names are
 * aliases of other properties, so changing a base style also changes its aliases. The
 * `@Composable` getters add colors from `MaterialTheme.colorScheme`, so they can only be read
 * during composition and follow the active color scheme.
 */
package com.elvotec.base.foundation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.elvotec.R

/**
 * Only Normal and SemiBold have font resources here, and every style below asks for one of these
 * two weights.
 */
val rentFonts = FontFamily(
    Font(resId = R.font.inter_regular, weight = FontWeight.Normal, style = FontStyle.Normal),
    Font(resId = R.font.inter_semi_bold, weight = FontWeight.SemiBold, style = FontStyle.Normal)
)

/**
 * Sizes are in sp, so all styles scale with the user's system font size setting.
 */
private fun rentTextSemiBoldTextStyle(fontSize: TextUnit): TextStyle =
    TextStyle(fontSize = fontSize, fontWeight = FontWeight.SemiBold, fontFamily = rentFonts)

private fun rentNormalTextStyle(fontSize: TextUnit): TextStyle =
    TextStyle(fontSize = fontSize, fontWeight = FontWeight.Normal, fontFamily = rentFonts)


/**
 * These are the `SpanStyle` versions of the helpers above, for ranges inside an `AnnotatedString`,
 * so inline spans use the same family and weights as block text.
 */
private fun rentTextSemiBoldSpanStyle(fontSize: TextUnit): SpanStyle =
    SpanStyle(fontSize = fontSize, fontWeight = FontWeight.SemiBold, fontFamily = rentFonts)

private fun rentNormalSpanStyle(fontSize: TextUnit): SpanStyle =
    SpanStyle(fontSize = fontSize, fontWeight = FontWeight.Normal, fontFamily = rentFonts)

/**
 * The `Typography` receiver is never read, so these values ignore whatever
 * `MaterialTheme.typography` holds; each access allocates a new `TextStyle`.
 */
val Typography.rentH1: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 56.sp)
val Typography.rentH2: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 40.sp)
val Typography.rentH3: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 32.sp)
val Typography.rentH4: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 28.sp)
val Typography.rentH5: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 24.sp)
val Typography.rentH6: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 20.sp)
val Typography.rentH7: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 18.sp)
val Typography.rentH7Span: SpanStyle
    get() = rentTextSemiBoldSpanStyle(fontSize = 18.sp)
/**
 * This is an alias: editing `rentH7` also changes `rentSubheader1`.
 */
val Typography.rentSubheader1: TextStyle
    get() = rentH7
val Typography.rentSubheader2: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 16.sp)
val Typography.rentSubheader2Span: SpanStyle
    get() = rentTextSemiBoldSpanStyle(fontSize = 16.sp)
val Typography.rentSubheader3: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 14.sp)
val Typography.rentSubheader4: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 12.sp)
val Typography.rentBody1: TextStyle
    get() = rentNormalTextStyle(fontSize = 18.sp)
val Typography.rentBody2: TextStyle
    get() = rentNormalTextStyle(fontSize = 16.sp)
val Typography.rentBody3: TextStyle
    get() = rentNormalTextStyle(fontSize = 14.sp)
val Typography.rentBody3Span: SpanStyle
    get() = rentNormalSpanStyle(fontSize = 14.sp)
val Typography.rentBody4: TextStyle
    get() = rentNormalTextStyle(fontSize = 12.sp)
/**
 * Links and the regular button label both resolve to `rentSubheader3`, which is 14sp SemiBold.
 */
val Typography.rentLink: TextStyle
    get() = rentSubheader3
val Typography.rentButton: TextStyle
    get() = rentSubheader3
/**
 * The larger button label, as used by the big primary button text.
 */
val Typography.rentButton1: TextStyle
    get() = rentSubheader2
val Typography.rentCaption: TextStyle
    get() = rentBody3
val Typography.rentLegal: TextStyle
    get() = rentNormalTextStyle(fontSize = 10.sp)
val Typography.rentLegalBold: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 10.sp)
/**
 * `copy` keeps the 8sp Normal settings and only adds a 21sp line height, about 2.6 times the font
 * size, which gives tiny text tall rows.
 */
val Typography.rentTiny: TextStyle
    get() = rentNormalTextStyle(fontSize = 8.sp).copy(lineHeight = 21.sp)
val Typography.rentTinyBold: TextStyle
    get() = rentTextSemiBoldTextStyle(fontSize = 8.sp).copy(lineHeight = 21.sp)

val Typography.rentLegalLink: TextStyle
    /**
     * This must be read inside composition, because it reads `MaterialTheme.colorScheme`.
     */
    @Composable get() = rentLegal.copy(color = MaterialTheme.colorScheme.tertiary)

val Typography.rentSubheader2Link: TextStyle
    /**
     * `merge` with a color-only `SpanStyle` replaces just the color, so the 16sp SemiBold settings
     * stay.
     */
    @Composable get() = rentSubheader2.merge(SpanStyle(color = MaterialTheme.colorScheme.tertiary))

val Typography.rentBody2Span: SpanStyle
    @Composable get() = rentNormalSpanStyle(fontSize = 16.sp).merge(SpanStyle(color = MaterialTheme.colorScheme.onSurfaceVariant))

val Typography.rentBody4Span: SpanStyle
    @Composable get() = rentNormalSpanStyle(fontSize = 12.sp).merge(SpanStyle(color = MaterialTheme.colorScheme.onSurfaceVariant))

val Typography.rentBody4SpanLink: SpanStyle
    @Composable get() = rentTextSemiBoldSpanStyle(fontSize = 12.sp).merge(SpanStyle(color = MaterialTheme.colorScheme.secondary))

/**
 * This starts from `rentBody2Span`, so it keeps 16sp and the onSurfaceVariant color and only
 * switches to SemiBold. The three variants below then override that color, because `merge` lets
 * the argument's specified color win.
 */
val Typography.rentLinkSpan: SpanStyle
    @Composable get() = rentBody2Span.copy(fontWeight = FontWeight.SemiBold)

val Typography.rentLinkSpanOnSurface: SpanStyle
    @Composable get() = rentLinkSpan.merge(SpanStyle(color = MaterialTheme.colorScheme.onSurface))

val Typography.rentLinkSpanSecondary: SpanStyle
    @Composable get() = rentLinkSpan.merge(SpanStyle(color = MaterialTheme.colorScheme.secondary))

val Typography.rentLinkSpanTertiary: SpanStyle
    @Composable get() = rentLinkSpan.merge(SpanStyle(color = MaterialTheme.colorScheme.tertiary))

val Typography.rentBody3LinkSpan: SpanStyle
    /**
     * The result is 14sp Normal, switched to SemiBold, with the color set to tertiary.
     */
    @Composable get() = rentBody3Span.copy(fontWeight = FontWeight.SemiBold).merge(SpanStyle(color = MaterialTheme.colorScheme.tertiary))
