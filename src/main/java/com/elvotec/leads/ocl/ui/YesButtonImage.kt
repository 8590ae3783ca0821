/*
 * Draws the send button's image as a primary-filled circle with a 17.5dp e-mail icon, the same
 * icon size as the cross in NoButtonImage.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.background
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
 * The "send" button's image: a filled circle, so the positive choice stands out from the outlined
 * negative one.
 */
@Composable
internal fun YesButtonImage(modifier: Modifier = Modifier) {
    // The circle's size comes only from the caller's modifier; without one, the box shrinks to the
    // icon. The "emailIcon" tag lets UI tests find the image.
    Box(
        modifier = modifier
            .background(color = MaterialTheme.colorScheme.primary, shape = CircleShape)
            .semantics { testTag = "emailIcon" },
        contentAlignment = Alignment.Center,
    ) {
        // onPrimary keeps the icon readable on the primary fill, while the outlined button draws
        // primary on the surface.
        Icon(
            painter = painterResource(R.drawable.ic_email),
            contentDescription = null,
            modifier = Modifier.size(17.5.dp),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }
}
