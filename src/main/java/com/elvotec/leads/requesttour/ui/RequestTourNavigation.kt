/*
 * Builds the request-tour flow as a Compose navigation graph. The steps are a date/time step, a
 * contact-info step, an optional questions step, and an income-qualification step that opens the
 * flow when the listing is income restricted; the one-click-lead screens follow a successful
 * request. Every route composable shares one RequestTourViewModel, which holds form state and
 * tracking calls, and one NavHostController, which moves between steps. The button handlers log a
 * tracking event first and then navigate or call onFinish. The contact-info and questions steps
 * get the same success callback, which opens the one-click-lead screen.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.elvotec.base.foundation.composable.widgets.RentNavHost
import com.elvotec.base.foundation.extensions.navigateUpHideKeyboard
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
import com.elvotec.leads.requesttour.presentation.ContactInfoActions
import com.elvotec.leads.requesttour.presentation.RequestTourViewModel

@Composable
fun RequestTourNavigation(
    viewModel: RequestTourViewModel,
    navController: NavHostController,
    onFinish: () -> Unit,
    navigateToSrp: () -> Unit
) {
    // The builder lambda is remembered against all four inputs, so RentNavHost gets the same graph
    // instance across recompositions and a new one only when one of these changes.
    val navGraph: NavGraphBuilder.() -> Unit = remember(viewModel, navController, onFinish, navigateToSrp) {
        {
            // Shared by the contact-info and questions steps as their onSuccess. It logs the
            // one-click-lead view, then builds OneClickLeadArgs from the submitted LeadForm and
            // from the similar listings after viewModel.oclRequestTourListings has processed them.
            val navigateOnSuccess: (LeadForm, List<Listing>) -> Unit = { leadForm, similarListings ->
                viewModel.trackScreenView(TrackingScreenName.ONE_CLICK_LEAD_REQUEST)

                navController.navigate(
                    OneClickLead(
                        OneClickLeadArgs(
                            listing = viewModel.listing,
                            leadForm = leadForm,
                            oclListings = viewModel.oclRequestTourListings(similarListings),
                            originatingScreen = viewModel.originatingScreen,
                            breadcrumb = TrackingBreadcrumb.ONE_CLICK_LEAD_REQUEST
                        )
                    )
                )
            }

            // Request Tour Screen 1
            composable(RequestTourScreen.DateTime.route) {
                // The first tour step when the listing isn't income restricted; its next action
                // pushes ContactInfo.
                RequestTourDateTimeRoute(viewModel, navController, onFinish)
            }

            // Request Tour Screen 2
            composable(RequestTourScreen.ContactInfo.route) {
                // The same navigateOnSuccess is passed here and to Questions, because either step
                // may be the one that sends the request, depending on leadQuestions.
                RequestTourContactInfoRoute(viewModel, navController, onFinish, navigateOnSuccess)
            }

            // Request Tour Screen 3
            composable(RequestTourScreen.Questions.route) {
                // This step is only reached from ContactInfo when the listing has lead questions.
                RequestTourQuestionsRoute(viewModel, navController, onFinish, navigateOnSuccess)
            }

            // Request Tour Income Qualified Screen
            composable(RequestTourScreen.IncomeQualify.route) {
                // The listing is passed separately so RequestTourQualifyRoute can key its
                // remembered callback on it.
                RequestTourQualifyRoute(viewModel, viewModel.listing, navController, onFinish)
            }

            // OCL Screens
            oneClickLead(onFinish, onFinish, navigateToSrp)
        }
    }

    // The start destination is decided from showIncomeRestricted. When it is true, IncomeQualify
    // is the root, and its continue action pushes DateTime on top of it.
    RentNavHost(
        navController = navController,
        startDestination = if (viewModel.showIncomeRestricted) RequestTourScreen.IncomeQualify.route else RequestTourScreen.DateTime.route,
        builder = navGraph
    )
}

@Composable
fun RequestTourDateTimeRoute(
    viewModel: RequestTourViewModel,
    navController: NavHostController,
    onFinish: () -> Unit
) {
    // The context is read here because requestTourLabel needs one to build the title.
    val context = LocalContext.current
    RequestTourDateTimeScreen(
        listingName = viewModel.listing.name.orEmpty(),
        title = viewModel.requestTourLabel(context),
        availableDays = viewModel.daysAvailable,
        datesSelectionState = viewModel.dateSelectionState,
        onTimeSlotSelected = remember(viewModel) { viewModel::onTimeSlotSelected },
        navBarNavigation = LeadsNavBarActions(
            onNext = remember(viewModel, navController) {
                {
                    // The step 2 view is logged before navigating, so the event matches the screen
                    // about to appear.
                    viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_STEP_2)


                    navController.navigate(RequestTourScreen.ContactInfo.route)
                }
            },
            onCancel = remember(viewModel, onFinish) {
                {
                    // Cancel logs against step 1, and onFinish then leaves the whole flow instead
                    // of popping a single screen.
                    viewModel.trackCancelClick(TrackingScreenName.REQUEST_TOUR_STEP_1)

                    onFinish()
                }
            }
        )
    )
}

@Composable
fun RequestTourContactInfoRoute(
    viewModel: RequestTourViewModel,
    navController: NavHostController,
    onFinish: () -> Unit,
    navigateOnSuccess: (LeadForm, List<Listing>) -> Unit
) {
    // The context is needed for requestTourLabel, as on the date/time step.
    val context = LocalContext.current
    RequestTourContactInfoScreen(
        userCard = viewModel.getUserCard(),
        title = viewModel.requestTourLabel(context),
        dateSelectionState = viewModel.dateSelectionState,
        contactInfoForm = viewModel.contactInfoForm,
        requestTourState = viewModel.requestTourState,
        requestTourEnable = viewModel.validForm,
        legalUrlsState = viewModel.legalUrls,
        navBarNavigation = LeadsNavBarActions(
            onBack = remember(viewModel, navController) {
                {
                    // Going back logs both the back click on step 2 and a fresh view of step 1,
                    // since the popped screen sends no view event of its own.
                    viewModel.trackBackClick(TrackingScreenName.REQUEST_TOUR_STEP_2)
                    viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_STEP_1)

                    // navigateUpHideKeyboard is used here because this screen holds text fields,
                    // unlike the plain navigateUp on the questions step.
                    navController.navigateUpHideKeyboard()
                }
            },
            // Listings that ask lead questions get them as a last step before the request is
            // sent; the others send it from this step.
            onSubmit = if (viewModel.leadQuestions.isEmpty()) {
                // With no lead questions, this step sends the request itself through requestTour,
                // and the screen reacts to requestTourState together with onSuccess.
                remember(viewModel) { viewModel::requestTour }
            } else {
                remember(viewModel, navController) {
                    {
                        // With lead questions, submit does not send anything yet: it logs step 3
                        // and pushes Questions, where requestTour is finally called.
                        viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_STEP_3)


                        navController.navigate(RequestTourScreen.Questions.route)
                    }
                }
            },
            onCancel = remember(viewModel, onFinish) {
                {
                    // Cancel logs against step 2 and ends the flow through onFinish.
                    viewModel.trackCancelClick(TrackingScreenName.REQUEST_TOUR_STEP_2)

                    onFinish()
                }
            },
            onSuccess = navigateOnSuccess,
        ),
        formActions = ContactInfoActions(
            onFirstNameChanged = remember(viewModel) { viewModel::updateFirstName },
            onLastNameChanged = remember(viewModel) { viewModel::updateLastName },
            onEmailChanged = remember(viewModel) { viewModel::updateEmail },
            onPhoneChanged = remember(viewModel) { viewModel::updatePhone },
            onMoveInDateChanged = remember(viewModel) { viewModel::updateMoveInDate },
            onMessageChanged = remember(viewModel) { viewModel::updateMessage },
            onEditClick = remember(viewModel, navController) {
                {
                    // Editing the time slot returns to step 1 like the back action. The difference
                    // is that it logs an edit-timeslot click instead of a back click.
                    viewModel.trackEditTimeslotClick()
                    viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_STEP_1)


                    navController.navigateUpHideKeyboard()
                }
            },
            onFailure = remember(viewModel) { viewModel::resetState }
        ),
        phoneRequired = viewModel.isPhoneRequired,
        onError = remember(viewModel) { viewModel::trackException }
    )
}

@Composable
fun RequestTourQuestionsRoute(
    viewModel: RequestTourViewModel,
    navController: NavHostController,
    onFinish: () -> Unit,
    navigateOnSuccess: (LeadForm, List<Listing>) -> Unit
) {
    // The context is used for the same title label as the earlier steps.
    val context = LocalContext.current
    RequestTourQuestionsScreen(
        listingName = viewModel.listing.name.orEmpty(),
        title = viewModel.requestTourLabel(context),
        requestTourState = viewModel.requestTourState,
        questionsActions = QuestionsActions(
            onSelectBedrooms = remember(viewModel) { viewModel::onSelectQuestionBeds },
            onSelectOccupants = remember(viewModel) { viewModel::onSelectQuestionOccupants },
            onSelectTerms = remember(viewModel) { viewModel::onSelectQuestionTerms },
            onSelectPets = remember(viewModel) { viewModel::onSelectQuestionPets },
            onFailure = remember(viewModel) { viewModel::resetState }
        ),
        leadQuestions = viewModel.leadQuestions,
        bedsFlow = viewModel.questionBeds,
        occupantsFlow = viewModel.questionOccupants,
        petsFlow = viewModel.questionPets,
        termsFlow = viewModel.questionTerms,
        legalUrlsFlow = viewModel.legalUrls,
        navBarNavigation = LeadsNavBarActions(
            onBack = remember(viewModel, navController) {
                {
                    // Back from step 3 logs the step 2 view because it pops back to ContactInfo.
                    viewModel.trackBackClick(TrackingScreenName.REQUEST_TOUR_STEP_3)
                    viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_STEP_2)

                    navController.navigateUp()
                }
            },
            onCancel = remember(viewModel, onFinish) {
                {
                    // Cancel on step 3 logs against that step before leaving the flow.
                    viewModel.trackCancelClick(TrackingScreenName.REQUEST_TOUR_STEP_3)

                    onFinish()
                }
            },
            onSuccess = navigateOnSuccess,
            onSubmit = remember(viewModel) { viewModel::requestTour }
        ),
        onError = remember(viewModel) { viewModel::trackException }
    )
}

@Composable
fun RequestTourQualifyRoute(
    viewModel: RequestTourViewModel,
    listing: Listing,
    navController: NavHostController,
    onFinish: () -> Unit
) {
    // The continue lambda is remembered against viewModel, listing and navController, so it is
    // rebuilt only when one of them changes.
    IncomeQualificationScreen(listing, onFinish, remember(viewModel, listing, navController) {
        {
            // The steps run in this order: record the income-restricted view for this listing's
            // id, track the qualification, then log step 1 before showing it.
            viewModel.incomeRestrictedView(listing.id)
            viewModel.trackIncomeQualified()

            viewModel.trackScreenView(TrackingScreenName.REQUEST_TOUR_STEP_1)


            // DateTime is pushed, not made the new root, so back from the date/time step returns
            // to this qualification screen.
            navController.navigate(RequestTourScreen.DateTime.route)
        }
    })
}
