/*
 * Defines shared composable lambdas for the saved-search UI: an apply-search button label, plus
 * preview content that renders SavedSearchCard and the empty-state views with fixed sample data
 * and no-op click handlers. Each is a top-level val, so its lambda is built once and the same
 * instance is reused wherever it is passed.
 */
package com.elvotec.main.saved.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.PropertyType
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.SavedSearch

/**
 * Reads the label from resources during composition, so it follows the current locale.
 */
@Stable
internal val applySearchButtonContent: @Composable RowScope.() -> Unit = {
    RentPrimaryButtonText(
        text = stringResource(R.string.apply_search),
    )
}

/**
 * Sample card built from a hard-coded SavedSearch with a default Location, null for the argument
 * after it, and default SavedSearchCardActions.
 */
@Stable
internal val savedSearchCardPreviewContent: @Composable () -> Unit = { SavedSearchCard(SavedSearch(1,"Six Flags Over Texas, Arlington, TX, ≥$300, 2 Beds",false,true,"", mutableListOf(Amenities.VIRTUAL_TOURS,Amenities.ATT_FIBER,Amenities.AIR_CONDITIONING),listOf(
    Bathrooms.THREE_OR_MORE_BATHROOMS),listOf(Beds.ONE_BEDROOM),Location(),null,Pets.CATS_AND_DOGS_OK,Range(100.0,200.0), mutableListOf(PropertyType.APARTMENTS, PropertyType.HOUSES),Range(100.0,200.0),false,false), SavedSearchCardActions()) }

/**
 * Matches the preview above except that the last boolean argument to SavedSearch is true, so the
 * two previews show the card under both values of that flag.
 */
@Stable
internal val savedSearchCardAltPreviewContent: @Composable () -> Unit = { SavedSearchCard(SavedSearch(1,"Six Flags Over Texas, Arlington, TX, ≥$300, 2 Beds",false,true,"", mutableListOf(Amenities.VIRTUAL_TOURS,Amenities.ATT_FIBER,Amenities.AIR_CONDITIONING),listOf(
    Bathrooms.THREE_OR_MORE_BATHROOMS),listOf(Beds.ONE_BEDROOM),Location(),null,Pets.CATS_AND_DOGS_OK,Range(100.0,200.0), mutableListOf(PropertyType.APARTMENTS, PropertyType.HOUSES),Range(100.0,200.0),false,true), SavedSearchCardActions()) }

/**
 * Empty card with a login button that does nothing when clicked; no subTitle is passed.
 */
@Stable
internal val emptySearchesCardPreviewContent: @Composable () -> Unit = { EmptySearchesCard(
    title = stringResource(R.string.saved_searches_empty_title),
    buttonText = stringResource(R.string.login),
    buttonAction = {},
) }

/**
 * Same title and login text as the card preview, but drawn through SavedEmptyView, whose click
 * parameter is buttonClick.
 */
@Stable
internal val savedEmptyViewPreviewContent: @Composable () -> Unit = { SavedEmptyView(
    title = stringResource(R.string.saved_searches_empty_title),
    buttonText = stringResource(R.string.login),
    buttonClick = {},
) }

/**
 * Variant that adds a subtitle and uses the start-searching label for the button.
 */
@Stable
internal val loggedEmptySearchesCardPreviewContent: @Composable () -> Unit = { EmptySearchesCard(
    title = stringResource(R.string.saved_searches_logged_empty_title),
    subTitle = stringResource(R.string.saved_searches_logged_empty_text),
    buttonText = stringResource(R.string.start_searching),
    buttonAction = {},
) }
