/*
 * Draws a two-state switch as a pill-shaped track holding one round thumb, which sits at the
 * track's end when checked and at its start otherwise. The widget keeps no state: a tap reports
 * the inverted value, and the caller must pass it back as checked for the thumb to move. The
 * preview shows all four checked/enabled pairs.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.disabled
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.base.foundation.theme.onDisabled
import com.elvotec.domain.model.AppTheme

import kotlinx.coroutines.flow.StateFlow

@Composable
fun RentToggle(
    size: DpSize = DpSize(56.dp, 30.dp),
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChanged: (checked: Boolean) -> Unit,
) {
    // The corner radius equals the track height, so the ends are fully rounded. Clipping comes
    // before background and toggleable, so both the fill and the touch feedback stay inside the
    // pill. onValueChange ignores its argument and sends !checked.
    Row(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(size.height))
            .background(getTrackColor(checked, enabled))
            .toggleable(
                value = checked,
                enabled = enabled,
                onValueChange = { onCheckedChanged(!checked) },
            ),
        horizontalArrangement = if (checked) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumb is a square the size of the track height, inset 2dp and clipped at 50 percent
        // into a circle, so the default 30dp height gives a 26dp thumb.
        Box(
            modifier = Modifier
                .size(size.height)
                .padding(2.dp)
                .clip(RoundedCornerShape(50))
                .background(getThumbColor(enabled))
        )
    }
}

@Composable
private fun getTrackColor(checked: Boolean, enabled: Boolean): Color {
    // When disabled, checked is ignored and the track uses onDisabled in both states, so only the
    // thumb position shows the value.
    return if (enabled) {
        if (checked) getComponentColor().selectionControlSelected else getComponentColor().selectionControlDefault
    } else {
        MaterialTheme.colorScheme.onDisabled
    }
}

@Composable
fun getThumbColor(enabled: Boolean): Color {
    // Thumb color depends only on enabled, so it is the same in both checked states.
    return if (enabled) MaterialTheme.colorScheme.onTertiary else MaterialTheme.colorScheme.disabled
}

@Preview
@Composable
private fun RentTogglesForPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    // DarkModeProvider supplies the theme values, and the preview is drawn once for each of them.
    PreviewAppTheme(darkMode) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The callbacks are empty, so these toggles never change state in the preview.
            RentToggle(checked = true) {}
            RentToggle(checked = false, enabled = false) {}
            RentToggle(checked = false) {}
            RentToggle(checked = true, enabled = false) {}
        }
    }
}
