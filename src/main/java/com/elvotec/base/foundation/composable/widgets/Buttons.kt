/*
 * Defines Material 3 based button composables that share a few private or internal bases.
 * RentButton picks colors and a border and hands them to RentBaseButton, which wraps Material's
 * Button. The round, toolbar and close buttons all go through BasicRentIconButton. The selectable
 * buttons draw through SelectableRentButtonSurface, and two of them label it with
 * RentAutoShrinkText, which keeps per-text state and shrinks the font until the label fits on one
 * line. Selection state is not held here: each selectable button reports the current selected
 * value to its callback, and the caller must pass a new selected back in. The preview composables
 * near the end wrap samples in PreviewAppTheme, driven by a dark-mode StateFlow.
 */
@file:JvmName("ButtonsKt")
// Shares its facade class with ButtonsKt.kt, the other half of the original file.
@file:JvmMultifileClass

package com.elvotec.base.foundation.composable.widgets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.defaultButtonShape
import com.elvotec.base.foundation.theme.onDisabled
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentButton
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.StateFlow

/**
 * Async button loading indicator
 *
 * @param color Color of the indicator
 */
@Composable
fun RentAsyncButtonLoading(
    color: Color,
) {
    // The size is fixed at 20.dp with a 4.dp stroke, so the indicator fits inside the 34.dp left
    // by RentBaseButton's default 50.dp height minus its 8.dp top and bottom padding.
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
internal fun RentBaseButton(
    colors: RentButtonColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    border: BorderStroke? = null,
    shape: Shape,
    height: Dp = 50.dp,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = 12.dp, vertical = 8.dp
    ),
    content: @Composable RowScope.() -> Unit,
) {
    // The source is remembered so one instance survives recompositions, and it is handed to Button
    // below so that Button's own press events are what isPressed observes.
    val interactionSource = remember { MutableInteractionSource() }
    // Because this is State, starting or ending a press triggers recomposition, which then picks
    // the other container color below.
    val isPressed by interactionSource.collectIsPressedAsState()

    // The width cap comes before fillMaxWidth, so the button fills its parent up to 400.dp. In a
    // 600.dp parent it is 400.dp wide; in a 320.dp parent it is 320.dp. With the order reversed,
    // fillMaxWidth would fix the width at 600.dp and the later cap could not shrink it. The
    // buttonColors arguments are positional: container, content, disabled container, disabled
    // content. All five elevations are zero, so no state casts a shadow.
    Button(
        onClick = onClick,
        modifier = modifier
            .widthIn(max = 400.dp)
            .fillMaxWidth()
            .height(height),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            if(isPressed) colors.pressedBackgroundColor else colors.enableBackgroundColor,
            colors.enableContentColor,
            colors.disableBackgroundColor,
            colors.disableContentColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            focusedElevation = 0.dp,
            hoveredElevation = 0.dp,
            disabledElevation = 0.dp
        ),
        border = border,
        contentPadding = contentPadding,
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
    // Explicit buttonColors always win. Otherwise isPrimary chooses the primary or the secondary
    // palette, both shaped by opaqueBackground. This overload never forwards height or
    // contentPadding, so RentBaseButton's 50.dp height and its 12.dp by 8.dp padding always apply.
    RentBaseButton(
        colors = buttonColors ?: if (isPrimary) {
            getPrimaryButtonColors(
                opaqueBackground = opaqueBackground
            )
        } else {
            getSecondaryButtonColors(
                opaqueBackground = opaqueBackground
            )
        },
        border = border ?: if (isPrimary) {
            // An explicit border always wins. Otherwise a primary button gets none and a secondary
            // one gets a 2.dp stroke. For example, isPrimary = false, enabled = false and border =
            // null gives a 2.dp onDisabled stroke, and the same call with enabled = true gives a
            // 2.dp secondary stroke.
            null
        } else {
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

/**
 * Draws an icon-only button as an OutlinedButton with zero padding and a zero-width transparent
 * border, so only the container color and the icon show. The button's own size comes from the
 * caller's modifier, while iconSize sizes only the icon inside it. Alpha is applied through
 * graphicsLayer and is independent of the tint color. The content description is resolved with
 * stringResource, so contentDescriptionResource must name an existing string.
 */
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
                    // The tag is placed on the icon's semantics node, not on the button, so UI
                    // tests locate the icon itself.
                    testTag = buttonTestTag
                },
            tint = iconTint
        )
    }
}

/**
 * The same onClick is given to both the outer text button and the inner link. The caller's
 * modifier, plus 8.dp of padding, applies to the link rather than to the button, and the link's
 * style is rentSubheader2 enlarged to 24.sp.
 */
@Composable
fun RentLinkButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    RentTextButton(onClick = onClick) {
        RentTextLink(
            text = text,
            modifier = modifier.padding(8.dp),
            onClick = onClick,
            style = MaterialTheme.typography.rentSubheader2.copy(fontSize = 24.sp)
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
    // Text button content is tinted with the navigationBarAlternateButton component color, and the
    // caller's content is passed straight through into the button's row.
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
    // The click modifier comes before the padding, so the tappable area includes contentPadding
    // around the text, not just the glyphs. An explicitly passed lineHeight overrides the one in
    // textStyle.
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

@Composable
fun RentPrimaryButtonText(
    text: String,
    modifier: Modifier = Modifier
) {
    // The label is limited to one line and ends in an ellipsis when too long. With no color given,
    // Text takes the style's color or the enclosing button's content color.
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
    // Same single-line, ellipsized label as RentPrimaryButtonText, but in rentSubheader2 instead
    // of rentButton.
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
    // The 8.dp gap goes on the side facing the text: a LEFT icon gets end padding and a RIGHT icon
    // gets start padding. The tint defaults to LocalContentColor, so inside a button it follows
    // the button's enabled or disabled content color.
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
    // The noRippleTheme value is provided as LocalRippleConfiguration to everything inside, while
    // the clickable below passes its own explicit ripple at 12% black.
    CompositionLocalProvider(
        value = LocalRippleConfiguration provides noRippleTheme,
        content = {

            Surface(
                modifier = modifier
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = ripple(
                            color = Color.Black.copy(0.12f)
                        )
                    ) { onClick() }
                    .widthIn(0.dp, maxWidth)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 8.dp)
                    .height(height),
                color = if (selected) selectedBackgroundColor else unselectedBackgroundColor,
                shape = shape,
                border = if (selected) selectedBorder else unselectedBorder
            ) {
                // fillMaxSize makes the box's minimum equal its maximum, and
                // propagateMinConstraints passes that minimum on, so content is measured at least
                // as large as the padded box.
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
    // Forwards every styling argument to the surface. Only the selected flag decides which
    // background, border and text color show.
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
        // The resource label stays on one line: softWrap is off, maxLines is 1, and overflow ends
        // in an ellipsis.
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
    // A single-line, non-wrapping label in the rentButton style. Its color is given explicitly, so
    // it never comes from LocalContentColor.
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
    // Same padding rule as RentPrimaryButtonIcon: LEFT gets 8.dp at the end and RIGHT gets 8.dp at
    // the start. Here position and contentDescription have no defaults.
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
    // animateContentSize comes first, so any change in the button's measured size is animated. The
    // width is only capped and never filled, so the button wraps its content up to maxWidth, and
    // its height is fixed. Only defaultElevation is set from shadowElevation; the other elevation
    // states keep Material's defaults.
    Button(
        onClick = onClick,
        modifier = modifier
            .animateContentSize()
            .let {
                // A border color equal to Color.Transparent leaves the chain unchanged. Any other
                // color adds a 1.dp border in the button's own shape through a modifier, separate
                // from Button's border parameter.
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

/**
 * Content of the selectable rent button surface: a centered box whose background
 * and border follow the selected state and which toggles like a checkbox without ripple.
 */
@Composable
private fun SelectableRentButtonSurfaceContent(
    modifier: Modifier,
    maxWidth: Dp,
    height: Dp,
    selected: Boolean,
    onClick: () -> Unit,
    selectedColor: Color,
    unselectedColor: Color,
    shape: Shape,
    stroke: BorderStroke,
    unselectedStroke: BorderStroke,
    values: PaddingValues,
    content: @Composable BoxScope.() -> Unit,
) {
    // Background and border are added after the selectable modifier and before the padding, so
    // they cover the full selectable box while the padding only insets the content. The width cap
    // precedes fillMaxWidth for the same reason as in RentBaseButton.
    Box(
        modifier = modifier
            .widthIn(max = maxWidth)
            .fillMaxWidth()
            .height(height)
            .noRippleSelectable(
                selected = selected,
                onClick = onClick,
                role = Role.Checkbox,
            )
            .background(color = if (selected) selectedColor else unselectedColor, shape = shape)
            .border(border = if (selected) stroke else unselectedStroke, shape = shape)
            .padding(values),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

/**
 * Reduces text size in small steps until the text fits in one line
 * (or [maxShrinkSteps] is reached). The text is hidden while a shrink step is
 * pending so the oversized intermediate step is not drawn.
 */
@Composable
private fun RentAutoShrinkText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    baseStyle: TextStyle,
    textAlign: TextAlign,
    textTestTag: String = "",
    maxShrinkSteps: Int = 4,
    shrinkFactor: Float = 0.9f,
) {
    // All three states are keyed on text. A new text restarts at zero steps, with baseStyle and
    // visible. A new baseStyle with the same text keeps the current, possibly shrunk, style.
    var shrinkSteps by remember(text) { mutableIntStateOf(0) }
    var textStyle by remember(text) { mutableStateOf(baseStyle) }
    var isVisible by remember(text) { mutableStateOf(true) }
    // Each shrink changes textStyle, which forces a new layout and another onTextLayout call. The
    // loop therefore runs one step per layout until a stop condition holds.
    Text(
        text = text,
        modifier =
            modifier
                .drawWithContent {
                    // Hidden text is still measured and laid out, so it keeps its space and no
                    // layout jump occurs while shrinking; only drawing is skipped.
                    if (isVisible) {
                        drawContent()
                    }
                }
                .semantics {
                    // The tag goes on this text node, so tests can find the label inside the
                    // selectable buttons that pass buttonTextTestTag.
                    testTag = textTestTag
                },
        color = color,
        textAlign = textAlign,
        onTextLayout = { result ->
            if (result.lineCount > 1 && shrinkSteps < maxShrinkSteps) {
                // Hiding before the style change keeps the wrapped, oversized frame from being
                // drawn while the next layout is pending.
                isVisible = false
                shrinkSteps += 1
                // Each step multiplies the current size by shrinkFactor, so the decrease
                // compounds. For a 20.sp base and the default 0.9 factor, the size goes 18, 16.2,
                // 14.58 and 13.122 sp. After the fourth step shrinking stops even if the text
                // still wraps.
                textStyle = textStyle.copy(fontSize = textStyle.fontSize * shrinkFactor)
            } else {
                // Reached when the text fits on one line or the step limit is hit; in both cases
                // the last style is kept and drawn.
                isVisible = true
            }
        },
        style = textStyle,
    )
}

// Selectable rent button: shows either an icon, or a title and an extended text,
// inside a selectable surface.
@Composable
fun RentSelectableButton(
    selected: Boolean,
    modifier: Modifier = Modifier,
    text: String? = null,
    buttonTextTestTag: String = "",
    extendedText: String? = null,
    @DrawableRes icon: Int? = null,
    height: Dp = 50.dp,
    maxWidth: Dp = 400.dp,
    primaryTextColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    shape: Shape = RoundedCornerShape(4.dp),
    onSelect: (selected: Boolean) -> Unit,
) {
    // The alternate button color fills the background when the button is selected. Unselected, the
    // button uses the surface color with a 1.dp outline. The selected border has zero width, so it
    // adds no visible edge.
    val alternateButtonColor = componentColor.navigationBarAlternateButton

    SelectableRentButtonSurface(
        selected = selected,
        height = height,
        selectedBackgroundColor = alternateButtonColor,
        selectedBorder = BorderStroke(0.dp, Color.Transparent),
        unselectedBackgroundColor = MaterialTheme.colorScheme.surface,
        unselectedBorder = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        contentPadding = PaddingValues(0.dp),
        onClick = { onSelect(selected) },
        modifier = modifier,
        maxWidth = maxWidth,
        shape = shape,
    ) {
        // An icon takes precedence: when icon is set, text and extendedText are not shown. The
        // image's height is capped at 20.dp and it has no content description.
        if (icon != null) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.heightIn(max = 20.dp)
            )
        } else {
            Column(
                modifier = Modifier.padding(horizontal = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (text != null) {
                    // Hyphenation and balanced, phrase-based line breaking apply when the title
                    // wraps. RentAutoShrinkText then shrinks it toward a single line.
                    val spacedBody2 = MaterialTheme.typography.rentSubheader2.copy(
                        hyphens = Hyphens.Auto,
                        lineBreak = LineBreak.Paragraph.copy(
                            strategy = LineBreak.Strategy.Balanced,
                            wordBreak = LineBreak.WordBreak.Phrase
                        )
                    )

                    // Selected text uses the surface color, which contrasts with the
                    // alternate-colored selected background; unselected text uses
                    // primaryTextColor.
                    val textColor = when {
                        selected -> MaterialTheme.colorScheme.surface
                        else -> primaryTextColor
                    }

                    RentAutoShrinkText(
                        text = text,
                        color = textColor,
                        baseStyle = spacedBody2,
                        textAlign = TextAlign.Center,
                        textTestTag = buttonTextTestTag,
                    )
                }

                // The extended text is plain Text in rentBody2 and is not auto-shrunk, so it can
                // wrap onto several lines. If both texts are null, the column is empty.
                if (extendedText != null) {
                    val textColor = when {
                        selected -> MaterialTheme.colorScheme.surface
                        else -> MaterialTheme.colorScheme.onSurfaceVariant
                    }

                    Text(
                        text = extendedText,
                        color = textColor,
                        style = MaterialTheme.typography.rentBody2,
                    )
                }
            }
        }
    }
}

@Composable
fun RentRoundButton(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    enabled: Boolean = true,
    buttonTestTag: String = "",
    @DrawableRes iconResource: Int,
    iconSize: Dp = 20.dp,
    iconAlpha: Float = 1f,
    iconTint: Color = componentColor.navigationBarAlternateButton,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    @StringRes contentDescriptionResource: Int,
    onClick: () -> Unit,
) {
    // The size is appended to the caller's modifier, making the button square, and the circle
    // shape is BasicRentIconButton's default. The icon is sized separately by iconSize.
    BasicRentIconButton(
        modifier = modifier.size(size),
        enabled = enabled,
        iconSize = iconSize,
        iconResource = iconResource,
        iconTint = iconTint,
        iconAlpha = iconAlpha,
        buttonTestTag = buttonTestTag,
        contentDescriptionResource = contentDescriptionResource,
        backgroundColor = backgroundColor,
        onClick = onClick,
    )
}

@Composable
fun RentSelectableIconButton(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int,
    iconSize: Dp = 16.dp,
    selected: Boolean = false,
    height: Dp = 50.dp,
    primaryTextColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    selectedBackgroundColor: Color = componentColor.navigationBarAlternateButton,
    buttonTextTestTag: String = "",
    onSelectAction: (buttonSelected: Boolean) -> Unit,
) {
    // One color serves both the icon tint and the label, switching to the surface color when
    // selected so both contrast with selectedBackgroundColor.
    val contentColor = if (selected) MaterialTheme.colorScheme.surface else primaryTextColor
    val selectedBorder = BorderStroke(width = 0.dp, color = Color.Transparent)
    val unselectedBackgroundColor = MaterialTheme.colorScheme.surface
    val unselectedBorder = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.outline)

    // Material's standard button padding is used inside the surface's content box. The surface's
    // maxWidth (400.dp) and shape (4.dp rounded) keep their defaults because they are not passed.
    val buttonContentPadding = ButtonDefaults.ContentPadding
    // Arguments are passed in the surface's declaration order: selected, height,
    // selected colors, unselected colors, padding, click handler and modifier.
    SelectableRentButtonSurface(
        selected,
        height,
        selectedBackgroundColor,
        selectedBorder,
        unselectedBackgroundColor,
        unselectedBorder,
        buttonContentPadding,
        remember(onSelectAction, selected) {
            { onSelectAction(selected) }
        },
        modifier,
    ) {
        val textStyle = MaterialTheme.typography.rentSubheader2.copy(
            lineBreak = LineBreak.Paragraph.copy(
                strategy = LineBreak.Strategy.Balanced,
                wordBreak = LineBreak.WordBreak.Phrase,
            ),
            hyphens = Hyphens.Auto,
        )
        // The icon and label are centered as a group with 8.dp between them. The label gets the
        // width the icon leaves, and that width decides how far it shrinks.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement =
            Arrangement.spacedBy(
                space = 8.dp,
                alignment = Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = contentColor,
            )
            RentAutoShrinkText(
                text = text,
                color = contentColor,
                baseStyle = textStyle,
                textAlign = TextAlign.Center,
                textTestTag = buttonTextTestTag,
            )
        }
    }
}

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
    // Unlike RentRoundButton, the size is applied to a fresh Modifier, so callers cannot add
    // modifiers. No test tag is set, and the button is always enabled.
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
    val buttonSize = 40.dp
    val shape = CircleShape
    // The 2.dp shadow is not clipped and uses shadowColor for both spot and ambient light. The
    // circle background and the button container both use buttonColor. The button is fixed at
    // 40.dp, applied after the caller's modifier.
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
    // The text button has 8.dp of end padding and the standard text-button padding inside it; its
    // content lambda is empty.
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
    val buttonSize = 12.dp

    // No size modifier is passed, so the button's size comes from OutlinedButton's own minimum
    // size rather than from the 12.dp icon. The transparent background shows only the icon.
    BasicRentIconButton(
        iconResource = R.drawable.ic_x_mark,
        iconTint = componentColor.navigationBarAlternateButton,
        iconSize = buttonSize,
        buttonTestTag = "btn_x.mark",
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
    // The border is 2.dp in contentColor, so the outline and the content share one color. Zero
    // content padding lets the content reach the shape's edge.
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

@Composable
fun ListingInteractionButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(8.dp),
    buttonColors: RentButtonColors,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The pressed color applies only while enabled. For example, pressed and enabled gives
    // pressedBackgroundColor, enabled alone gives enableBackgroundColor, and disabled gives
    // disableBackgroundColor even if a press is reported.
    val containerColor = if (interactionSource.collectIsPressedAsState().value && enabled) {
        buttonColors.pressedBackgroundColor
    } else if (enabled) {
        buttonColors.enableBackgroundColor
    } else {
        buttonColors.disableBackgroundColor
    }
    val contentColor = if (enabled) buttonColors.enableContentColor else buttonColors.disableContentColor

    // The background is drawn with the shape, and clip then confines the click and content to it.
    // The indication is null, so the color change above is the only press feedback.
    // propagateMinConstraints passes the box's minimum size to the row.
    Box(
        modifier = modifier
            .semantics { role = Role.Button }
            .background(color = containerColor, shape = shape)
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled, onClick = onClick
            ),
        propagateMinConstraints = true
    ) {
        // Providing the content color lets Icon and Text inside default to the enabled or disabled
        // content color.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            // The minimum size comes before the padding, so it includes the padding. With the
            // default 6.dp top and bottom padding, the row is at least 32.dp tall and its content
            // gets at least 20.dp.
            Row(
                modifier = Modifier
                    .defaultMinSize(minWidth = 8.dp, minHeight = 32.dp)
                    .padding(contentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                content()
            }
        }
    }
}

@Composable
private fun ButtonsPreview(
    @PreviewParameter(DarkModeProvider::class)
    flow: StateFlow<AppTheme>,
) {
    // The theme comes from the dark-mode StateFlow that DarkModeProvider supplies, so the primary
    // buttons render in each provided theme.
    PreviewAppTheme(flow) {
        PrimaryButtonPreview()
    }
}

@Composable
internal fun PrimaryButtonPreview() {
    // The first button fills the width, capped at 400.dp by RentBaseButton; the second shows the
    // disabled primary colors.
    RentButton(
        isPrimary = true,
        onClick = {},
        modifier = Modifier.fillMaxWidth(),
        enabled = true
    ) {
        Text(
            modifier = Modifier
                .padding(all = 10.dp),
            text = "Primary",
        )
    }

    Spacer(modifier = Modifier.height(20.dp))

    RentButton(isPrimary = true, onClick = {}, enabled = false) {
        Text(
            modifier = Modifier
                .padding(all = 10.dp),
            text = "Primary",
        )
    }
}

@Preview(showBackground = true)
@Composable
internal fun PrimaryButtonIconPreview() {
    // Remembered empty lambdas give each preview button a stable click handler.
    val onCLick = remember { { } }
    RentButton(isPrimary = true, onClick = onCLick, enabled = true) {
        Text(text = "With icon")
    }
    Spacer(modifier = Modifier.height(20.dp))
    val onCLickIcon = remember { { } }
    RentButton(
        isPrimary = true, onClick = onCLickIcon, enabled = true
    ) {
        Text(text = "With network icon")
    }
}

@Preview(showBackground = true)
@Composable
internal fun PrimaryButtonsOutlinePreview() {
    val onCLick = remember { { } }
    RentButton(isPrimary = false, onClick = onCLick) {
        Text(text = "With icon")
    }
}

@Preview(showBackground = true, name = "Selectable RentButton")
@Composable
internal fun RentSelectableButtonPreview() {
    // Shows an unselected and a selected text button, an icon-only button and an icon-with-text
    // button, spaced 16.dp apart.
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Not selected
        val onCLick1 = remember { { value: Boolean -> } }
        RentSelectableButton(
            selected = false,
            onSelect = onCLick1,
            text = "No Selected"
        )

// Selected
        val onCLick = remember { { value: Boolean -> } }
        RentSelectableButton(
            selected = true,
            onSelect = onCLick,
            text = "Selected",
        )

// With icon
        val onCLick2 = remember { { value: Boolean -> } }
        RentSelectableButton(
            selected = false,
            icon = R.drawable.ic_att_fiber,
            onSelect = onCLick2
        )

// Selectable icon only
      val  onCLick3 = remember { { value: Boolean -> } }
        RentSelectableIconButton (
            text = "Selectable icon",
            icon = R.drawable.ic_att_fiber,
            selected = false,
            onSelectAction = onCLick3
        )
    }
}

@Composable
internal fun RentRoundButtonsPreview() {
    Row(
        modifier = Modifier.padding(start = 24.dp, end = 24.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        RentRoundButton(
            iconResource = R.drawable.ic_chevron_left,
            contentDescriptionResource = R.string.photo_no_caption,
        ) {}
        // As the only weighted child, this inner row takes all remaining width, and
        // Arrangement.End pushes its two buttons to the right edge.
        Row(
            modifier = Modifier.weight(2f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End,
        ) {
            RentRoundButton(
                iconResource = R.drawable.ic_chevron_left,
                contentDescriptionResource = R.string.photo_no_caption,
            ) {}
            Spacer(Modifier.width(12.dp))
            RentRoundButton(
                iconResource = R.drawable.ic_chevron_left,
                contentDescriptionResource = R.string.photo_no_caption,
            ) {}
        }
    }
}

@Composable
fun RentPrimaryAsyncButtonPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // Passes enabled = false with a long label and an icon.
        RentPrimaryAsyncButton(
            onClick = {},
            enabled = false,
        ) {
            Icon(Icons.Default.AccountBox, contentDescription = null)
            Text(text = "A very long button text to see how it will handle it")
        }
    }
}

@Composable
fun RentPrimaryAsyncButtonDisabledPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // Passes no enabled argument, so the button renders with that parameter's default.
        RentPrimaryAsyncButton(
            onClick = {},
        ) {
            Icon(Icons.Default.AccountBox, contentDescription = null)
            Text(text = "A very long button text to see how it will handle it")
        }
    }
}

@Composable
fun RentPrimaryAsyncButtonExecutingPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // Enabled, with initialExecuting = true so the first frame starts in the executing state.
        RentPrimaryAsyncButton(
            onClick = {},
            enabled = true,
            initialExecuting = true,
        ) {
            Icon(Icons.Default.AccountBox, contentDescription = null)
            Text(text = "A very long button text to see how it will handle it")
        }
    }
}

@Composable
fun RentOutlinedPrimaryAsyncButtonEnabledPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // The outlined variant with enabled = true and a long label.
        RentOutlinedPrimaryAsyncButton(
            onClick = {},
            enabled = true,
        ) {
            Icon(Icons.Default.AccountBox, contentDescription = null)
            Text(text = "A very long button text to see how it will handle it")
        }
    }
}

@Composable
fun RentOutlinedPrimaryAsyncButtonDisabledPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // The outlined variant with enabled = false.
        RentOutlinedPrimaryAsyncButton(
            onClick = {},
            enabled = false,
        ) {
            Icon(Icons.Default.AccountBox, contentDescription = null)
            Text(text = "A very long button text to see how it will handle it")
        }
    }
}

@Composable
fun RentOutlinedPrimaryAsyncButtonExecutingPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // The outlined variant with enabled = false and initialExecuting = true.
        RentOutlinedPrimaryAsyncButton(
            onClick = {},
            enabled = false,
            initialExecuting = true,
        ) {
            Icon(Icons.Default.AccountBox, contentDescription = null)
            Text(text = "A very long button text to see how it will handle it")
        }
    }
}

// Reads the boolean state observed by RentBaseButton.
private fun rentBaseButtonIsChecked(rawValue: State<Boolean>): Boolean =
    rawValue.value

// Stores the current text size used by RentAutoShrinkText.
private fun rentAutoShrinkTextSetSize(
    rawValue: MutableIntState,
    size: Int,
) {
    // Writing intValue notifies every reader of this state, which schedules recomposition of the
    // composables that read it.
    rawValue.intValue = size
}

// Stores the current text style used by RentAutoShrinkText.
private fun rentAutoShrinkTextSetStyle(
    rawValue: MutableState<TextStyle>,
    style: TextStyle,
) {
    // Assigning value replaces the whole style, so any composable reading it recomposes with the
    // new style.
    rawValue.value = style
}
