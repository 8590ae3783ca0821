package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.base.foundation.theme.componentColor

@Composable
private fun BasicRentIconButton(
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape,
    enabled: Boolean = true,
    iconSize: Dp = 20.dp,
    iconResource: Int,
    iconTint: Color = componentColor.navigationBarAlternateButton,
    iconAlpha: Float = 1f,
    buttonTestTag: String = "",
    contentDescriptionResource: Int,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    onClick: () -> Unit
) {
    // Filled button colors and a zero-width transparent border make this outlined button render as
    // a solid shape with no outline. Zero padding leaves the icon's own size to set the content
    // area.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor
        ),
        border = BorderStroke(0.dp, Color.Transparent),
        contentPadding = PaddingValues(0.dp)
    ) {
        Icon(
            painter = painterResource(id = iconResource),
            contentDescription = stringResource(id = contentDescriptionResource),
            modifier = Modifier
                .size(iconSize)
                .graphicsLayer(alpha = iconAlpha)
                .semantics {
                    // The test tag sits on the icon, not on the button, so tests locate the icon
                    // node by it.
                    testTag = buttonTestTag
                },
            tint = iconTint
        )
    }
}

@Composable
fun RentLinkButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // The caller's modifier goes to the inner link rather than the button, and both receive the
    // same onClick.
    RentTextButton(onClick = onClick) {
        RentTextLink(
            text = text,
            modifier = modifier.padding(8.dp),
            onClick = onClick,
            fontSize = 24.sp
        )
    }
}

@Composable
fun RentTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    // Content inherits this content color unless it sets its own.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(
            contentColor = componentColor.navigationBarAlternateButton
        ),
        contentPadding = contentPadding
    ) {
        content()
    }
}
