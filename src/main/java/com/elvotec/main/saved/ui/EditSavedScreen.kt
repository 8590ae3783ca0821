/*
 * Renders the screen for editing an existing saved search. It reads the form from a StateFlow and
 * shows the stored search name as the app bar subtitle. Name edits, push and email toggles, and
 * the Update click all go out through the SavedSearchPreferencesActions callbacks. The error and
 * notification-permission flows go to handler composables, along with their reset lambdas, so
 * those handlers can clear a state once it has been shown. The only state the screen owns is a
 * remembered snackbar host, which the scaffold and the error handler share.
 */
package com.elvotec.main.saved.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentAppBarWithTwoLevelTitle
import com.elvotec.base.foundation.composable.widgets.BackButton
import com.elvotec.base.foundation.composable.widgets.ButtonPanel
import com.elvotec.base.foundation.composable.widgets.RentAsyncButton
import com.elvotec.domain.model.SavedSearchError
import com.elvotec.main.srp.presentation.SearchSavedForm
import com.elvotec.main.srp.ui.SaveSearchErrorHandler
import com.elvotec.main.srp.ui.SavedSearchNotificationPermissionHandler
import com.elvotec.main.srp.ui.SavedSearchPreferencesActions
import com.elvotec.main.srp.ui.SearchSavedName
import com.elvotec.main.srp.ui.SearchSavedNotifications
import com.elvotec.main.ui.MainScreenScaffold

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun EditSavedScreen(
  searchSavedFormFlow: StateFlow<SearchSavedForm>,
  savedSearchPreferencesActions: SavedSearchPreferencesActions,
  errorState: StateFlow<SavedSearchError?>,
  resetErrorShowAction: () -> Unit,
  notificationsPermissionRationaleState: StateFlow<Boolean>,
  resetNotificationPermissionRationale: () -> Unit,
  onBackClick: () -> Unit
) {
  val context = LocalContext.current
  // Collection runs only while the lifecycle is at least STARTED. Reading value here makes the
  // whole screen recompose on each new form emission.
  val state = searchSavedFormFlow.collectAsStateWithLifecycle().value
  // Remembering keeps the same host across recompositions. A fresh instance on each pass would
  // drop queued snackbars and split the scaffold's host from the error handler's.
  val snackbarHostState = remember { SnackbarHostState() }
  MainScreenScaffold(snackbarHostState = snackbarHostState,
    topBar = {
      RentAppBarWithTwoLevelTitle(leading = { BackButton(onBackClick) },
        title = stringResource(R.string.edit_saved_search),
        subtitle = state.searchSaved.name)
    },
    bottomBar = {
      ButtonPanel {
        // The button's enabled state comes straight from state.isUpdateEnabled, so the form, not
        // this screen, decides when an update may be sent. The "Update" test tag lets UI tests
        // locate the button.
        RentAsyncButton(
          onClick = savedSearchPreferencesActions.onDone,
          modifier = Modifier
            .padding(top = 16.dp, bottom = 24.dp)
            .semantics { testTag = "Update" },
          enabled = state.isUpdateEnabled
        ) {
          Text(text = stringResource(R.string.update))
        }
      }
    },
    content = { paddings ->
      Surface(
        modifier = Modifier
          .fillMaxSize()
          .padding(paddings),
        color = MaterialTheme.colorScheme.surface
      ) {
        // Errors from the flow are shown through the same snackbarHostState the scaffold displays.
        // The true flag is passed because this screen updates an existing saved search's
        // preferences.
        SaveSearchErrorHandler(
          error = errorState,
          resetShowError = resetErrorShowAction,
          isPreferencesUpdate = true,
          snackbarHostState = snackbarHostState
        )
        // Vertical scrolling keeps the name and notification fields reachable on short screens.
        Column(
          modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          // This field edits state.name, while the subtitle shows state.searchSaved.name. The
          // subtitle therefore keeps the stored name while the user types.
          SearchSavedName(
            name = state.name,
            onNameChanged = savedSearchPreferencesActions.onNameChanged
          )
          // The email switch receives state.emailEnabled separately from its current value,
          // state.notificationsEmail.
          SearchSavedNotifications(
            isEmailEnabled = state.emailEnabled,
            notificationsPushEnabled = state.notificationsPush,
            notificationsEmailEnabled = state.notificationsEmail,
            onPushNotificationChanged = savedSearchPreferencesActions.onPushNotificationChanged,
            onEmailNotificationChanged = savedSearchPreferencesActions.onEmailNotificationChanged
          )
        }
        // This Box is declared after the Column inside the Surface, so it is drawn on top of it.
        // The 76 dp bottom padding and imePadding keep the handler's content clear of that bottom
        // space and of the on-screen keyboard.
        Box(
          modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 76.dp)
            .imePadding()
        ) {
          // The handler is given the Context from LocalContext, along with a reset callback that
          // clears the rationale flag once it has been handled.
          SavedSearchNotificationPermissionHandler(
            showNotificationsPermissionRationaleState = notificationsPermissionRationaleState,
            context = context,
            reset = resetNotificationPermissionRationale
          )
        }
      }
    }
  )
}
