/*
 * Shows a two-button confirmation dialog built on the Material3 AlertDialog, with themed title and
 * body text and uppercase text-link buttons. The dialog stays on screen while it is in
 * composition, so the caller's actions must stop showing it.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH7

/**
 * dismissAction handles both the negative button and onDismissRequest (back press or a tap
 * outside), so cancelling and dismissing behave the same way. Only the positive button calls
 * confirmAction. The negative label defaults to the cancel string resource.
 */
@Composable
fun ConfirmationDialog(
    title: String,
    disclaimer: String,
    positiveButtonText: String,
    negativeButtonText: String = stringResource(R.string.cancel),
    dismissAction: () -> Unit,
    confirmAction: () -> Unit
) {
    // Only the confirm button gets end padding, which keeps it 12dp from the container's end edge.
    // Both buttons get 12dp of bottom padding and 20sp text.
    AlertDialog(
        onDismissRequest = dismissAction,
        confirmButton = {
            RentNoRippleTextLink(
                positiveButtonText.uppercase(),
                Modifier.padding(end = 12.dp, bottom = 12.dp),
                confirmAction,
                20.sp
            )
        },
        dismissButton = {
            RentNoRippleTextLink(
                negativeButtonText.uppercase(),
                Modifier.padding(bottom = 12.dp),
                dismissAction,
                20.sp
            )
        },
        title = {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.rentH7
            )
        },
        text = {
            Text(
                text = disclaimer,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.rentBody2
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    )
}
