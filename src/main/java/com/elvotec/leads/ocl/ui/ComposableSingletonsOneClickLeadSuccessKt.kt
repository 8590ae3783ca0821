/*
 * Holds composable lambdas for the one-click lead success screen: one fills a button row with the
 * success call-to-action text from resources, and the other renders OneClickLeadSuccess with a
 * minimal state.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.domain.model.Listing
import com.elvotec.leads.ocl.presentation.LastAction
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.presentation.OneClickLeadState

/** Shared composable lambdas for the one-click lead success screen and its preview. */
object `ComposableSingletons$OneClickLeadSuccessKt` {
    /**
     * The label is read through stringResource during composition, so it follows the active locale
     * and configuration.
     */
    internal val `lambda$1698270011`: @Composable RowScope.() -> Unit = {
        RentPrimaryButtonText(stringResource(R.string.one_click_leads_success_cta))
    }

    /**
     * Only the listing id is set and listings is empty, so the success screen is shown for an
     * EMAIL lead with default values for every other listing field and no further listings. The
     * two trailing positional lambdas are no-op callbacks.
     */
    internal val `lambda$1596549593`: @Composable () -> Unit = {
        OneClickLeadSuccess(
            state =
                OneClickLeadState(
                    lastAction = LastAction.Success(),
                    listing =
                        Listing(
                            id = "id",
                        ),
                    listings = emptyList(),
                    leadType = OCLLeadType.EMAIL,
                ),
            {
            },
            {
            },
        )
    }
}
