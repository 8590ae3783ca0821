/*
 * Builds the request-tour questions page: a scaffold with back, cancel and submit controls wraps a
 * question list and a handler that reacts to the request status. The screen collects each incoming
 * StateFlow with collectAsStateWithLifecycle, so collection pauses while the lifecycle is below
 * STARTED. It then passes plain values down to LeadQuestionsScreen. Navigation callbacks come from
 * one LeadsNavBarActions bundle, and answer edits go back through QuestionsActions. Two previews
 * render, with fixed sample data, the whole screen and the question list on its own.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.LeadLeaseTerms
import com.elvotec.domain.model.LeadOccupants
import com.elvotec.domain.model.LeadPets
import com.elvotec.domain.model.LeadQuestions
import com.elvotec.leads.base.composable.LeadQuestionsScreen
import com.elvotec.leads.base.composable.QuestionsActions
import com.elvotec.leads.base.composable.ToursScaffold
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttour.presentation.RequestTourState
import com.elvotec.main.legal.LegalUrls

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun RequestTourQuestionsScreen(
    listingName: String,
    title: String,
    requestTourState: StateFlow<RequestTourState>,
    questionsActions: QuestionsActions,
    leadQuestions: List<LeadQuestions>,
    bedsFlow: StateFlow<List<Beds>>,
    occupantsFlow: StateFlow<LeadOccupants?>,
    termsFlow: StateFlow<LeadLeaseTerms?>,
    petsFlow: StateFlow<LeadPets?>,
    legalUrlsFlow: StateFlow<LegalUrls?>,
    navBarNavigation: LeadsNavBarActions,
    onError: (throwable: Throwable) -> Unit,
) {
    // remember keeps one SnackbarHostState across recompositions. The same instance goes to the
    // scaffold, which displays snackbars, and to the RequestTourState handler, so both act on the
    // same host.
    val snackbarHostState = remember { SnackbarHostState() }
    // This is kept as a State and not unwrapped here. Its value is read only inside the content
    // lambda, so a status change recomposes that lambda rather than the whole function.
    val requestTourUiState = requestTourState.collectAsStateWithLifecycle()

    // These four answer flows are unwrapped immediately, so a new value in any of them recomposes
    // this whole function.
    val beds = bedsFlow.collectAsStateWithLifecycle().value
    val occupants = occupantsFlow.collectAsStateWithLifecycle().value
    val terms = termsFlow.collectAsStateWithLifecycle().value
    val pets = petsFlow.collectAsStateWithLifecycle().value
    // Like requestTourUiState, this is read through .value only inside the content lambda.
    val legalUrls = legalUrlsFlow.collectAsStateWithLifecycle()
    // The bottom bar reuses title as its button text, for example "Request Tour" in the preview,
    // and its enabled flag is fixed at true. The scaffold's innerPadding is passed first to
    // LeadQuestionsScreen.
    ToursScaffold(
        snackbarHostState = snackbarHostState,
        leading = {
            IconButton(onClick = navBarNavigation.onBack) {
                // The button shows only an icon, so contentDescription "Back" provides its
                // accessibility label.
                Icon(Icons.Default.ArrowBack, contentDescription = "Back")
            }
        },
        title = title,
        subtitle = listingName,
        onCancel = navBarNavigation.onCancel,
        bottomBarContent = {
            BottomPanel(
                text = title,
                onSubmit = navBarNavigation.onSubmit,
                enabled = true
            )
        }
    ) { innerPadding ->
        LeadQuestionsScreen(
            innerPadding,
            questionsActions = questionsActions,
            leadQuestions = leadQuestions,
            beds = beds,
            occupants = occupants,
            terms = terms,
            pets = pets,
            legalUrls = legalUrls.value,
            onError = onError,
        )

        // This is emitted after the question list in the same content. It receives the current
        // request status, the success navigation, the shared snackbar host, and
        // questionsActions.onFailure as its resetState callback.
        RequestTourState(
            requestTourState = requestTourUiState.value,
            onSuccess = navBarNavigation.onSuccess,
            snackbarHostState = snackbarHostState,
            resetState = questionsActions.onFailure,
        )
    }
}

/**
 * The fixed MutableStateFlows never emit again, so this preview shows one static Idle state.
 */
@Preview
@Composable
private fun RequestTourQuestionsScreenPreview() {
    PreviewAppTheme {
        // Renders the full screen with a single BEDS question. The lease term here is SHORT_TERM,
        // while LeadQuestionPreview uses ONE_YEAR.
        RequestTourQuestionsScreen(
            listingName = "listingNameListingNameListingName",
            title = "Request Tour",
            requestTourState = MutableStateFlow(RequestTourState.Idle),
            leadQuestions = listOf(LeadQuestions.BEDS),
            bedsFlow = MutableStateFlow(listOf(Beds.ONE_BEDROOM)),
            occupantsFlow = MutableStateFlow(LeadOccupants.ONE),
            termsFlow = MutableStateFlow(LeadLeaseTerms.SHORT_TERM),
            petsFlow = MutableStateFlow(LeadPets.ONE_CAT),
            legalUrlsFlow = MutableStateFlow(
                LegalUrls(
                    termsOfUse = "https://google.com",
                    privacyPolicy = "https://google.com"
                )
            ),
            navBarNavigation = LeadsNavBarActions(
                onCancel = {},
                onSubmit = {},
                onBack = {},
                onSuccess = { _, _ -> },
            ),
            questionsActions = QuestionsActions(),
            onError = {},
        )
    }
}

@Preview
@Composable
private fun LeadQuestionPreview() {
    PreviewAppTheme {
        // Renders the question list alone with zero padding, without the scaffold or the
        // request-state handler.
        LeadQuestionsScreen(
            PaddingValues(),
            questionsActions = QuestionsActions(),
            leadQuestions = listOf(LeadQuestions.BEDS),
            beds = listOf(Beds.ONE_BEDROOM),
            occupants = LeadOccupants.ONE,
            terms = LeadLeaseTerms.ONE_YEAR,
            pets = LeadPets.ONE_CAT,
            legalUrls = LegalUrls(
                termsOfUse = "https://google.com",
                privacyPolicy = "https://google.com"
            ),
            onError = {},
        )
    }
}
