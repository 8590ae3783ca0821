/*
 * Builds the navigation graph for a tour request, with all of its screens driven by one shared
 * RequestTourV2ViewModel. The flow starts on an income qualification screen when the view model
 * flags the listing as income restricted, and on the tour form otherwise. After qualifying, the
 * user moves on to the form. From the form, the request is sent either directly or after a lead
 * questions step. A successful submission from either screen opens the one-click lead destination,
 * which receives the submitted form and a list of similar listings.
 */
package com.elvotec.leads.requesttourV2.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.elvotec.base.foundation.composable.widgets.RentNavHost
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.base.composable.IncomeQualificationScreen
import com.elvotec.leads.base.composable.QuestionsActions
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.ocl.ui.OneClickLead
import com.elvotec.leads.ocl.ui.OneClickLeadArgs
import com.elvotec.leads.ocl.ui.oneClickLead
import com.elvotec.leads.requesttour.ui.RequestTourScreen
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2Actions
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ViewModel

@Composable
fun RequestTourV2Navigation(
    viewModel: RequestTourV2ViewModel,
    navController: NavHostController,
    onFinish: () -> Unit,
    navigateToSrp: () -> Unit,
) {
    // Income-restricted listings start at qualification, so the form can only be reached after
    // onQualify below. All other listings open straight on the form.
    val startDestination = if (viewModel.showIncomeRestricted) {
        RequestTourV2ScreenState.IncomeQualify.route
    } else {
        RequestTourV2ScreenState.RequestTourV2.route
    }

    RentNavHost(navController, startDestination) {
        // Both the form route and the questions route take this callback, because either one can
        // be the screen that sends the request. It tracks the one-click lead screen view before
        // navigating. The similar listings returned with the submission go through
        // viewModel.oclRequestTourListings before being passed on as oclListings.
        val navigateOnSuccess: (LeadForm, List<Listing>) -> Unit = { submittedLeadForm, similarPreOCL ->
            viewModel.trackScreenView(TrackingScreenName.ONE_CLICK_LEAD_REQUEST)
            navController.navigate(
                route = OneClickLead(OneClickLeadArgs(
                    listing = viewModel.listing,
                    leadForm = submittedLeadForm,
                    oclListings = viewModel.oclRequestTourListings(similarPreOCL),
                    originatingScreen = viewModel.originatingScreen,
                    breadcrumb = TrackingBreadcrumb.ONE_CLICK_LEAD_REQUEST
                ))
            )
        }

        composable(RequestTourV2ScreenState.RequestTourV2.route) {
            RequestTourV2Route(viewModel, navController, onFinish, navigateOnSuccess)
        }

        composable(RequestTourScreen.Questions.route) {
            RequestTourV2QuestionsRoute(viewModel, navController, onFinish, navigateOnSuccess)
        }

        composable(route = RequestTourScreen.IncomeQualify.route) {
            RequestTourV2QualifyRoute(viewModel, viewModel.listing, navController, onFinish)
        }

        // onFinish is passed as both of the first two callbacks, so either one closes the whole
        // flow. The third callback leads to the search results page.
        oneClickLead(onFinish, onFinish, navigateToSrp)
    }
}

/**
 * Maps the view model's form, scheduling and request state onto the tour form screen. Every field
 * edit is routed back to the view model through RequestTourV2Actions.
 */
@Composable
private fun RequestTourV2Route(
    viewModel: RequestTourV2ViewModel,
    navController: NavHostController,
    onFinish: () -> Unit,
    navigateOnSuccess: (LeadForm, List<Listing>) -> Unit
) {
    // collectAsStateWithLifecycle only collects the legal URLs while the lifecycle is at least
    // STARTED. The screen gets the latest value each time it recomposes.
    val state by viewModel.legalUrls.collectAsStateWithLifecycle()
    // The context is read here during composition because requestTourLabel is called from a plain
    // lambda, and composition locals cannot be read inside one.
    val context = LocalContext.current
    RequestTourV2Screen(
        listingName = viewModel.listing.name.orEmpty(),
        userCard = viewModel.getUserCard(),
        contactInfoForm = viewModel.contactInfoForm,
        availableDays = viewModel.daysAvailable,
        selectedDay = viewModel.selectedTourDay,
        availableTimeSlots = viewModel.timeSlotsAvailable,
        selectedTimeSlot = viewModel.selectedTourTimeSlot,
        validForm = viewModel.validForm,
        requestTourState = viewModel.requestTourState,
        legalUrls = state,
        navBarNavigation = LeadsNavBarActions(
            // Listings that ask lead questions get them as a last step before the request is
            // sent; the others send it from this screen.
            onSubmit = if (viewModel.leadQuestions.isEmpty()) {
                { viewModel.requestTour() }
            } else {
                {
                    // Moving to questions counts as step 3 for tracking. The request itself is
                    // sent later, from the questions screen's onSubmit.
                    viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_STEP_3)
                    navController.navigate(RequestTourV2ScreenState.Questions.route)
                }
            },
            onCancel = {
                viewModel.trackCancelClick(TrackingScreenName.REQUEST_TOUR_V2)
                onFinish()
            },
            onSuccess = navigateOnSuccess
        ),
        requestTourV2Actions = RequestTourV2Actions(
            onFirstNameChanged = viewModel::updateFirstName,
            onLastNameChanged = viewModel::updateLastName,
            onEmailChanged = viewModel::updateEmail,
            onPhoneChanged = viewModel::updatePhone,
            onMoveInDateChanged = viewModel::updateMoveInDate,
            onMessageChanged = viewModel::updateMessage,
            onSelectDate = viewModel::onDaySelected,
            onSelectTourTime = viewModel::onTimeSlotSelected,
            onFailure = { viewModel.resetState() },
            onError = viewModel::trackException,
            requestTourLabel = {
                viewModel.requestTourLabel(context)
            },
        ),
        phoneRequired = viewModel.isPhoneRequired(),
    )
}


/**
 * The last step for listings with lead questions. The bedroom, occupant, term and pet answers are
 * stored in the view model, and its flows are passed in so the screen can show the current
 * selections.
 */
@Composable
fun RequestTourV2QuestionsRoute(
    viewModel: RequestTourV2ViewModel,
    navController: NavHostController,
    onFinish: () -> Unit,
    navigateOnSuccess: (LeadForm, List<Listing>) -> Unit
) {
    val state by viewModel.legalUrls.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Unlike the form route, the title here is computed once during composition rather than
    // through a lambda.
    RequestTourV2QuestionsScreen(
        listingName = viewModel.listing.name.orEmpty(),
        title = viewModel.requestTourLabel(context),
        requestTourState = viewModel.requestTourState,
        questionsActions = QuestionsActions(
            onSelectBedrooms = viewModel::onSelectQuestionBeds,
            onSelectOccupants = viewModel::onSelectQuestionOccupants,
            onSelectTerms = viewModel::onSelectQuestionTerms,
            onSelectPets = viewModel::onSelectQuestionPets,
            onFailure = { viewModel.resetState() },
        ),
        leadQuestions = viewModel.leadQuestions,
        bedsFlow = viewModel.questionBeds,
        occupantsFlow = viewModel.questionOccupants,
        termsFlow = viewModel.questionTerms,
        petsFlow = viewModel.questionPets,
        legalUrls = state,
        navBarNavigation = LeadsNavBarActions(
            onBack = {
                viewModel.trackBackClick(TrackingScreenName.REQUEST_TOUR_STEP_3)
                viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_V2)
                navController.navigateUp()
            },
            onCancel = {
                viewModel.trackCancelClick(TrackingScreenName.REQUEST_TOUR_STEP_3)
                onFinish()
            },
            onSuccess = navigateOnSuccess,
            onSubmit = { viewModel.requestTour() }
        ),
        onError = viewModel::trackException
    )
}

/**
 * Shows the income qualification gate. Cancelling ends the flow. Qualifying records an
 * income-restricted view for the listing's id, tracks the qualification and the form's screen
 * view, and then navigates to the tour form.
 */
@Composable
fun RequestTourV2QualifyRoute(
    viewModel: RequestTourV2ViewModel,
    listing: Listing,
    navController: NavHostController,
    onFinish: () -> Unit,
) {
    IncomeQualificationScreen(
        listing = listing,
        onCancel = onFinish,
        onQualify = {
            viewModel.incomeRestrictedView(listing.id)
            viewModel.trackIncomeQualified()
            viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_V2)
            navController.navigate(RequestTourV2ScreenState.RequestTourV2.route)
        },
    )
}
