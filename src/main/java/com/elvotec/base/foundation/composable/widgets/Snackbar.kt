/*
 * Shows and controls snackbars for a screen through one shared SnackbarHostState. RentSnackbar
 * draws whatever that state currently holds, and the two helper functions put messages into it
 * from a coroutine scope. showRentSnackBar turns a plain message on or off, while
 * showPermissionRationaleSnackbar shows a message with an action button and reacts to the user's
 * choice.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RentSnackbar(snackbarHostState: SnackbarHostState) {
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.Bottom)
            .padding(horizontal = 8.dp),
    ) { snackbarData ->
        // Inverted surface colours, so the bar stands out on surface-coloured screens.
        Snackbar(
            snackbarData = snackbarData,
            containerColor = MaterialTheme.colorScheme.onSurface,
            contentColor = MaterialTheme.colorScheme.surface,
        )
    }
}

fun showRentSnackBar(
    visible: Boolean,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    message: String? = null,
    duration: SnackbarDuration = SnackbarDuration.Short,
) {
    if (visible && message != null) {
        coroutineScope.launch {
            // The check runs inside the coroutine, so a message is simply dropped if another
            // snackbar is already on screen; it does not replace it or queue behind it.
            if (snackbarHostState.currentSnackbarData == null) {
                snackbarHostState.showSnackbar(
                    message,
                    duration = duration,
                )
            }
        }
    } else {
        // Runs at once, without the scope: a false visible flag or a null message dismisses the
        // snackbar currently shown, if there is one.
        snackbarHostState.currentSnackbarData?.dismiss()
    }
}

fun showPermissionRationaleSnackbar(
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    message: String,
    actionLabel: String,
    action: () -> Unit,
    reset: () -> Unit = {},
) {
    coroutineScope.launch {
        // showSnackbar suspends until the bar is dismissed or its action is tapped, so the result
        // handling waits for that moment.
        val result = snackbarHostState.showSnackbar(message, actionLabel.uppercase())
        when (result) {
            SnackbarResult.ActionPerformed -> action()
            SnackbarResult.Dismissed -> {}
        }
        // Called after either outcome, and after action() returns.
        reset()
    }
}
