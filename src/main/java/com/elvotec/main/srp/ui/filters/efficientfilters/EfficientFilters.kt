/*
 * Builds a full-screen filter sheet in Compose. A Scaffold holds a cancel top bar, a scrolling
 * column of filter sections and a bottom panel that clears or applies the filters. Data flows one
 * way: each filter reads its slice of FiltersUiState and reports edits through the matching
 * FiltersActions callback, and EfficientFilters remembers nothing except the scroll position. The
 * apply button's label and enabled state come from listingCount and budgetError. FilterSection
 * pads and centres each group, and Filter puts a centred title above a group's content in the
 * caller's column.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.widgets.BottomPanel
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.RentNoRippleTextButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.PropertyType
import com.elvotec.main.srp.presentation.FiltersUiState
import com.elvotec.main.srp.ui.filters.FiltersActions
import com.elvotec.main.srp.ui.filters.SquareFeetFilter

import kotlinx.coroutines.flow.StateFlow

/**
 * Every value shown comes from uiState, so the screen only changes when the caller supplies a new
 * state after an action has run.
 */
@Composable
fun EfficientFilters(
    filtersActions: FiltersActions,
    snackbarHostState: SnackbarHostState,
    uiState: FiltersUiState,
) {
    // True only when there is no budget error, so any non-null budgetError disables the apply
    // button whatever the listing count.
    val budgetValidation = uiState.budgetError == null
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics {
                // Set on the Scaffold root so that every nested testTag, such as "Clear" and
                // "view_properties", is exposed as a resource ID to UI automation tools.
                testTagsAsResourceId = true
            },
        topBar = {
            Column {
                // Cancel is wired straight to filtersActions.onCancel, so dismissing the sheet is
                // left to the caller.
                BottomSheetTopBar(
                    title =  stringResource(R.string.filters),
                    onCancel = filtersActions.onCancel,
                    screenTestTag = "filters_page_title"
                )
                // Divider stays inside the topBar slot, so it remains fixed while the filter
                // column scrolls beneath it.
                RentDivider()
            }
        },
        bottomBar = {
            BottomPanel(
                elevation = 20.dp,
            ) {
                // The weights 0.5 and 1 split the width left after the 16dp gap in a 1:2 ratio, so
                // clear gets one third and apply two thirds.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Narrows only the horizontal padding to 8dp and keeps the default vertical
                    // text-button padding, so the label fits the smaller weighted slot.
                    RentNoRippleTextButton(
                        onClick = filtersActions.onClearFilters,
                        text = stringResource(R.string.clear_all),
                        modifier = Modifier
                            .weight(0.5f)
                            .semantics {
                                testTag = "Clear"
                            },
                        contentPadding = PaddingValues(
                            start = 8.dp,
                            top = ButtonDefaults.TextButtonContentPadding.calculateTopPadding(),
                            end = 8.dp,
                            bottom = ButtonDefaults.TextButtonContentPadding.calculateBottomPadding()),
                    )
                    // Enabled only when listingCount is above zero and the budget is valid:
                    // listingCount 12 with no budget error is enabled and uses the plural label
                    // for 12. Zero shows the no-matching text and is disabled. A negative count
                    // still takes the plural branch but stays disabled.
                    RentLeadButton(
                        modifier = Modifier.weight(1f),
                        enabled = (uiState.listingCount > 0) && budgetValidation,
                        onClick = filtersActions.onApplyFilters,
                        content = {
                            val listingCount = uiState.listingCount
                            val title = if (listingCount == 0) stringResource(id = R.string.no_matching_properties)
                            else pluralStringResource(
                                id = R.plurals.view_x_properties,
                                count = listingCount,
                                listingCount
                            )
                            RentPrimaryButtonTextBig(
                                text = title,
                                modifier = Modifier.semantics {
                                    testTag = "view_properties"
                                },
                            )
                        },
                    )
                }
            }
        },
        snackbarHost = { RentSnackbar(snackbarHostState) },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The budget section overrides the default padding with a 24dp top and only an 8dp
            // bottom.
            FilterSection(
                contentPadding = PaddingValues(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp)
            ) {
                EfficientBudgetFilter(
                    budget = uiState.budget,
                    onMinPriceChanged = filtersActions.onMinPriceChanged,
                    onMaxPriceChanged = filtersActions.onMaxPriceChanged,
                    budgetError = uiState.budgetError
                )
            }
            RentDivider()
            // Bed and bath use 24dp on every side and 16dp spacing instead of the default 24dp.
            FilterSection(
                contentPadding = PaddingValues(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                BedBathFilters(
                    bedrooms = uiState.beds,
                    bathrooms = uiState.baths,
                    onBedroomValueChanged = filtersActions.onBedroomValueChanged,
                    onBathroomValueChanged = filtersActions.onBathroomValueChanged
                )
            }
            RentDivider()
            // Sections without arguments take FilterSection's defaults.
            FilterSection {
                PropertyTypeFilter(
                    selectedTypes = uiState.propertyTypes,
                    onSelectValue = filtersActions.onPropertyTypeValueChanged
                )
            }
            RentDivider()
            FilterSection {
                PetsFilter(
                    pets = uiState.pets,
                    onSelectValue = filtersActions.onPetsValueChanged
                )
            }
            RentDivider()
            FilterSection {
                // This amenities list is also read by the move-in date and specialty housing
                // sections, and two of the three share onAmenitiesValueChanged, so they all edit
                // one collection.
                AmenitiesFilter(
                    amenities = uiState.amenities,
                    onSelectValue = filtersActions.onAmenitiesValueChanged
                )
            }
            RentDivider()
            FilterSection {
                // availableNow is true only when amenities is non-null and contains AVAILABLE_NOW.
                // A null list yields false through the `== true` comparison.
                MoveInDateFilter(
                    moveInDate = uiState.moveInDate,
                    availableNow = uiState.amenities?.contains(Amenities.AVAILABLE_NOW) == true,
                    onMoveInDateChanged = filtersActions.onMoveInDateChanged,
                    onAvailableNowChanged = filtersActions.onAvailableNowChanged
                )
            }
            RentDivider()
            FilterSection {
                // Gets the whole amenities list and the same callback as AmenitiesFilter rather
                // than a separate state slice.
                SpecialtyHousingFilter(
                    amenities = uiState.amenities,
                    onAmenitiesValueChanged = filtersActions.onAmenitiesValueChanged
                )
            }
            RentDivider()
            FilterSection {
                MoveInSpecialFilter(
                    withDeals = uiState.withDeals,
                    onWithDealsChanged = filtersActions.onWithDealsChanged
                )
            }
            RentDivider()
            FilterSection {
                // The square-feet filter comes from the parent filters package and uses its
                // selected/onSelectedValue naming.
                SquareFeetFilter(
                    selected = uiState.sqft,
                    onSelectedValue = filtersActions.onSquareFeetChanged
                )
            }
        }
    }
}

/**
 * Defaults are 16dp horizontal padding, 24dp vertical padding and 24dp spacing. The column does
 * not fill the width, so it wraps its content and the parent's centre alignment positions it.
 */
@Composable
fun FilterSection(
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(24.dp),
    content: @Composable (ColumnScope.() -> Unit),
) {
    Column(
        modifier = Modifier
            .padding(contentPadding),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

/**
 * As a ColumnScope extension, the title and content join the caller's column directly and pick up
 * its arrangement and alignment.
 */
@Composable
fun ColumnScope.Filter(
    title: String,
    titleTestTag: String = "",
    content: @Composable (ColumnScope.() -> Unit),
) {
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                // With the empty default, the title still receives a testTag, just an empty one.
                testTag = titleTestTag
            },
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.rentH7
    )
    // Runs with the caller's ColumnScope as receiver, so the content's weight and align modifiers
    // refer to the enclosing column.
    content()
}


/**
 * Rendered once for each theme that DarkModeProvider supplies. Only propertyTypes is set, with two
 * types preselected, and every other field keeps its FiltersUiState default.
 */
@FlexiblePreview
@Composable
private fun FiltersPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(appThemeState = darkMode) {
        // The no-op actions let the preview render, but taps do not change its state.
        EfficientFilters(
            filtersActions = emptyFilterActions,
            snackbarHostState = remember { SnackbarHostState() },
            uiState = FiltersUiState(
                propertyTypes = listOf(PropertyType.HOUSES, PropertyType.TOWNHOUSES)
            )
        )
    }
}

// Actions that ignore every callback, for previews.
internal val emptyFilterActions: FiltersActions
    get() = FiltersActions(
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
