/*
 * Opens a Compose screen for emailing a property about a listing. Callers use the companion's
 * start, which records a screen-view event and packs the listing, an optional floor plan or unit,
 * the originating screen and a breadcrumb into the intent. The activity reads these extras back
 * lazily and passes them, with a prefilled message, to the view model as Koin parameters. onCreate
 * adds a back handler and renders ContactPropertyNavigation with a remembered nav controller
 * tracked by Datadog. Going to search results restarts MainActivity as a fresh task.
 */
package com.elvotec.leads.email.ui

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.R
import com.elvotec.base.foundation.activity.interfaces.ThemeSettingActivity
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import com.elvotec.main.ui.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContactPropertyActivity : ThemeSettingActivity() {
    /**
     * The factory lambda runs only when the view model is first created, so the intent extras are
     * read at that point and not in the constructor.
     */
    private val viewModel: ContactPropertyViewModel by viewModel {
        val floorPlan = with(intent) {
            // On API 33 and up the typed overload is used. Older versions use the untyped call
            // with a safe cast, so a missing or mistyped extra gives null instead of throwing.
            if (SDK_INT >= TIRAMISU) getParcelableExtra(FLOOR_PLAN, FloorPlan::class.java) else getParcelableExtra<Parcelable>(FLOOR_PLAN) as? FloorPlan
        }
        val floorPlanUnit = with(intent) {
            if (SDK_INT >= TIRAMISU) getParcelableExtra(FLOOR_PLAN_UNIT, FloorPlanUnit::class.java) else getParcelableExtra<Parcelable>(FLOOR_PLAN_UNIT) as? FloorPlanUnit
        }
        // A missing originating screen falls back to PDP. The listing and breadcrumb are passed
        // through even when null.
        parametersOf(listing, originatingScreen ?: TrackingScreenName.PDP, getInitialMessage(listing, floorPlan, floorPlanUnit), breadcrumb)
    }

    /**
     * Reads the intent once, on first access, and reuses the result on later calls.
     */
    private val listing by lazy {
        with(intent) {
            if (SDK_INT >= TIRAMISU) getParcelableExtra(LISTING, Listing::class.java) else getParcelableExtra<Parcelable>(LISTING) as? Listing
        }
    }

    private val originatingScreen by lazy {
        with(intent) {
            if (SDK_INT >= TIRAMISU) getParcelableExtra(ORIGINATING_SCREEN, TrackingScreenName::class.java) else getParcelableExtra<Parcelable>(ORIGINATING_SCREEN) as? TrackingScreenName
        }
    }

    private val breadcrumb by lazy {
        with(intent) {
            if (SDK_INT >= TIRAMISU) getParcelableExtra(BREADCRUMB, TrackingBreadcrumb::class.java) else getParcelableExtra<Parcelable>(BREADCRUMB) as? TrackingBreadcrumb
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this activity's lifecycle, so it is removed on destroy. Whenever
        // it handles back, it finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        setContent {
            AppTheme(getAppThemeState()) {
                ContactProperty(onClose = ::finish, navigateToSrp = ::navigateToSrp)
            }
        }
    }

    private fun navigateToSrp() {
        // NEW_TASK together with CLEAR_TASK clears the current task, which makes MainActivity its
        // only root. This activity then finishes.
        startActivity(MainActivity.newIntent(this, StartFeature.SRP_LIST).addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /**
     * The branches are checked in order: a blank name or address picks the generic text, then a
     * non-blank unit id, then a non-blank floor plan name, then the listing alone. For example,
     * name "Oak Apts" with unit "12B" and plan "A1" gives the unit message, because the unit check
     * comes first.
     */
    private fun getInitialMessage(listing: Listing?, floorPlan: FloorPlan?, floorPlanUnit: FloorPlanUnit?): String {
        val propertyNameOrAddress = listing?.nameOrAddress.orEmpty()

        return when {
            propertyNameOrAddress.isBlank() -> getString(R.string.leads_email_message_no_name)
            floorPlanUnit?.unitId?.isNotBlank() == true -> getString(R.string.leads_email_message_unit, floorPlanUnit.unitId, propertyNameOrAddress)
            floorPlan?.name?.isNotBlank() == true -> getString(R.string.leads_email_message_floor_plan, floorPlan.name, propertyNameOrAddress)
            else -> getString(R.string.leads_email_message, propertyNameOrAddress)
        }
    }

    @Composable
    private fun ContactProperty(onClose: () -> Unit, navigateToSrp: () -> Unit) {
        val navController = rememberNavController()
        // Reports the nav controller's destination changes to Datadog as view events.
        NavigationViewTrackingEffect(navController)

        ContactPropertyNavigation(
            viewModel = viewModel,
            navController = navController,
            onFinish = onClose,
            navigateToSrp = navigateToSrp
        )
    }

    /**
     * Implementing KoinComponent lets this static scope inject dependencies without an Android
     * component.
     */
    companion object : KoinComponent {
        private const val LISTING = "LISTING"
        private const val FLOOR_PLAN = "FLOOR_PLAN"
        private const val FLOOR_PLAN_UNIT = "FLOOR_PLAN_UNIT"
        private const val ORIGINATING_SCREEN = "ORIGINATING_SCREEN"
        private const val BREADCRUMB = "BREADCRUMB"

        /**
         * Resolved from Koin on first use and shared by every launch.
         */
        private val tracker: TrackingUseCase by inject()

        @JvmStatic
        fun start(
            context: Context,
            listing: Listing,
            showIncomeRestricted: Boolean,
            originatingScreen: TrackingScreenName,
            breadcrumb: TrackingBreadcrumb,
            floorPlan: FloorPlan? = null,
            floorPlanUnit: FloorPlanUnit? = null
        ) {
            // The screen-view event fires inside newIntent, before startActivity is called.
            context.startActivity(newIntent(context, listing, floorPlan, floorPlanUnit, showIncomeRestricted, originatingScreen, breadcrumb))
        }

        @JvmStatic
        private fun newIntent(
            context: Context,
            listing: Listing,
            floorPlan: FloorPlan?,
            floorPlanUnit: FloorPlanUnit?,
            showIncomeRestricted: Boolean,
            originatingScreen: Parcelable,
            breadcrumb: Parcelable
        ) = Intent(context, ContactPropertyActivity::class.java).apply {
            // showIncomeRestricted is used only to choose this screen name and is not put in the
            // intent.
            tracker.trackScreenView(
                if (showIncomeRestricted) {
                    TrackingScreenName.INCOME_QUALIFICATION
                } else {
                    TrackingScreenName.CONTACT_STEP_1
                }
            )
            putExtra(LISTING, listing)
            // Null floor plan or unit values are stored as null extras, and the reads above turn
            // them back into null.
            putExtra(FLOOR_PLAN, floorPlan)
            putExtra(FLOOR_PLAN_UNIT, floorPlanUnit)
            putExtra(ORIGINATING_SCREEN, originatingScreen)
            putExtra(BREADCRUMB, breadcrumb)
        }
    }
}
