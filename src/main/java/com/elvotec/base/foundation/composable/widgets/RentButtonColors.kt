package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.disabled
import com.elvotec.base.foundation.theme.onDisabled

/**
 * Colours of a Rent button. The pressed background replaces the enabled one while pressed, as the
 * buttons draw no ripple or elevation.
 */
data class RentButtonColors(
    val enableBackgroundColor: Color,
    val enableContentColor: Color,
    val disableBackgroundColor: Color,
    val disableContentColor: Color,
    val pressedBackgroundColor: Color,
)

/**
 * Filled primary button. Without an opaque background the button is see-through until pressed,
 * e.g. over a photo.
 */
@Composable
fun getPrimaryButtonColors(opaqueBackground: Boolean = true) = RentButtonColors(
    enableBackgroundColor = if (opaqueBackground) componentColor.buttonPrimaryEnabledBackground else Color.Transparent,
    enableContentColor = componentColor.buttonPrimaryEnabledForeground,
    disableBackgroundColor = MaterialTheme.colorScheme.disabled,
    disableContentColor = MaterialTheme.colorScheme.onDisabled,
    pressedBackgroundColor = componentColor.buttonPrimaryPressedBackground,
)

/**
 * Secondary (outlined) button on the secondary container colour.
 */
@Composable
fun getSecondaryButtonColors(opaqueBackground: Boolean = true) = RentButtonColors(
    enableBackgroundColor = if (opaqueBackground) componentColor.buttonSecondaryEnabledBackground else Color.Transparent,
    enableContentColor = componentColor.buttonSecondaryEnabledForeground,
    disableBackgroundColor = if (opaqueBackground) MaterialTheme.colorScheme.disabled else Color.Transparent,
    disableContentColor = MaterialTheme.colorScheme.onDisabled,
    pressedBackgroundColor = MaterialTheme.colorScheme.surfaceContainerHigh,
)

@Composable
fun getButtonColors(isPrimary: Boolean, opaqueBackground: Boolean = true) =
    if (isPrimary) getPrimaryButtonColors(opaqueBackground) else getSecondaryButtonColors(opaqueBackground)

/**
 * Primary buttons have no border; secondary ones a 2dp outline in their content colour, which
 * follows enabled and disabled.
 */
@Composable
fun getBorderStroke(isPrimary: Boolean, colors: RentButtonColors): BorderStroke? =
    if (isPrimary) null else BorderStroke(2.dp, colors.enableContentColor)
