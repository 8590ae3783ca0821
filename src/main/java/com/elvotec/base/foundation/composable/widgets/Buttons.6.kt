package com.elvotec.base.foundation.composable.widgets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentSubheader2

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

/**
 * onSelectAction receives the current selected value, not its negation. The click lambda is
 * remembered on both the callback and selected, so it is rebuilt only when either changes.
 */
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
    // Selected content uses the surface color, the same color as the unselected background.
    val contentColor = if (selected) MaterialTheme.colorScheme.surface else primaryTextColor
    // The selected state draws no visible border and is told apart by background alone. Unselected
    // buttons get a 1dp outline on the surface color.
    val selectedBorder = BorderStroke(width = 0.dp, color = Color.Transparent)
    val unselectedBackgroundColor = MaterialTheme.colorScheme.surface
    val unselectedBorder = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.outline)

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
        // Balanced line breaking with phrase word breaks and auto hyphenation keeps wrapped label
        // lines of similar length. The copy leaves the rest of rentSubheader2 as it is.
        val textStyle = MaterialTheme.typography.rentSubheader2.copy(
            lineBreak = LineBreak.Paragraph.copy(
                strategy = LineBreak.Strategy.Balanced,
                wordBreak = LineBreak.WordBreak.Phrase,
            ),
            hyphens = Hyphens.Auto,
        )
        // Icon and text sit 8dp apart and stay centered as a group when narrower than the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement =
            Arrangement.spacedBy(
                space = 8.dp,
                alignment = Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative, so the text beside it supplies the accessible label.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = contentColor,
            )
            RentAutoShrinkText(
                text = text,
                color = contentColor,
                style = textStyle,
                textAlign = TextAlign.Center,
                testTag = buttonTextTestTag,
            )
        }
    }
}
