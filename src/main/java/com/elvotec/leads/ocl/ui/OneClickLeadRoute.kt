/*
 * Registers the one-click lead destination in a navigation graph and connects its screens to a
 * view model injected through Koin. Typed route arguments are decoded through a custom nav type
 * and passed to the view model as injection parameters. The view model's UI state and legal URLs
 * are then collected as lifecycle-aware state. A single actions object gathers the screen
 * callbacks, most of which forward to view model methods. The current state picks one of three
 * screens: an extra-info form, a success screen once no listings remain, or the main lead screen.
 */
package com.elvotec.leads.ocl.ui

import android.content.Context
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.elvotec.R
import com.elvotec.base.foundation.CustomNavType
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.ocl.presentation.LastAction
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.presentation.OneClickLeadActions
import com.elvotec.leads.ocl.presentation.OneClickLeadData
import com.elvotec.leads.ocl.presentation.OneClickLeadViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import kotlin.reflect.typeOf

fun NavGraphBuilder.oneClickLead(
    onClose: () -> Unit,
    onPdpClicked: () -> Unit,
    onSeeMoreListings: () -> Unit,
) {
    // The type map lets the navigation library serialize and restore OneClickLeadArgs as a route
    // argument; without it, toRoute could not decode the args property.
    composable<OneClickLead>(
        typeMap =
            mapOf(
                typeOf<OneClickLeadArgs>() to
                    CustomNavType(OneClickLeadArgs::class.java, OneClickLeadArgs.serializer()),
            ),
    ) { backStackEntry ->
        val args = backStackEntry.toRoute<OneClickLead>().args
        // The parameters lambda is remembered per args, so recompositions with the same arguments
        // hand Koin the same lambda; the view model definition reads these six values, so their
        // order and types must match what it expects.
        val viewModel: OneClickLeadViewModel =
            koinInject(
                parameters =
                    remember(args) {
                        {
                            parametersOf(
                                args.listing,
                                args.oclListings,
                                args.leadForm,
                                args.originatingScreen,
                                args.oclLeadType,
                                args.breadcrumb,
                            )
                        }
                    },
            )
        // Collection pauses while the lifecycle is below STARTED, so state emitted in the
        // background is only seen on return.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val legalUrls by viewModel.legalUrls.collectAsStateWithLifecycle()

        // The context resolves string resources for lead messages and the tour label.
        val context = LocalContext.current
        // Shares from this flow are tracked under the PDP screen name.
        val share = koinInjectShareHandler(context, TrackingScreenName.PDP)
        // The lambdas read the delegated uiState when they are invoked, not when they are built,
        // so a submit uses the lead type current at that moment.
        val actions =
            OneClickLeadActions(
                onClose = onClose,
                onSubmitLead = { listing: Listing ->
                    viewModel.submitLead(listing, uiState.leadType, getLeadMessage(listing, context))
                },
                onSkip = viewModel::skipProperty,
                onError = { throwable: Throwable -> viewModel.trackException(throwable) },
                onOpenPdp = onPdpClicked,
                onShare = { property: Property, clickType: TrackingClickType? ->
                    viewModel.onPropertyShared(property, clickType)
                    share(property)
                },
                onUpdatePhone = viewModel::onUpdatePhone,
                onUpdateMoveInDate = viewModel::onUpdateMoveInOnDate,
                setFavorite = viewModel::setFavorite,
                isPhoneRequired = viewModel::listingRequiresPhone,
                isMoveDateRequired = viewModel::listingRequiresMoveInDate,
                trackScreenView = viewModel::trackScreenView,
                trackListingInteraction = viewModel::trackInteraction,
                trackListingOnScreen = viewModel::updateItemOnScreen,
            )

        // With extra info
        if (uiState.lastAction is LastAction.ExtraInfoRequired) {
            // This branch is checked first, so a pending extra-info request wins even when
            // listings is empty; copy swaps only onSubmitLead, routing submissions through
            // submitExtraInfoLead while the other callbacks stay shared.
            OCLExtraInfoScreen(
                state = uiState,
                extraInfoFormFlow = viewModel.extraInfoForm,
                validForm = viewModel.validExtraInfoForm,
                actions =
                    actions.copy(
                        onSubmitLead = { listing: Listing ->
                            viewModel.submitExtraInfoLead(listing, uiState.leadType, getLeadMessage(listing, context))
                        },
                    ),
                legalUrls = legalUrls,
            )
        } else if (uiState.listings.isEmpty()) {
            // An empty listing list with no extra-info request counts as finished and shows the
            // success screen.
            OneClickLeadSuccess(
                state = uiState,
                onClose = {
                    val screenName =
                        when (uiState.leadType) {
                            // A when used as a value must cover every OCLLeadType case, so a new
                            // lead type fails to compile here until it is mapped to a screen name.
                            OCLLeadType.REQUEST -> TrackingScreenName.ONE_CLICK_LEAD_REQUEST_FINISHED
                            OCLLeadType.EMAIL -> TrackingScreenName.ONE_CLICK_LEAD_EMAIL_FINISHED
                        }
                    viewModel.trackCloseButton(screenName)
                    onClose()
                },
                onSeeMoreListings = {
                    val screenName =
                        when (uiState.leadType) {
                            OCLLeadType.REQUEST -> TrackingScreenName.ONE_CLICK_LEAD_REQUEST_FINISHED
                            OCLLeadType.EMAIL -> TrackingScreenName.ONE_CLICK_LEAD_EMAIL_FINISHED
                        }
                    viewModel.trackSeeMoreListings(screenName)
                    onSeeMoreListings()
                },
            )

            // Track screen view when shown
            LaunchedEffect(Unit) {
                // Keyed on Unit, this effect runs once each time the success branch enters
                // composition, and it reads the lead type at that moment.
                when (uiState.leadType) {
                    OCLLeadType.REQUEST ->
                        viewModel.trackScreenView(TrackingScreenName.ONE_CLICK_LEAD_REQUEST_FINISHED)

                    OCLLeadType.EMAIL ->
                        viewModel.trackScreenView(TrackingScreenName.ONE_CLICK_LEAD_EMAIL_FINISHED)
                }
            }
        } else {
            // All other states go to main screen
            OneClickLeadScreen(
                state = uiState,
                oclActions = actions,
                oclData =
                OneClickLeadData(
                    originatingScreen = viewModel.originatingScreen,
                    breadcrumb = viewModel.breadcrumb,
                    requestTourLabel = viewModel.requestTourLabel(context),
                ),
            )
        }
    }
}

/**
 * A null, empty or whitespace-only nameOrAddress, such as "  ", selects the generic message; any
 * other value is formatted into the named template.
 */
fun getLeadMessage(listing: Listing, context: Context): String {
    val nameOrAddress = listing.nameOrAddress
    return if (nameOrAddress.isNullOrBlank()) {
        context.getString(R.string.leads_email_message_no_name)
    } else {
        context.getString(R.string.leads_email_message, listing.nameOrAddress ?: "")
    }
}
