/*
 * Builds the navigation graph for a listing's email contact flow and shares one
 * ContactPropertyViewModel with every screen in it. ContactPropertyNavigation wraps view model
 * methods in an actions object, picks the start route, and registers the form, income
 * qualification and one-click-lead destinations on a RentNavHost. The qualification screen moves
 * forward to the form once the user qualifies. The form submits through the view model and, on
 * success, passes the submitted form and the similar listings to the one-click-lead destination.
 * Every cancel handler records a tracking event before calling onFinish.
 */
package com.elvotec.leads.email.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentNavHost
import com.elvotec.base.foundation.configuration.CTAConfiguration
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.base.composable.IncomeQualificationScreen
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.ui.OneClickLead
import com.elvotec.leads.ocl.ui.OneClickLeadArgs
import com.elvotec.leads.ocl.ui.oneClickLead

@Composable
internal fun ContactPropertyNavigation(
    viewModel: ContactPropertyViewModel,
    navController: NavHostController,
    onFinish: () -> Unit,
    navigateToSrp: () -> Unit,
) {
    // Each handler is keyed on viewModel, so the same function instance is kept across
    // recompositions until the view model changes. onFormEdit is a lambda rather than a method
    // reference because it takes no arguments.
    val actions =
        ContactPropertyActions(
            onUpdateEmail = remember(viewModel) { viewModel::onUpdateEmailAddress },
            onUpdatePhone = remember(viewModel) { viewModel::onUpdatePhone },
            onUpdateMessage = remember(viewModel) { viewModel::onUpdateMessage },
            onUpdateFirstName = remember(viewModel) { viewModel::onUpdateFirstName },
            onUpdateLastName = remember(viewModel) { viewModel::onUpdateLastName },
            onUpdateMoveInDate = remember(viewModel) { viewModel::onUpdateMoveInOnDate },
            onFormEdit = remember(viewModel) { { viewModel.onFormEditState() } },
            getDefaultMoveInDate = remember(viewModel) { viewModel::getDefaultMoveInDate },
        )
    // Income-restricted listings start with the qualification step.
    val startDestination =
        if (viewModel.showIncomeRestricted) {
            // When this route is the start, RequestTourQualifyRoute later pushes the form route on
            // top of it. The qualification screen therefore stays below the form on the back
            // stack.
            ContactPropertyScreen.IncomeQualify.route
        } else {
            ContactPropertyScreen.Form.route
        }
    // The builder is remembered on every value it captures, so a new graph lambda is created only
    // when one of those values changes.
    val navGraphBuilder: NavGraphBuilder.() -> Unit =
        remember(viewModel, navController, actions, onFinish, navigateToSrp) {
            {
                // This success callback is shared with the form destination. It first records the
                // one-click-lead screen view and then opens OneClickLead with the current listing,
                // the submitted form and the similar listings the submission returned, tagged as
                // an email lead.
                val navigateOnSuccess: (LeadForm, List<Listing>) -> Unit = { form, similar ->
                    viewModel.trackScreenView(TrackingScreenName.ONE_CLICK_LEAD_EMAIL)
                    navController.navigate(
                        OneClickLead(
                            args =
                                OneClickLeadArgs(
                                    listing = viewModel.listing,
                                    leadForm = form,
                                    oclListings = similar,
                                    originatingScreen = viewModel.originatingScreen,
                                    breadcrumb = TrackingBreadcrumb.ONE_CLICK_LEAD_EMAIL,
                                    oclLeadType = OCLLeadType.EMAIL,
                                ),
                        ),
                    )
                }
                composable(
                    route = ContactPropertyScreen.Form.route,
                    content = {
                        ContactPropertyFormRoute(
                            viewModel = viewModel,
                            contactPropertyActions = actions,
                            onFinish = onFinish,
                            onSuccess = navigateOnSuccess,
                        )
                    },
                )
                // This destination receives navController so it can navigate to the form route
                // itself after the user qualifies.
                composable(
                    route = ContactPropertyScreen.IncomeQualify.route,
                    content = {
                        RequestTourQualifyRoute(
                            viewModel = viewModel,
                            listing = viewModel.listing,
                            navController = navController,
                            onFinish = onFinish,
                        )
                    },
                )
                // Closing and opening a listing both end the flow, while "see more listings" goes to
                // the search results instead.
                oneClickLead(
                    onClose = onFinish,
                    onPdpClicked = onFinish,
                    onSeeMoreListings = navigateToSrp,
                )
            }
        }
    // The graph is built by navGraphBuilder, and the first screen shown is startDestination as
    // chosen above.
    RentNavHost(
        navController = navController,
        startDestination = startDestination,
        builder = navGraphBuilder,
    )
}

/**
 * Collects the legal URLs and the form state from the view model with lifecycle awareness, so they
 * are only collected while the lifecycle is active, then renders the form screen.
 */
@Composable
internal fun ContactPropertyFormRoute(
    viewModel: ContactPropertyViewModel,
    contactPropertyActions: ContactPropertyActions,
    onFinish: () -> Unit,
    onSuccess: (LeadForm, List<Listing>) -> Unit,
) {
    val context = LocalContext.current
    val legalUrls by viewModel.legalUrls.collectAsStateWithLifecycle()
    val contactPropertyForm by viewModel.contactPropertyForm.collectAsStateWithLifecycle()
    // If the view model has no CTA configuration, the email settings come from the context
    // default. The screen title then falls back to the send_message string when safeLongTitle is
    // null.
    val email = viewModel.getCtaConfiguration()?.email ?: CTAConfiguration.getDefaultEmail(context)
    // Cancel records a CONTACT_STEP_1 cancel click before finishing. Submission calls
    // contactProperty with the email tour form click type, and the result is then routed to the
    // caller's onSuccess.
    ContactPropertyFormScreen(
        listing = viewModel.listing,
        form = contactPropertyForm,
        contactPropertyState = viewModel.contactPropertyState,
        validForm = viewModel.validForm,
        contactPropertyActions = contactPropertyActions,
        legalUrls = legalUrls,
        navBarNavigation =
            LeadsNavBarActions(
                onCancel = {
                    viewModel.trackCancelClick(TrackingScreenName.CONTACT_STEP_1)
                    onFinish()
                },
                onSuccess = onSuccess,
                onSubmitAsync = {
                    viewModel.contactProperty(
                        clickType = TrackingClickType.EMAIL_TOUR_FORM,
                        trackingScreen = TrackingScreenName.CONTACT_STEP_1,
                    )
                },
            ),
        screenTitle = email.safeLongTitle
            ?: stringResource(R.string.send_message),
        onError = viewModel::trackException,
    )
}

/**
 * Shows the income qualification step. Both callbacks are remembered and keyed on exactly the
 * values they capture.
 */
@Composable
internal fun RequestTourQualifyRoute(
    viewModel: ContactPropertyViewModel,
    listing: Listing,
    navController: NavHostController,
    onFinish: () -> Unit,
) {
    IncomeQualificationScreen(
        listing = listing,
        onCancel = remember(viewModel, onFinish) {
            {
                viewModel.trackCancelClick(TrackingScreenName.INCOME_QUALIFICATION)
                onFinish()
            }
        },
        onQualify = remember(viewModel, listing, navController) {
            {
                // The steps run in order: the listing's income-restricted view is recorded,
                // qualification and the form's screen view are tracked, and only then is the form
                // pushed. Because navigate is called without popping, pressing back from the form
                // returns to this screen.
                viewModel.incomeRestrictedView(listing.id)
                viewModel.trackIncomeQualified()
                viewModel.trackScreenView(TrackingScreenName.CONTACT_STEP_1)
                navController.navigate(ContactPropertyScreen.Form.route)
            }
        },
    )
}
