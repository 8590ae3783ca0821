package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R

/**
 * The "not interested" button's image: an outlined ring with a cross. The button's text names the
 * action, so the icon has no description of its own.
 */
@Composable
internal fun NoButtonImage(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .border(width = 2.5.dp, color = MaterialTheme.colorScheme.primary, shape = CircleShape)
            .semantics { testTag = "x.mark" },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_x_mark),
            contentDescription = null,
            modifier = Modifier.size(17.5.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
