/*
 * Draws a labelled checkbox: a small bordered square whose border and fill colors animate with the
 * checked state, a check icon that fades in and out, and the label text beside it. The composable
 * holds no state of its own. The caller passes checked, the row's toggle callback reports the
 * opposite value, and the caller must pass the new value back for the box to change. A preview
 * shows the default unchecked box inside the preview theme.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.StateFlow

@Composable
fun RentCheckBox(
    modifier: Modifier = Modifier,
    label: String,
    labelColor: Color = MaterialTheme.colorScheme.onSurface,
    checked: Boolean = false,
    size: Dp = 14.dp,
    onValueChange: ((Boolean) -> Unit)? = null,
) {
    // The border is secondary when checked and onSurface when not, and animateColorAsState blends
    // between the two instead of switching at once.
    val borderColor by animateColorAsState(targetValue = if (checked) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurface, label = "")
    // When checked, the fill uses the same secondary color as the border, so the square reads as
    // one solid block; when unchecked it uses the surface color.
    val backgroundColor by animateColorAsState(targetValue = if (checked) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.surface, label = "")
    // The lambda ignores its argument and sends !checked from the parameter; if onValueChange is
    // null, toggling does nothing and the box keeps its look.
    Row(
        modifier = modifier.noRippleToggleable(value = checked, role = Role.Checkbox, onValueChange = { onValueChange?.invoke(!checked) }),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Card(
            shape = RoundedCornerShape(1.dp),
            border = BorderStroke(width = 1.dp, color = borderColor),
        ) {
            Box(
                modifier = Modifier.size(size).background(color = backgroundColor),
                contentAlignment = Alignment.Center,
            ) {
                // Fully qualified to avoid the ColumnScope overload from the Card content
                androidx.compose.animation.AnimatedVisibility(
                    visible = checked,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // The onSecondary tint contrasts with the secondary fill that is always behind
                    // the icon while it is visible.
                    Icon(
                        painter = painterResource(R.drawable.ic_checkbox_cross),
                        contentDescription = "",
                        tint = MaterialTheme.colorScheme.onSecondary
                    )
                }
            }
        }
        SectionParagraphText(text = label, color = labelColor)
    }
}

@Preview(name = "CheckboxPreview", showBackground = true)
@Composable
private fun CheckboxPreview(@PreviewParameter(provider = DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    PreviewAppTheme(darkMode) {
        // Only label is passed, so the preview shows the unchecked state with a 14.dp box.
        RentCheckBox(
            label = "Default checkbox",
        )
    }
}
