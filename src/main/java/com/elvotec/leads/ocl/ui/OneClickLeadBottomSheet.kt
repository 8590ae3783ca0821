/*
 * Shows the one-click lead flow as a navigation host for a bottom sheet. Its start destination is
 * built from the listing, lead form, similar listings and tracking data, and the oneClickLead
 * graph builder receives the close, product-page and see-more callbacks.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.ocl.presentation.OCLLeadType

@Composable
fun OneClickLeadBottomSheet(
    navController: NavHostController,
    listing: Listing,
    leadForm: LeadForm,
    similarListings: List<Listing>,
    originatingScreen: TrackingScreenName,
    breadcrumb: TrackingBreadcrumb,
    onClose: () -> Unit,
    onPdpClicked: () -> Unit,
    onSeeMoreListings: () -> Unit,
) {
    // The lead type is fixed to EMAIL here, and no parameter lets a caller choose another type.
    val oclArgs = OneClickLeadArgs(listing, leadForm, similarListings, originatingScreen, breadcrumb, OCLLeadType.EMAIL)
    // All four transitions return None, so moving between destinations is never animated.
    NavHost(
        navController = navController,
        startDestination = OneClickLead(oclArgs),
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
    ) {
        oneClickLead(
            onClose = onClose,
            onPdpClicked = onPdpClicked,
            onSeeMoreListings = onSeeMoreListings,
        )
    }
}
