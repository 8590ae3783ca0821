/*
 * Draws a stepper control whose value is owned by the caller, not by the widget. RentCounter lays
 * out a bordered row of a "-" button, a separator, the value text, another separator and a "+"
 * button. Each button works out whether it is enabled by comparing the value with min and max, and
 * on click reports value minus or plus one through onValueChange. The shown number changes only
 * when the caller passes the new value back in, which each preview does by writing the callback
 * result into remembered state.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.onDisabled
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.AppTheme

import kotlinx.coroutines.flow.StateFlow

/**
 * Counter
 *
 * @param value counter value
 * @param min counter has min limit. [value] cannot be lower than [min]. Value corresponding to the "-" button being disabled
 * @param max counter has max limit. [value] cannot be higher than [max]. Value corresponding to the "+" button being disabled
 * @param onValueChange callback triggered at every value change
 */
@Composable
fun RentCounter(
    value: Int = 0,
    min: Int = 0,
    max: Int = Int.MAX_VALUE,
    onValueChange: (Int) -> Unit
) {

    // The height is fixed at 40dp so that the buttons and separators, which use fillMaxHeight,
    // match the outer border.
    Row(
        modifier = Modifier
            .height(40.dp)
            .border(
                BorderStroke(1.dp, MaterialTheme.colorScheme.outline), RoundedCornerShape(4.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The check is strict, so with value 0 and min 0 the button is disabled. The callback gets
        // value - 1 and is not clamped here; the comparison is the only guard.
        CounterButton("-", value > min) { onValueChange(value - 1) }
        CounterSeparator()
        // widthIn sets only a minimum, so wide numbers make the field grow instead of being cut
        // off.
        Text(
            value.toString(),
            modifier = Modifier.widthIn(min = 40.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentSubheader3,
        )
        CounterSeparator()
        // With the default max of Int.MAX_VALUE, the check is false at that value, so value + 1 is
        // never sent and cannot overflow.
        CounterButton("+", value < max) { onValueChange(value + 1) }
    }
}

@Composable
private fun CounterButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // The click handler is always attached, and the enabled check inside it is what stops onClick
    // for a disabled button.
    Box(
        modifier = Modifier
            .width(40.dp)
            .fillMaxHeight()
            .clickable { if (enabled) onClick() }
            .clipToBounds(),
        contentAlignment = Alignment.Center
    ) {
        // Only the text colour shows the disabled state; the box keeps the same size and border.
        Text(
            text,
            color = if (enabled) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onDisabled,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentH7,
        )
    }
}

@Composable
private fun CounterSeparator() {
    // A 1dp-wide spacer with a 1dp border shows as a vertical line the full height of the row.
    Spacer(
        modifier = Modifier
            .width(1.dp)
            .fillMaxHeight()
            .border(
                BorderStroke(1.dp, MaterialTheme.colorScheme.outline), shape = RoundedCornerShape(4.dp)
            )
    )
}

@Preview
@Composable
private fun CounterPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) =
    PreviewAppTheme(darkMode) {
        // The callback writes into this state, which recomposes RentCounter with the new value so
        // the preview steps when clicked.
        var counterValue by remember { mutableIntStateOf(1) }
        RentCounter(
            value = counterValue,
            onValueChange = { counterValue = it }
        )
    }

@Preview
@Composable
private fun CounterMinDisabledPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) =
    PreviewAppTheme(darkMode) {
        // The preview starts at min 0, so "-" renders disabled and "+" enabled.
        var counterValue by remember { mutableIntStateOf(0) }
        RentCounter(
            value = counterValue,
            min = 0,
            max = 5,
            onValueChange = { counterValue = it }
        )
    }

@Preview
@Composable
private fun CounterMaxDisabledPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) =
    PreviewAppTheme(darkMode) {
        // The preview starts at max 5, so "+" renders disabled and "-" enabled.
        var counterValue by remember { mutableIntStateOf(5) }
        RentCounter(
            value = counterValue,
            min = 0,
            max = 5,
            onValueChange = { counterValue = it }
        )
    }
