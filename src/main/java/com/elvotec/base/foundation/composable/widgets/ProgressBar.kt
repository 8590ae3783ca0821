/*
 * Draws one progress row: optional caller-supplied leading content, then a rounded grey track
 * partly filled from an integer percentage, then a trailing text label. The track takes whatever
 * width the row has left after the leading content and the label, and the fill is a fraction of
 * that track. The preview renders sample rows, with and without leading content.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentButton1

@Composable
fun ProgressBar(
    progress: Int,
    endLabel: String,
    leadingLabel: (@Composable RowScope.() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The lambda runs with the Row's scope as receiver, so the caller can use RowScope
        // modifiers. When it is null, nothing is placed before the track.
        leadingLabel?.invoke(this)
        // This Box is the row's only weighted child, so it takes all width left after the leading
        // content and the label. The padding comes before the clip and background, so the 12dp
        // gaps on each side stay outside the grey track.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .weight(2f)
                .padding(
                    horizontal = 12.dp
                )
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer),
            contentAlignment = Alignment.TopStart,
        ) {
            // The fill width is progress divided by 100 of the track's inner width, for example 55
            // gives 0.55. Only the start corners are rounded here; the track's own clip rounds the
            // end when progress is 100.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress / 100f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp))
                    .background(MaterialTheme.colorScheme.primary)
            )
        }
        // The label always comes last, after the track.
        ProgressBarLabel(endLabel)
    }
}

@Composable
private fun ProgressBarLabel(
    label: String,
) {
    // The minimum width keeps very short labels from widening the track, so rows with labels like
    // "0 sec" and "55%" have tracks of similar length.
    Text(
        modifier = Modifier.defaultMinSize(minWidth = 30.dp),
        text = label,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.rentBody2
    )
}

@Preview
@Composable
private fun ProgressBarPreview() {
    PreviewAppTheme {
        Column {
            ProgressBar(55, "55%", null)
            Spacer(modifier = Modifier.height(16.dp))
            ProgressBar(30, "200/600")
            Spacer(modifier = Modifier.height(16.dp))
            ProgressBar(80, "80%")
            Spacer(modifier = Modifier.height(16.dp))
            // The trailing lambda is passed as leadingLabel, so the time text sits before the
            // track.
            ProgressBar(0, "0 sec") {
                Text(
                    text = "00:05:22",
                    style = MaterialTheme.typography.rentButton1
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            ProgressBar(100, "Finish") {
                Text(
                    text = "00:10:00",
                    style = MaterialTheme.typography.rentButton1
                )
            }
        }
    }
}
