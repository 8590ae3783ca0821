/*
 * Draws a fixed header for close-match results: a row with a small tinted icon and a one-line
 * end-of-results label, then a title and subtitle stacked below with fixed gaps. Text comes from
 * string resources and colors and type styles from the theme, so the header takes no parameters
 * and holds no state.
 */
package com.elvotec.main.srp.ui.closematch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentH6
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.StateFlow

@Composable
fun CloseMatchHeaderTop() {
    Column {

        // The 12dp start padding matches the 12dp horizontal padding on the title and subtitle, so
        // all three start at the same left edge.
        Row(
            modifier = Modifier.padding(start = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description is null, so screen readers skip the icon and read the label
            // beside it.
            Icon(
                painter = painterResource(R.drawable.ic_close_match_home),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = componentColor.cardIconForeground
            )
            // With one line and Clip overflow, a long label is cut off at the row's edge with no
            // ellipsis.
            Text(
                text = stringResource(R.string.srp_end_of_results),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = MaterialTheme.typography.rentSubheader3
            )

        }

        // A 24dp gap separates the label row from the title, while the 4dp gap below keeps the
        // title and subtitle together.
        Spacer(Modifier.size(24.dp))
        Text(
            text = stringResource(R.string.srp_close_match_header_title),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentH6
        )
        Spacer(Modifier.size(4.dp))
        Text(
            text = stringResource(R.string.srp_close_match_header_subtitle),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentBody3
        )

    }
}

/**
 * The preview parameter gives one theme flow per value from the provider, and each is applied
 * through the preview theme wrapper.
 */
@Composable
private fun CloseMatchHeaderTopPreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>,
) {
    PreviewAppTheme(flow) {
        CloseMatchHeaderTop()
    }
}
