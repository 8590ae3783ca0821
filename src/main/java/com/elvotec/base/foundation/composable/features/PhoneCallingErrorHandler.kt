package com.elvotec.base.foundation.composable.features

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingError
import kotlinx.coroutines.flow.StateFlow

/**
 * Tells the user a call could not be placed, once per failure: the error is reset after the
 * snackbar is shown.
 */
@Composable
fun PhoneCallingErrorHandler(
    phoneCallingErrorState: StateFlow<PhoneCallingError>,
    onPhoneCallingErrorDismiss: () -> Unit,
    snackbarHostState: SnackbarHostState,
) {
    val phoneCallingError by phoneCallingErrorState.collectAsStateWithLifecycle()
    val message = stringResource(R.string.phone_call_error)
    // The snackbar runs in this composition's scope: resetting the error restarts the effect,
    // which must not cancel the snackbar it just showed.
    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(phoneCallingError) {
        if (phoneCallingError.showError) {
            showRentSnackBar(true, snackbarHostState, coroutineScope, message)
            onPhoneCallingErrorDismiss()
        }
    }
}
