/*
 * Runs the request-a-tour flow. A caller uses start, which logs a screen view and puts the
 * listing, originating screen and breadcrumb into the intent. The activity reads these back lazily
 * and passes them, with a message provider, to the view model that Koin builds. Compose then draws
 * RequestTourNavigation under the app theme, using a nav controller whose views are tracked. Back
 * press and onFinish close the activity, and navigateToSrp restarts the main activity on the SRP
 * list in a new task.
 */
package com.elvotec.leads.requesttour.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.leads.base.ui.LeadsActions
import com.elvotec.leads.base.ui.TourBaseActivity
import com.elvotec.leads.requesttour.presentation.RequestTourViewModel
import com.elvotec.main.ui.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class RequestTourActivity : TourBaseActivity() {
    /**
     * Lazy, so the intent is read only on first access, when the view model factory runs. The
     * value is null if the extra is missing or is not a Listing.
     */
    private val listing: Listing? by
        lazy {
            // From API 33 the typed overload is used. Older versions use the deprecated untyped
            // call with a safe cast, so an extra of the wrong type gives null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("LISTING", Listing::class.java)
            } else {
                @Suppress("DEPRECATION", "unchecked")
                intent.getParcelableExtra("LISTING") as? Listing
            }
        }

    private val originatingScreen: TrackingScreenName? by
        lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "ORIGINATING_SCREEN",
                    TrackingScreenName::class.java
                )
            } else {
                @Suppress("DEPRECATION", "unchecked")
                intent.getParcelableExtra("ORIGINATING_SCREEN") as? TrackingScreenName
            }
        }

    private val breadcrumb: TrackingBreadcrumb? by
        lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("BREADCRUMB", TrackingBreadcrumb::class.java)
            } else {
                @Suppress("DEPRECATION", "unchecked")
                intent.getParcelableExtra("BREADCRUMB") as? TrackingBreadcrumb
            }
        }

    /**
     * Parameters are passed by position, so this order must match what the view model's Koin
     * definition expects. LeadsActions gets a bound reference to this activity's
     * getRequestTourMessage.
     */
    private val requestTourViewModel: RequestTourViewModel by
        viewModel {
            parametersOf(
                listing,
                originatingScreen,
                LeadsActions(this@RequestTourActivity::getRequestTourMessage),
                breadcrumb,
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this activity as its lifecycle owner, so it is removed when the activity
        // is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )

        setContent {
            AppTheme(appThemeState = getAppThemeState()) {
                val navController = rememberNavController()
                NavigationViewTrackingEffect(navController)
                // Keyed on the activity, so recompositions reuse one function reference instead of
                // creating a new bound reference each time.
                val navigateToSrp = remember(this@RequestTourActivity) { this@RequestTourActivity::navigateToSrp }
                RequestTourNavigation(
                    viewModel = requestTourViewModel,
                    navController = navController,
                    onFinish = { finish() },
                    navigateToSrp = navigateToSrp,
                )
            }
        }
    }

    private fun navigateToSrp() {
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so the
        // main activity becomes the root. finish then ends this activity.
        startActivity(
            MainActivity.newIntent(this, StartFeature.SRP_LIST)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    companion object : KoinComponent {
        /**
         * Resolved lazily through the companion's KoinComponent, so Koin must be started before
         * the first start call.
         */
        private val tracker: TrackingUseCase by inject()

        @JvmStatic
        fun start(
            context: Context,
            listing: Listing,
            showIncomeRestricted: Boolean,
            originatingScreen: TrackingScreenName,
            breadcrumb: TrackingBreadcrumb,
        ) {
            context.startActivity(
                newIntent(context, listing, showIncomeRestricted, originatingScreen, breadcrumb)
            )
        }

        @JvmStatic
        private fun newIntent(
            context: Context,
            listing: Listing,
            showIncomeRestricted: Boolean,
            originatingScreen: Parcelable,
            breadcrumb: Parcelable,
        ): Intent {
            // The screen view is logged here, when the intent is built and before the activity
            // opens. showIncomeRestricted only chooses the name: true logs INCOME_QUALIFICATION
            // and false logs REQUEST_TOUR_STEP_1. The flag itself is not put in the intent.
            tracker.trackScreenView(
                if (showIncomeRestricted) {
                    TrackingScreenName.INCOME_QUALIFICATION
                } else {
                    TrackingScreenName.REQUEST_TOUR_STEP_1
                }
            )
            return Intent(context, RequestTourActivity::class.java).apply {
                putExtra("LISTING", listing)
                // These keys must match the ones read by the lazy properties. Both values are
                // typed as Parcelable here but are read back as TrackingScreenName and
                // TrackingBreadcrumb.
                putExtra("ORIGINATING_SCREEN", originatingScreen)
                putExtra("BREADCRUMB", breadcrumb)
            }
        }
    }
}
