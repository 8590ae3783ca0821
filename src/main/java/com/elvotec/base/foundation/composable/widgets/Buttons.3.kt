package com.elvotec.base.foundation.composable.widgets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentButton
import com.elvotec.base.foundation.theme.rentSubheader2

@Composable
fun RentNoRippleTextButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = componentColor.navigationBarAlternateButton,
    textStyle: TextStyle = MaterialTheme.typography.rentSubheader2,
    lineHeight: TextUnit = 24.sp,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding
) {
    // Padding comes after noRippleClickable, so the content padding is part of the tap target.
    Text(
        text = text,
        modifier = modifier
            .noRippleClickable { onClick() }
            .padding(contentPadding),
        color = textColor,
        lineHeight = lineHeight,
        style = textStyle
    )
}

/**
 * Long labels are cut to one line with an ellipsis. This uses the rentButton style; the Big
 * variant below uses rentSubheader2.
 */
@Composable
fun RentPrimaryButtonText(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.rentButton,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
fun RentPrimaryButtonTextBig(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.rentSubheader2,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
fun RentPrimaryButtonIcon(
    modifier: Modifier = Modifier,
    @DrawableRes drawableResource: Int,
    contentDescription: String? = null,
    tint: Color = LocalContentColor.current,
    position: RentPrimaryButtonPosition = RentPrimaryButtonPosition.RIGHT,
) {
    val painter = painterResource(id = drawableResource)
    // The 8dp gap always sits on the side that faces the text. A LEFT icon gets end padding and a
    // RIGHT icon gets start padding.
    val modifierIcon = when (position) {
        RentPrimaryButtonPosition.LEFT -> modifier.padding(end = 8.dp)
        RentPrimaryButtonPosition.RIGHT -> modifier.padding(start = 8.dp)
    }
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifierIcon,
        tint = tint
    )
}

@Composable
private fun SelectableRentButtonSurface(
    selected: Boolean,
    height: Dp,
    selectedBackgroundColor: Color,
    selectedBorder: BorderStroke,
    unselectedBackgroundColor: Color,
    unselectedBorder: BorderStroke,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    maxWidth: Dp = 400.dp,
    shape: Shape = RoundedCornerShape(4.dp),
    content: @Composable BoxScope.() -> Unit
) {
    // Every descendant of this surface gets noRippleTheme. The click itself still passes its own
    // indication, a black ripple at 12% alpha.
    CompositionLocalProvider(
        value = LocalRippleConfiguration provides noRippleTheme,
        content = {

            Surface(
                modifier = modifier
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = rememberRipple(
                            color = Color.Black.copy(0.12f)
                        )
                    ) { onClick() }
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 8.dp)
                    .height(height)
                    .widthIn(0.dp, maxWidth),
                color = if (selected) selectedBackgroundColor else unselectedBackgroundColor,
                shape = shape,
                border = if (selected) selectedBorder else unselectedBorder
            ) {
                // propagateMinConstraints stretches the content to at least the padded surface
                // size. The content is then centred inside that area.
                Box(
                    modifier = Modifier
                        .padding(contentPadding)
                        .fillMaxSize(),
                    propagateMinConstraints = true,
                    contentAlignment = Alignment.Center,
                    content = content
                )
            }
        }
    )
}

/**
 * Selection state only switches colours and borders here. The caller owns the state and toggles it
 * from onClick.
 */
@Composable
fun SelectableRentButton(
    @StringRes text: Int,
    height: Dp,
    maxWidth: Dp = 400.dp,
    selectedBackgroundColor: Color,
    unselectedBackgroundColor: Color,
    selectedBorder: BorderStroke,
    unselectedBorder: BorderStroke,
    shape: Shape = RoundedCornerShape(4.dp),
    selectedTextColor: Color,
    unselectedTextColor: Color,
    textStyle: TextStyle,
    contentPadding: PaddingValues,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    SelectableRentButtonSurface(
        modifier = modifier,
        height = height,
        maxWidth = maxWidth,
        selected = selected,
        selectedBackgroundColor = selectedBackgroundColor,
        unselectedBackgroundColor = unselectedBackgroundColor,
        contentPadding = contentPadding,
        selectedBorder = selectedBorder,
        unselectedBorder = unselectedBorder,
        shape = shape,
        onClick = onClick
    ) {
        // softWrap false with maxLines 1 keeps the label on one line and ends it with an ellipsis.
        // The button height is never grown by a long label.
        Text(
            text = stringResource(id = text),
            color = if (selected) selectedTextColor else unselectedTextColor,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = textStyle
        )
    }
}

@Composable
fun RentSelectableButtonText(
    text: String,
    color: Color
) {
    Text(
        text = text,
        color = color,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = MaterialTheme.typography.rentButton
    )
}

@Composable
fun RentSelectableButtonIcon(
    modifier: Modifier = Modifier,
    drawableResource: Int,
    contentDescription: String?,
    tint: Color = LocalContentColor.current,
    position: RentPrimaryButtonPosition
) {
    val painter = painterResource(id = drawableResource)
    val modifierIcon = when (position) {
        RentPrimaryButtonPosition.LEFT -> modifier.padding(end = 8.dp)
        RentPrimaryButtonPosition.RIGHT -> modifier.padding(start = 8.dp)
    }
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifierIcon,
        tint = tint
    )
}

/**
 * Every layout value has to be given by the caller; only shadowElevation has a default.
 */
@Composable
fun RentButton(
    modifier: Modifier,
    containerColor: Color,
    contentColor: Color,
    height: Dp,
    maxWidth: Dp,
    shadowElevation: Dp = 0.dp,
    borderColor: Color,
    shape: Shape,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // animateContentSize is first in the chain, so changes in the button's final size are
    // animated.
    Button(
        onClick = onClick,
        modifier = modifier
            .animateContentSize()
            .let {
                // A transparent borderColor adds no border modifier at all. Any other colour draws
                // a 1dp stroke in the same shape as the button. Height and widthIn come after
                // this, so the stroke follows the final size.
                if (borderColor == Color.Transparent) {
                    it
                } else it.border(border = BorderStroke(1.dp, color = borderColor), shape)
            }
            .height(height)
            .widthIn(0.dp, maxWidth),
        elevation = ButtonDefaults.buttonElevation(shadowElevation),
        shape = shape,
        contentPadding = contentPadding,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
        content = content
    )
}
