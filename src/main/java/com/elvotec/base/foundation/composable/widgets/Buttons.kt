package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.defaultButtonShape
import com.elvotec.base.foundation.theme.onDisabled

/**
 * Async button loading indicator
 *
 * @param color Color of the indicator
 */
@Composable
fun RentAsyncButtonLoading(
    color: Color,
) {
    // A fixed 20.dp indicator fits the default button: 50.dp height minus 2 × 8.dp vertical
    // padding leaves 34.dp.
    CircularProgressIndicator(
        color = color,
        modifier = Modifier.size(20.dp),
        strokeWidth = 4.dp
    )
}

/**
 * Base button without elevation, capped at 400.dp wide, whose background
 * switches to the pressed color while it is pressed
 */
@Composable
private fun RentBaseButton(
    buttonColors: RentButtonColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    border: BorderStroke? = null,
    shape: Shape,
    buttonHeight: Dp = 50.dp,
    buttonPadding: PaddingValues = PaddingValues(
        horizontal = 12.dp, vertical = 8.dp
    ),
    content: @Composable RowScope.() -> Unit,
) {
    // The same remembered source goes to Button and is observed here. A new source on each
    // recomposition would lose the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading this as state recomposes on press and release, swapping only the enabled container
    // color. Disabled colors are unaffected.
    val isPressed by interactionSource.collectIsPressedAsState()

    // The caller's modifier comes first, and widthIn(max = 400.dp) comes before fillMaxWidth, so
    // the button fills its parent only up to 400.dp. In a 600.dp parent it is 400.dp wide. With
    // every elevation at 0.dp, the pressed color is the only press feedback.
    Button(
        onClick = onClick,
        modifier = modifier
            .widthIn(max = 400.dp)
            .fillMaxWidth()
            .height(buttonHeight),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            if(isPressed) buttonColors.pressedBackgroundColor else buttonColors.enableBackgroundColor,
            buttonColors.enableContentColor,
            buttonColors.disableBackgroundColor,
            buttonColors.disableContentColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            focusedElevation = 0.dp,
            hoveredElevation = 0.dp,
            disabledElevation = 0.dp
        ),
        border = border,
        contentPadding = buttonPadding,
        interactionSource = interactionSource,
        content = content,
    )
}

/**
 * common usage content button
 *
 * @param isPrimary
 * Priority of the button
 *
 * @param onClick
 * Will be called when the user clicks the button
 *
 * @param modifier
 * Modifier to be applied to the button
 *
 * @param enabled
 * Controls the enabled state of the button. When false, this button will not be clickable
 *
 * @param shape
 * Defines the button's shape as well as its content's clip, background color if container color is not Color.Transparent, and border
 *
 * @param opaqueBackground
 * Will return opaque color when true
 *
 * @param border
 * By default a secondary button gets a border based on if it is enabled or not, a primary button gets none
 *
 * @param buttonColors
 * When provided, used instead of the colors based on isPrimary and opaqueBackground
 *
 * @param content
 * The content of the button
 */
@Composable
fun RentButton(
    isPrimary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = defaultButtonShape,
    opaqueBackground: Boolean = true,
    border: BorderStroke? = null,
    buttonColors: RentButtonColors? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // Explicit buttonColors and border win over the defaults derived from isPrimary.
    RentBaseButton(
        buttonColors = buttonColors ?: if (isPrimary) {
            getPrimaryButtonColors(
                opaqueBackground = opaqueBackground
            )
        } else {
            getSecondaryButtonColors(
                opaqueBackground = opaqueBackground
            )
        },
        border = border ?: if (isPrimary) {
            null
        } else {
            // Because null selects this default, a secondary button always has a border. It is
            // 2.dp wide, and its color follows enabled on each recomposition.
            BorderStroke(
                width = 2.dp,
                color = if (enabled) {
                    MaterialTheme.colorScheme.secondary
                } else {
                    MaterialTheme.colorScheme.onDisabled
                }
            )
        },
        enabled = enabled,
        onClick = onClick,
        shape = shape,
        modifier = modifier,
        content = content
    )
}
