/*
 * Builds the questions step of the V2 tour request flow. It collects the tour request state and
 * the bed, occupant, lease-term and pet flows in a lifecycle-aware way. Their current values go to
 * the shared questions screen inside a tours scaffold. One snackbar state is shared by the
 * scaffold and RequestTourV2State, which also gets the success callback and the questions actions'
 * failure reset. Back, cancel and submit come from the nav bar actions.
 */
package com.elvotec.leads.requesttourV2.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.LeadLeaseTerms
import com.elvotec.domain.model.LeadOccupants
import com.elvotec.domain.model.LeadPets
import com.elvotec.domain.model.LeadQuestions
import com.elvotec.leads.base.composable.LeadQuestionsScreen
import com.elvotec.leads.base.composable.QuestionsActions
import com.elvotec.leads.base.composable.ToursScaffold
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttour.ui.BottomPanel
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2State
import com.elvotec.main.legal.LegalUrls
import kotlinx.coroutines.flow.StateFlow

@Composable
fun RequestTourV2QuestionsScreen (
  listingName: String,
  title: String,
  requestTourState: StateFlow<RequestTourV2State>,
  questionsActions: QuestionsActions,
  leadQuestions: List<LeadQuestions>,
  bedsFlow: StateFlow<List<Beds>>,
  occupantsFlow: StateFlow<LeadOccupants?>,
  termsFlow: StateFlow<LeadLeaseTerms?>,
  petsFlow: StateFlow<LeadPets?>,
  legalUrls: LegalUrls?,
  navBarNavigation: LeadsNavBarActions,
  onError: (throwable: Throwable) -> Unit,
) {
  // Remembered so that the scaffold and RequestTourV2State keep using one instance across
  // recompositions.
  val state = remember { SnackbarHostState() }
  // Kept as a State object and read through value only inside the content lambda, unlike the four
  // flows below.
  val requestTourUiState = requestTourState.collectAsStateWithLifecycle()
  // These four are unwrapped right away, so a new emission from any of them recomposes this
  // function. A null occupants, terms or pets value is passed on unchanged.
  val beds = bedsFlow.collectAsStateWithLifecycle().value
  val occupants = occupantsFlow.collectAsStateWithLifecycle().value
  val terms = termsFlow.collectAsStateWithLifecycle().value
  val pets = petsFlow.collectAsStateWithLifecycle().value
  ToursScaffold(
    snackbarHostState = state,
    leading = { IconButton(navBarNavigation.onBack) {
      // The content description comes from a string resource, so the back button has a label for
      // accessibility.
      Icon(painterResource(R.drawable.ic_back), stringResource(R.string.back), tint = componentColor.navigationBarButton)
    } },
    title = title,
    subtitle = listingName,
    onCancel = navBarNavigation.onCancel,
    bottomBarContent = { BottomPanel(title, navBarNavigation.onSubmit, true) },
    content = { innerPadding ->
      LeadQuestionsScreen(
        innerPadding = innerPadding,
        questionsActions = questionsActions,
        leadQuestions = leadQuestions,
        beds = beds,
        occupants = occupants,
        terms = terms,
        pets = pets,
        legalUrls = legalUrls,
        onError = onError
      )
      RequestTourV2State(
        requestTourState = requestTourUiState.value,
        onSuccess = navBarNavigation.onSuccess,
        snackbarHostState = state,
        resetState = questionsActions.onFailure
      )
    }
  )
}

/**
 * The theme wraps no content, so this preview shows only the empty theme.
 */
@Preview
@Composable
private fun RequestTourV2QuestionsScreenPreview() {
  PreviewAppTheme {
  }
}

/**
 * Like the preview above, this renders the preview theme with nothing inside it.
 */
@Preview
@Composable
private fun LeadQuestionPreview() {
  PreviewAppTheme {
  }
}
