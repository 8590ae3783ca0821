/*
 * Builds the Compose UI for saving and editing a search: the button that creates or opens a saved
 * search, the post-save sheet with the name field and notification toggles, and two snackbar
 * handlers. SavedSearchButton picks a create or edit button from the mode and forwards clicks to
 * the matching action. SearchSaved reads an optional SearchSavedForm and passes each field to its
 * child composables, sending edits back through SavedSearchPreferencesActions. Both snackbar
 * handlers collect a StateFlow and react in a LaunchedEffect keyed on the collected value, calling
 * a caller-supplied reset callback once they have handled it.
 */
package com.elvotec.main.srp.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.base.foundation.composable.widgets.RentAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentButton
import com.elvotec.base.foundation.composable.widgets.RentOutlinedTextField
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import androidx.compose.material3.Snackbar
import com.elvotec.base.foundation.composable.widgets.RentTextFieldOptions
import com.elvotec.base.foundation.composable.widgets.RentToggle
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.extensions.openAppSettings
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SavedSearchError
import com.elvotec.domain.model.SavedSearchMode
import com.elvotec.main.srp.presentation.SearchSavedForm
import com.elvotec.R

import java.util.Locale

import kotlinx.coroutines.flow.StateFlow

@Composable
fun SavedSearchButton(
    savedSearchMode: SavedSearchMode,
    savedSearchActions: SavedSearchActions
) {
    // The when has no else branch, so it covers Create and Edit only; a new SavedSearchMode
    // subtype would need its own branch here before this compiles.
    when (savedSearchMode) {
        is SavedSearchMode.Create -> {
            // saveSearch is a suspend function, so it goes to RentAsyncButton, which takes a
            // suspending onClick, rather than to a plain button.
            SavedSearchCreateButton(onSaveSearch = savedSearchActions.saveSearch)
        }

        is SavedSearchMode.Edit -> {
            // Edit mode carries the existing SavedSearch, so the button can show its name and hand
            // it back when tapped.
            SavedSearchEditButton(
                savedSearch = savedSearchMode.savedSearch,
                onEditSearch = savedSearchActions.editSavedSearch
            )
        }
    }
}

@Composable
private fun SavedSearchCreateButton(onSaveSearch: suspend () -> Unit) {
    RentAsyncButton(
        modifier = Modifier
            .widthIn(max = 128.dp)
            .height(40.dp)
            .semantics { testTag = "Save Search" },
        shape = RoundedCornerShape(4.dp),
        content = { RentPrimaryButtonText(text = stringResource(id = R.string.save_search_button_title)) },
        onClick = onSaveSearch
    )
}

@Composable
internal fun SavedSearchEditButton(
    savedSearch: SavedSearch,
    onEditSearch: (SavedSearch) -> Unit
) {
    com.elvotec.base.foundation.composable.widgets.RentButton(
        isPrimary = true,
        modifier = Modifier
            .height(40.dp)
            .widthIn(max = 128.dp)
            .semantics { testTag = "srp_saved_search_btn" },
        content = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight of 1f gives the name all the width the icon does not take inside the
                // 128dp cap, so a long name is squeezed rather than pushing the icon out of the
                // row.
                RentPrimaryButtonTextBig(
                    text = savedSearch.name,
                    modifier = Modifier.weight(1f)
                )
                Icon(
                    painter = painterResource(R.drawable.ic_saved_search_edit),
                    contentDescription = null
                )
            }
        },
        onClick = { onEditSearch(savedSearch) }
    )
}

@Composable
fun SaveSearchErrorHandler(
    error: StateFlow<SavedSearchError?>,
    resetShowError: () -> Unit,
    isPreferencesUpdate: Boolean,
    snackbarHostState: SnackbarHostState
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so an
    // error emitted in the background is read when the screen comes back.
    val showError = error.collectAsStateWithLifecycle().value
    val coroutineScope = rememberCoroutineScope()
    // The message is resolved here, during composition, because stringResource is composable and
    // cannot be called inside the LaunchedEffect coroutine below. When showError is null, the else
    // branch still resolves the generic message, but nothing shows it because the effect checks
    // for null first.
    val message = when (showError) {
        SavedSearchError.SAVE_SEARCH_ERROR_SAVING_SEARCH -> stringResource(id = R.string.saved_search_saving_error)
        SavedSearchError.SAVED_SEARCH_DUPLICATED -> stringResource(id = R.string.saved_search_saving_duplicated_error)
        SavedSearchError.SAVE_SEARCH_NOT_SIGNED_IN -> stringResource(id = R.string.saved_search_not_signed_in_error)
        SavedSearchError.SAVE_SEARCH_HIGHER_THAN_100_MILES -> stringResource(id = R.string.saved_search_zoom_in_message)
        // The same error value gives two texts: with isPreferencesUpdate true it uses the
        // preferences-update text, and otherwise the general saving-error text.
        SavedSearchError.SAVE_SEARCH_ERROR_UPDATING_SEARCH -> stringResource(
            id = if (isPreferencesUpdate) {
                R.string.saved_search_updating_preferences_error
            } else {
                R.string.saved_search_saving_error
            })

        else -> stringResource(id = R.string.something_went_wrong_try_again_error_message)
    }

    // The effect restarts only when the collected error value changes. A StateFlow does not emit a
    // value equal to its current one, so the same error shown twice in a row reaches this effect
    // again only if the flow holds a different value, such as null, in between.
    LaunchedEffect(showError) {
        if (showError != null) {
            showRentSnackBar(
                visible = true,
                snackbarHostState = snackbarHostState,
                coroutineScope = coroutineScope,
                message = message
            )
            // Runs right after showRentSnackBar returns. If the caller's reset sets the flow to
            // null, the effect runs again with null and does nothing.
            resetShowError()
        }
    }
}

@Composable
fun SearchSaved(
    context: Context,
    searchSavedForm: SearchSavedForm?,
    searchSavedPreferencesActions: SavedSearchPreferencesActions,
    showNotificationsPermissionRationaleState: StateFlow<Boolean>,
    reset: () -> Unit = {}
) {
    // imePadding and navigationBarsPadding keep the form and the snackbar above the keyboard and
    // the system navigation bar.
    Box(
        modifier = Modifier
            .imePadding()
            .navigationBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 24.dp,
                    top = 0.dp,
                    end = 24.dp,
                    bottom = 0.dp
                )
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SearchSavedHeader()
            SearchSavedMessage()
            // With a null form the name is empty, which turns on the field's required-error state.
            SearchSavedName(
                name = searchSavedForm?.name ?: "",
                onNameChanged = searchSavedPreferencesActions.onNameChanged
            )
            // A null form turns both toggles off and passes false for the email enabled flag, so
            // the email toggle is disabled until a form arrives.
            SearchSavedNotifications(
                isEmailEnabled = searchSavedForm?.emailEnabled ?: false,
                notificationsPushEnabled = searchSavedForm?.notificationsPush ?: false,
                notificationsEmailEnabled = searchSavedForm?.notificationsEmail ?: false,
                onPushNotificationChanged = searchSavedPreferencesActions.onPushNotificationChanged,
                onEmailNotificationChanged = searchSavedPreferencesActions.onEmailNotificationChanged
            )
            // Done is disabled until the form reports isUpdateEnabled; with a null form it stays
            // disabled.
            RentAsyncButton(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 24.dp)
                    .semantics { testTag = "Done" },
                content = { RentPrimaryButtonText(text = stringResource(id = R.string.done)) },
                onClick = searchSavedPreferencesActions.onDone,
                enabled = searchSavedForm?.isUpdateEnabled ?: false
            )
        }
        // Placed in the Box after the Column so its SnackbarHost is drawn over the form and can be
        // aligned to the bottom through BoxScope.
        SavedSearchNotificationPermissionHandler(
            showNotificationsPermissionRationaleState = showNotificationsPermissionRationaleState,
            context = context,
            reset = reset
        )
    }
}

@Composable
fun BoxScope.SavedSearchNotificationPermissionHandler(
    showNotificationsPermissionRationaleState: StateFlow<Boolean>,
    context: Context,
    reset: () -> Unit = {}
) {
    // True asks for the notification-permission rationale snackbar; false asks for any showing
    // snackbar to be removed.
    val onSnackbar = showNotificationsPermissionRationaleState.collectAsStateWithLifecycle().value
    // The host state is remembered here, so this snackbar is separate from the host used by
    // SaveSearchErrorHandler.
    val snackbarHostState = remember { SnackbarHostState() }

    // A change of the key cancels the running coroutine. If the flag turns false while the
    // snackbar is waiting, the old coroutine stops before reset and the new one dismisses the
    // snackbar.
    LaunchedEffect(onSnackbar) {
        if (!onSnackbar) {
            snackbarHostState.currentSnackbarData?.dismiss()
            return@LaunchedEffect
        }

        // If a snackbar is already showing, bail out
        if (snackbarHostState.currentSnackbarData != null) return@LaunchedEffect

        // showSnackbar suspends until the user taps the action or the snackbar is dismissed.
        // context.getString is used because stringResource cannot run inside a coroutine.
        val result = snackbarHostState.showSnackbar(
            message = context.getString(R.string.notifications_permission_request_rationale_title),
            actionLabel = context.getString(R.string.settings).uppercase(Locale.ROOT)
        )

        when (result) {
            SnackbarResult.ActionPerformed -> {
                context.openAppSettings()
            }

            SnackbarResult.Dismissed -> {}
        }
        // Runs after both results, but not when the coroutine was cancelled first, so the caller's
        // flag is cleared only once the user has acted on the snackbar.
        reset()
    }
    // The snackbar's colours are swapped, onSurface for the container and surface for the text, so
    // it contrasts with the sheet behind it.
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.Bottom)
            .padding(
                start = 8.dp,
                end = 8.dp
            )
            .align(Alignment.BottomCenter)
            .navigationBarsPadding(),
        snackbar = { snackbarData ->
            Snackbar(
                snackbarData = snackbarData,
                actionOnNewLine = false,
                containerColor = MaterialTheme.colorScheme.onSurface,
                contentColor = MaterialTheme.colorScheme.surface
            )
        }
    )
}

@Composable
private fun SearchSavedHeader() {
    Row(
        modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_round_check),
            contentDescription = stringResource(id = R.string.success_check_icon),
            modifier = Modifier
                .size(20.dp)
                .semantics { testTag = "circleChecked" }
        )
        Text(
            text = stringResource(id = R.string.search_saved),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentH7
        )
    }
}

@Composable
private fun SearchSavedMessage() {
    Text(
        modifier = Modifier.padding(bottom = 32.dp),
        text = stringResource(id = R.string.search_saved_message),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.rentBody3,
        lineHeight = 20.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun SearchSavedName(
    name: String,
    onNameChanged: (String) -> Unit
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        text = stringResource(id = R.string.your_saved_search),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.rentSubheader3,
        lineHeight = 20.sp,
        textAlign = TextAlign.Start
    )
    // isBlank makes a name of only spaces, like "   ", show the required error as well as an empty
    // one. maxLength 100 and maxLines 1 limit the input to a single line of at most 100
    // characters.
    RentOutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { testTag = "saved_search_name_field" },
        value = name,
        isError = name.isBlank(),
        options = RentTextFieldOptions(
            label = "",
            errorMessage = stringResource(id = R.string.required),
            maxLength = 100
        ),
        maxLines = 1,
        onValueChanged = onNameChanged
    )
    Spacer(Modifier.height(24.dp))
}

@Composable
fun SearchSavedNotifications(
    isEmailEnabled: Boolean,
    notificationsPushEnabled: Boolean,
    notificationsEmailEnabled: Boolean,
    onPushNotificationChanged: (Boolean) -> Unit,
    onEmailNotificationChanged: (Boolean) -> Unit
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        text = stringResource(id = R.string.notifications),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.rentSubheader3,
        lineHeight = 20.sp,
        textAlign = TextAlign.Start
    )
    // The push toggle leaves out enabled, so it uses the default of true and can always be
    // switched. Only the email toggle depends on isEmailEnabled.
    SearchSavedNotification(
        modifier = Modifier
            .padding(bottom = 24.dp)
            .semantics { testTag = "saved_search_push_notifications_toggle" },
        name = stringResource(id = R.string.push_notifications),
        value = notificationsPushEnabled,
        onSwitch = onPushNotificationChanged
    )
    SearchSavedNotification(
        modifier = Modifier
            .padding(bottom = 40.dp)
            .semantics { testTag = "saved_search_email_notifications_toggle" },
        name = stringResource(id = R.string.email_notifications),
        enabled = isEmailEnabled,
        value = notificationsEmailEnabled,
        onSwitch = onEmailNotificationChanged
    )
}

@Composable
internal fun SearchSavedNotification(
    modifier: Modifier = Modifier,
    name: String,
    enabled: Boolean = true,
    value: Boolean,
    onSwitch: (Boolean) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label's weight of 1f takes the free width and pushes the toggle to the end of the
        // row.
        Text(
            modifier = Modifier.weight(1f),
            text = name,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentBody2,
            lineHeight = 24.sp,
            textAlign = TextAlign.Start
        )
        RentToggle(
            enabled = enabled,
            checked = value,
            onCheckedChanged = onSwitch
        )
    }
}

@PreviewScreenSizes
@Composable
@Preview
private fun SavedSearchSaveConfirmationPreview() {
    PreviewAppTheme {

    }
}

@Preview(showBackground = true)
@Composable
private fun SavedSearchNotificationTogglePreview() {
    PreviewAppTheme {

    }
}

@Preview(showBackground = true)
@Composable
private fun SavedSearchEditButtonPreview() {
    PreviewAppTheme {

    }
}
