package com.elvotec.base.foundation.composable.widgets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentSubheader2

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
    val alternateButtonColor = componentColor.navigationBarAlternateButton

    // onClick passes the current selected value, not its negation, so the caller decides what a
    // tap means. The disabled border is zero-width and transparent, so only the container color
    // marks that state.
    SelectableRentButtonSurface(
        selected = selected,
        height = height,
        disabledContainerColor = alternateButtonColor,
        disabledBorder = BorderStroke(0.dp, Color.Transparent),
        containerSelectColor = MaterialTheme.colorScheme.surface,
        enabledBorder = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        paddingValues = PaddingValues(0.dp),
        onClick = { onSelect(selected) },
        modifier = modifier,
        maxWidth = maxWidth,
        shape = shape,
    ) {
        // An icon takes precedence: when it is set, text and extendedText are not shown at all.
        if (icon != null) {
            // Icon height is capped at 20dp. A null contentDescription gives the image no
            // accessibility label.
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.heightIn(max = 20.dp)
            )
        } else {
            // If text and extendedText are both null, this column is empty.
            Column(
                modifier = Modifier.padding(horizontal = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (text != null) {
                    // Balanced line breaking, phrase word breaks and automatic hyphens keep the
                    // lines of a wrapped title close in length.
                    val spacedBody2 = MaterialTheme.typography.rentSubheader2.copy(
                        hyphens = Hyphens.Auto,
                        lineBreak = LineBreak.Paragraph.copy(
                            strategy = LineBreak.Strategy.Balanced,
                            wordBreak = LineBreak.WordBreak.Phrase
                        )
                    )

                    val textColor = when {
                        selected -> MaterialTheme.colorScheme.surface
                        else -> primaryTextColor
                    }

                    RentAutoShrinkText(
                        text = text,
                        color = textColor,
                        style = spacedBody2,
                        textAlign = TextAlign.Center,
                        testTag = buttonTextTestTag,
                    )
                }

                // When unselected, the extended text always uses onSurfaceVariant and ignores
                // primaryTextColor.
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
