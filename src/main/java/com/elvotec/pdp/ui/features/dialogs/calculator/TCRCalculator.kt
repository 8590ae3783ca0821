/*
 * Shows a cost-and-fees breakdown as a small navigation graph with two screens: a calculator
 * screen and a terms screen. TCRCalculator creates its own nav controller and gets a view model
 * from Koin for one listing id. tcrCalculator registers both destinations, so the same screens can
 * also be mounted in another NavHost with an optional back action. The calculator screen collects
 * the view model's state flow and shows a skeleton, the loaded cards or an error view. In the
 * loaded case, the unit picked in a dropdown selects which entry of the calculator map is drawn,
 * fee changes go to updateTotals, and opening terms pushes a FeeTerms route that the terms screen
 * reads back.
 */
package com.elvotec.pdp.ui.features.dialogs.calculator

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import androidx.navigation.NavGraphBuilder

import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.features.CloseDialogButton
import com.elvotec.base.foundation.composable.widgets.BackButton
import com.elvotec.base.foundation.composable.widgets.ErrorView
import com.elvotec.base.foundation.composable.widgets.RentDropdown
import com.elvotec.base.foundation.composable.widgets.SlideAnimatedNavHost
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Cost
import com.elvotec.domain.model.FeeAmount
import com.elvotec.domain.model.FeeCounter
import com.elvotec.pdp.presentation.TCRCalculatorViewModel
import com.elvotec.pdp.presentation.features.FeeTerms
import com.elvotec.pdp.presentation.features.TCRCalculator
import com.elvotec.pdp.presentation.features.TCRCalculatorCard
import com.elvotec.pdp.presentation.features.TCRCalculatorFee
import com.elvotec.pdp.presentation.features.TCRCalculatorRoute
import com.elvotec.pdp.presentation.features.TCRCalculatorState

import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Standalone entry point; onClose is passed to every screen's close button, so dismissing the
 * dialog is left to the caller.
 */
@Composable
internal fun TCRCalculator(
    listingId: String,
    onClose: () -> Unit
) {
    // The controller is remembered locally, so this dialog keeps its own back stack apart from any
    // outer navigation; navigateUp on the terms screen returns here.
    val navController = rememberNavController()
    // Registers the controller with Datadog so each destination change in this dialog is reported
    // as a view.
    NavigationViewTrackingEffect(navController)

    // parametersOf hands listingId to the view model's Koin definition, which receives it as its
    // injection parameter.
    val viewModel = koinInject<TCRCalculatorViewModel>(parameters = { parametersOf(listingId) })

    // The graph opens on the calculator; the terms screen is reached only by navigating with a
    // FeeTerms value.
    SlideAnimatedNavHost(
        navController = navController,
        startDestination = TCRCalculatorRoute.Calculator.route
    ) {
        tcrCalculator(navController, viewModel, onClose = onClose)
    }
}

/**
 * Extension on NavGraphBuilder so a host can add both screens to its own graph; when onBack is
 * null the calculator shows no back button, as in the standalone dialog above.
 */
internal fun NavGraphBuilder.tcrCalculator(
    navController: NavHostController,
    viewModel: TCRCalculatorViewModel,
    onClose: () -> Unit,
    onBack: (() -> Unit)? = null,
) {
    // The view model's flow, map and unit list are passed through uncollected; Calculator collects
    // the state itself, so only that destination observes it.
    composable(TCRCalculatorRoute.Calculator.route) {
        Calculator(
            tcrCalculatorState = viewModel.state,
            calculator = viewModel.calculator,
            units = viewModel.units,
            onClose = onClose,
            onShowTerms = { name, terms -> navController.navigate(FeeTerms(name, terms)) },
            onFeeChanged = viewModel::updateTotals,
            onBack = onBack,
        )
    }

    // Type-safe destination: toRoute rebuilds the FeeTerms instance from the back-stack arguments,
    // so name and terms must survive route serialization.
    composable<FeeTerms> { backStackEntry ->
        val feeTerms: FeeTerms = backStackEntry.toRoute()
        // Back pops to the calculator, while close still dismisses the whole dialog.
        Terms(
            name = feeTerms.name,
            terms = feeTerms.terms,
            onBack = { navController.navigateUp() },
            onClose = onClose
        )
    }
}

/**
 * Stateless screen: all data and actions come in as parameters, which lets tcrCalculator wire it
 * to the view model and previews feed it directly.
 */
@Composable
internal fun Calculator(
    tcrCalculatorState: StateFlow<TCRCalculatorState>,
    calculator: SnapshotStateMap<String, TCRCalculator>,
    units: List<String>,
    onClose: () -> Unit,
    onShowTerms: (name: String, terms: String) -> Unit,
    onFeeChanged: (fee: TCRCalculatorFee, monthly: Boolean, total: Int) -> Unit,
    onBack: (() -> Unit)? = null,
) {
    // Lifecycle-aware collection pauses while the screen is below STARTED and resumes with the
    // latest value.
    val state by tcrCalculatorState.collectAsStateWithLifecycle()

    // Navigation-bar padding keeps the bottom of the scrolling content clear of the system bar.
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).navigationBarsPadding()) {
        // leading is built only when onBack is given; a null onBack yields a null slot and no back
        // button.
        BottomSheetTopBar(
            leading = onBack?.let { back -> @Composable { BackButton(back) } },
            title = stringResource(R.string.cost_and_fees_breakdown),
            screenTestTag = "cost_and_fees_breakdown_page_title",
        ) { CloseDialogButton(onClose) }

        // weight(1f) gives the scroll area the height left after the top bar; without a bounded
        // height verticalScroll could not scroll.
        Column(modifier = Modifier.weight(1f).padding(16.dp).verticalScroll(rememberScrollState())) {
            // Each state class maps to one body; Loaded reads its data from the calculator map
            // rather than from the state value.
            when (state) {
                is TCRCalculatorState.Loading -> { Loading() }
                is TCRCalculatorState.Loaded -> { Loaded(calculator, units, onShowTerms, onFeeChanged) }
                is TCRCalculatorState.Error -> {
                    Error(
                        tryAgain = {}
                    )
                }
            }
        }
    }
}

@Composable
private fun Loading() {
    // Placeholder skeleton shown while loading: one 50dp bar and three 100dp blocks, spaced 32dp,
    // tagged for UI tests.
    Column(
        modifier = Modifier.fillMaxWidth().semantics { testTag = "tcr_calculator_skeleton_view" },
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(50.dp).background(MaterialTheme.colorScheme.surfaceContainer, RoundedCornerShape(4.dp)))
        Box(modifier = Modifier.fillMaxWidth().height(100.dp).background(MaterialTheme.colorScheme.surfaceContainer, RoundedCornerShape(4.dp)))
        Box(modifier = Modifier.fillMaxWidth().height(100.dp).background(MaterialTheme.colorScheme.surfaceContainer, RoundedCornerShape(4.dp)))
        Box(modifier = Modifier.fillMaxWidth().height(100.dp).background(MaterialTheme.colorScheme.surfaceContainer, RoundedCornerShape(4.dp)))
    }
}

@Composable
private fun Error(tryAgain: () -> Unit) {
    // Thin wrapper that fills ErrorView with the localized message and button text and forwards
    // tryAgain as the button action.
    ErrorView(
        message = stringResource(R.string.error_message),
        buttonText = stringResource(R.string.try_again),
        buttonClick = tryAgain
    )
}

/**
 * Draws the unit picker and then the sections for the chosen unit; the selection state lives here
 * and is mutated by UnitSelector.
 */
@Composable
private fun Loaded(
    calculator: SnapshotStateMap<String, TCRCalculator>,
    units: List<String>,
    onShowTerms: (String, String) -> Unit,
    onFeeChanged: (TCRCalculatorFee, Boolean, Int) -> Unit
) {
    // rememberSaveable keeps the chosen unit across configuration changes and saved-state restore;
    // it starts on the first unit in the list.
    val selected = rememberSaveable { mutableStateOf(units.firstOrNull().orEmpty()) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The MutableState itself is passed, not its value, so a pick in the dropdown recomposes
        // this Column with the new key.
        UnitSelector(units, selected)

        // The selected unit is the map key; if the map has no entry for it, only the selector is
        // drawn. The lambda parameter shadows the map parameter.
        calculator[selected.value]?.let { calculator ->
            if (calculator.monthly.isNotEmpty()) {
                // Sections render in a fixed order (monthly, move-in, when used), each only when
                // its isNotEmpty check passes, so skipped sections add no spacing.
                TCRCalculatorCard(calculator.monthly, onShowTerms, onFeeChanged)
            }
            if (calculator.moveIn.isNotEmpty()) {
                TCRCalculatorCard(calculator.moveIn, onShowTerms, onFeeChanged)
            }
            if (calculator.whenUsed.isNotEmpty()) {
                TCRCalculatorCard(calculator.whenUsed, onShowTerms, onFeeChanged)
            }
            // The disclaimer is optional; a null value draws nothing after the cards.
            calculator.disclaimer?.let {
                Text(
                    modifier = Modifier.padding(bottom = 16.dp).semantics { testTag = "cf_disclaimer" },
                    text = it,
                    style = MaterialTheme.typography.rentBody4,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 16.sp
                )
            }
        }
    }
}

@Composable
private fun UnitSelector(units: List<String>, selectedUnit: MutableState<String>) {
    // "all_units" is a special key: the field and menu rows show the localized all-units label for
    // it, while every other key is shown as is. Example: units ["all_units", "2B"] shows the
    // localized label and then "2B".
    RentDropdown(
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
        value = if (selectedUnit.value == "all_units") stringResource(R.string.all_units) else selectedUnit.value,
        testTag = "cf_unit_picker"
    ) { collapse ->
        units.forEach { item ->
            val isActive = selectedUnit.value == item
            // The row for the current unit gets a higher surface colour and a check icon. Tapping
            // it again leaves the state unchanged and only collapses the menu.
            DropdownMenuItem(
                modifier = Modifier.background(if (isActive) MaterialTheme.colorScheme.surfaceContainerHigh else MaterialTheme.colorScheme.surface),
                trailingIcon = if (isActive) {
                    {
                        // The unit key doubles as the icon's content description.
                        Icon(painter = painterResource(R.drawable.ic_checked), contentDescription = item, tint = MaterialTheme.colorScheme.secondary)
                    }
                } else null,
                text = {
                    Text(
                        text = if (item == "all_units") stringResource(R.string.all_units) else item,
                        style = MaterialTheme.typography.rentBody2,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                onClick = {
                    if (!isActive) { selectedUnit.value = item }
                    collapse()
                }
            )
        }
    }
}

/**
 * Full-screen text view for one fee's terms, reached from a card's onShowTerms.
 */
@Composable
internal fun Terms(
    name: String,
    terms: String,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    // System back goes to the same onBack as the top-bar button, which here is navigateUp to the
    // calculator.
    BackHandler(onBack = onBack)

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).navigationBarsPadding()) {
        // Unlike the calculator screen, the back button is always present here, since this screen
        // is only ever pushed on top of it.
        BottomSheetTopBar(
            leading = { BackButton(onBack) },
            title = stringResource(R.string.cost_and_fees_breakdown),
            screenTestTag = "",
        ) { CloseDialogButton(onClose) }

        // Weighted and scrollable like the calculator body, so long terms text scrolls under a
        // fixed top bar.
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 24.dp, vertical = 16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Fee name as heading, followed by its terms text in body style.
            Text(
                text = name,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.rentH5,
                lineHeight = 26.sp
            )
            Text(
                text = terms,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentBody2,
            )
        }
    }
}

/**
 * Each preview is rendered once per theme value supplied by DarkModeProvider; the tall canvas fits
 * the whole skeleton.
 */
@Composable
@Preview(name = "Loading", heightDp = 1200)
private fun TCRCalculatorLoadingPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    PreviewAppTheme(darkMode) {
        Loading()
    }
}

/**
 * Uses a real string resource so the preview shows a realistic length of terms text.
 */
@Composable
@Preview(name = "Terms")
private fun TCRCalculatorTermsPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    PreviewAppTheme(darkMode) {
        Terms(
            name = "Pet Check Ins",
            terms = stringResource(R.string.pet_check_ins_pip_description),
            onBack = {},
            onClose = {}
        )
    }
}

/**
 * Preview of the error view with a no-op retry.
 */
@Composable
@Preview(name = "Error")
private fun TCRCalculatorErrorPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    PreviewAppTheme(darkMode) {
        Error {}
    }
}

/**
 * One "all_units" entry, and the units list holds that same key, so the default selection finds
 * it. The sample includes an optional parking fee with a 0 to 2 counter and base costs of 1500 and
 * 100, plus a when-used card with only a name, which is drawn only if its isNotEmpty check passes.
 */
@Composable
@Preview(name = "Loaded")
private fun TCRCalculatorLoadedPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    PreviewAppTheme(darkMode) {
        Loaded(
            calculator = mutableStateMapOf(
                "all_units" to TCRCalculator(
                    monthly = TCRCalculatorCard(
                        name = "Monthly rent and fees",
                        optionalFees = listOf(
                            TCRCalculatorFee(
                                id = "parking",
                                name = "Parking",
                                amount = FeeAmount(text = "\$99", min = 99.0, max = 99.0),
                                terms = ".",
                                counter = FeeCounter(min = 0, max = 2),
                                isMonthly = true,
                            ),
                        ),
                        cost = Cost(name = null, amount = FeeAmount(text = null, min = 1500.0, max = 1500.0)),
                    ),
                    moveIn = TCRCalculatorCard(
                        name = "One-time fees",
                        cost = Cost(name = null, amount = FeeAmount(text = null, min = 100.0, max = 100.0)),
                    ),
                    whenUsed = TCRCalculatorCard(name = "Additional fees"),
                    disclaimer = "Excludes Move In and As Used fees"
                )
            ),
            units = listOf("all_units"),
            onShowTerms = { _, _ -> },
            onFeeChanged = { _, _, _ -> }
        )
    }
}
