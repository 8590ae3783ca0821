package com.elvotec.base.foundation.composable.widgets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.theme.componentColor

/**
 * The icon size has no default and must always be given. The button size defaults to 40.dp.
 */
@Composable
fun ToolbarButton(
    iconSize: Dp,
    size: Dp = 40.dp,
    @DrawableRes resourceId: Int,
    @StringRes contentDescription: Int,
    iconAlpha: Float = 1f,
    iconTint: Color = componentColor.navigationBarAlternateButton,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    onClick: () -> Unit,
) {
    BasicRentIconButton(
        modifier = Modifier.size(size),
        iconResource = resourceId,
        contentDescriptionResource = contentDescription,
        iconTint = iconTint,
        iconAlpha = iconAlpha,
        iconSize = iconSize,
        backgroundColor = backgroundColor,
        onClick = onClick,
    )
}

@Composable
fun RentRoundColorChangingButton(
    modifier: Modifier,
    @DrawableRes iconResource: Int,
    @StringRes contentDescriptionResource: Int,
    iconTint: Color,
    buttonColor: Color,
    iconAlpha: Float = 1f,
    iconSize: Dp = 20.dp,
    shadowColor: Color = Color.Black,
    onClick: () -> Unit,
) {
    // The button size is fixed here and cannot be passed in, unlike in ToolbarButton.
    val buttonSize = 40.dp
    val shape = CircleShape
    // The caller's modifier comes first, so a size it sets limits the 40.dp size applied at the
    // end. The shadow is drawn before the background, and both use the same circle shape.
    BasicRentIconButton(
        modifier =
            modifier
                .shadow(
                    2.dp,
                    shape = shape,
                    clip = false,
                    spotColor = shadowColor,
                    ambientColor = shadowColor,
                ).background(buttonColor, shape = shape)
                .padding(0.dp)
                .size(buttonSize),
        iconResource = iconResource,
        contentDescriptionResource = contentDescriptionResource,
        iconTint = iconTint,
        iconAlpha = iconAlpha,
        backgroundColor = buttonColor,
        iconSize = iconSize,
        onClick = onClick,
    )
}

@Composable
fun TrailingCancelButton(onClick: () -> Unit) {
    RentTextButton(
        onClick = onClick,
        modifier = Modifier.padding(end = 8.dp),
        content = {
        },
    )
}

@Composable
fun BackButton(onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        content = {
        },
    )
}

@Composable
fun CloseButtonWithX(onClose: () -> Unit) {
    // This value sizes only the icon. The button's own size is left to BasicRentIconButton.
    val buttonSize = 12.dp

    BasicRentIconButton(
        iconResource = R.drawable.ic_x_mark,
        iconTint = componentColor.navigationBarAlternateButton,
        iconSize = buttonSize,
        contentDescription = "btn_x.mark",
        contentDescriptionResource = R.string.close_button_content_description,
        backgroundColor = Color.Transparent,
        onClick = onClose,
    )
}

@Composable
fun RentOutlinedRoundedButton(
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape,
    enabled: Boolean = true,
    contentColor: Color = componentColor.navigationBarAlternateButton,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The border takes contentColor, so the outline always matches the content. Zero content
    // padding gives the content the whole button area.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors =
            ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                contentColor = contentColor,
            ),
        border = BorderStroke(2.dp, contentColor),
        contentPadding = PaddingValues(0.dp),
        content = {
            content()
        },
    )
}
