/*
 * Provides composable lambdas for the saved-search flow: button label slots, a snackbar with
 * swapped colors, the search-saved sheet, a notification toggle and the edit button, each fed
 * fixed sample data and no-op listeners. searchSavedLambda builds a SavedSearch first and derives
 * its form from it. It then passes the form, together with the current Context and an email
 * loading flag held at false, to SearchSaved.
 */
@file:Suppress("TestFunctionName")

package com.elvotec.main.srp.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SavedSearch
import com.elvotec.main.srp.presentation.SearchSavedForm
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Typed with a RowScope receiver so it fits a button's row content slot, and the label is read
 * from string resources at composition time.
 */
internal val saveSearchButtonLambda: @Composable RowScope.() -> Unit =
    { RentPrimaryButtonTextBig(text = stringResource(R.string.save_search)) }

internal val doneButtonLambda: @Composable RowScope.() -> Unit =
    { RentPrimaryButtonText(text = stringResource(R.string.done)) }

/**
 * Swaps onSurface and surface between container and text, so the snackbar stands out against the
 * screen's own surface.
 */
internal val snackbarLambda: @Composable (SnackbarData) -> Unit = {
    Snackbar(
        snackbarData = it,
        containerColor = MaterialTheme.colorScheme.onSurface,
        contentColor = MaterialTheme.colorScheme.surface
    )
}

internal val searchSavedLambda = @Composable {
    val isSearchSaved = SavedSearch(
        location = Location(),
        isNewSearch = true,
        searchId = 1,
        name = "Atlanta, GA - <$2,000"
    )
    // searchName copies the saved search's name, so the form and the model show the same title.
    // The push onboarding view is shown by itself and the email one is hidden.
    val searchSavedForm = SearchSavedForm(
        savedSearch = isSearchSaved,
        showFtuePushView = true,
        showFtueEmailView = false,
        showOnlyPushView = true,
        searchName = isSearchSaved.name,
        pushSubscriptionStatus = true
    )
    val savedSearchPreferencesActions = SavedSearchPreferencesActions(
        onPushFtuePositiveAnswer = {},
        onDone = {},
        onPushAnswerToggled = {}
    )
    val context = LocalContext.current

    SearchSaved(
        context = context,
        searchSavedForm = searchSavedForm,
        preferencesActions = savedSearchPreferencesActions,
        isEmailAnswerInLoadingState = MutableStateFlow(false)
    )
}

/**
 * Unlike the lambdas above, this value and the next carry no internal modifier, so they are
 * visible outside the module.
 */
val savedSearchNotificationLambda = @Composable {
    Column {
        SearchSavedNotification(
            title = "Push Notifications",
            checked = true,
            enabled = true,
            listener = {}
        )
    }
}

val savedSearchEditButtonLambda = @Composable {
    val searchName = "Lorem ipsum dolor sit amet"
    SavedSearchEditButton(
        searchName = SavedSearch(searchId = 0, location = Location(), name = searchName),
        actions = {  }
    )
}
