/*
 * Hosts the tour-request flow as a Compose screen. Callers go through start, which records a
 * screen view and builds an intent that carries the listing, originating screen and breadcrumb as
 * parcelable extras. The activity reads those extras lazily and passes them, along with a
 * LeadsActions wrapper, as Koin parameters for the view model. It then hands that view model and a
 * nav controller to RequestTourV2Navigation. A back press, the flow's finish callback and
 * navigation to SRP_LIST all end this activity.
 */
package com.elvotec.leads.requesttourV2.ui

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
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ViewModel
import com.elvotec.main.ui.MainActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class RequestTourV2Activity : TourBaseActivity() {

    /**
     * On API 33 and later the typed getter is used; older versions read an untyped Parcelable and
     * cast it safely, so a missing or wrong-typed extra gives null instead of throwing.
     */
    private val listing: Listing? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("LISTING", Listing::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("LISTING") as? Listing
        }
    }

    /**
     * Same version split as listing; null when the extra is absent.
     */
    private val originatingScreen: TrackingScreenName? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("ORIGINATING_SCREEN", TrackingScreenName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("ORIGINATING_SCREEN") as? TrackingScreenName
        }
    }

    /**
     * Same version split as listing; null when the extra is absent.
     */
    private val breadcrumb: TrackingBreadcrumb? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("BREADCRUMB", TrackingBreadcrumb::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("BREADCRUMB") as? TrackingBreadcrumb
        }
    }

    /**
     * Only read from setContent on the main thread, so no locking is used. The parameters lambda
     * matters only when Koin first creates the model; a model already held in the activity's store
     * is returned as is.
     */
    private val requestTourViewModel: RequestTourV2ViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The trailing () invokes the provider at once, so the lazy holds the resolved view model,
        // not the provider.
        RequestTourV2ViewModelProvider(this) {
            parametersOf(
                listing,
                originatingScreen,
                LeadsActions(::getRequestTourMessage),
                breadcrumb
            )
        }()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dispatcher tries the most recently added enabled callback first, so callbacks
        // registered later, such as those from composition, take precedence over this one.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
        val onNavigateBack = {
            finish()
        }
        setContent {
            AppTheme(
                appThemeState = getAppThemeState()
            ) {
                val navController = rememberNavController()
                // Reports nav controller destination changes to Datadog as views.
                NavigationViewTrackingEffect(navController)
                // Keyed on the activity so recompositions pass the same function reference to
                // RequestTourV2Navigation.
                val onNavigateToSrp = remember(this@RequestTourV2Activity) {
                    this@RequestTourV2Activity::navigateToSrp
                }

                RequestTourV2Navigation(
                    viewModel = requestTourViewModel,
                    navController = navController,
                    onFinish = onNavigateBack,
                    navigateToSrp = onNavigateToSrp
                )
            }
        }
    }

    companion object : KoinComponent {
        /**
         * Resolved from Koin on first use, which is the first newIntent call.
         */
        private val tracker: TrackingUseCase by inject()

        @JvmStatic
        fun start(
            context: Context,
            listing: Listing,
            showIncomeRestricted: Boolean,
            originatingScreen: TrackingScreenName,
            breadcrumb: TrackingBreadcrumb
        ) {
            context.startActivity(
                newIntent(
                    context,
                    listing,
                    showIncomeRestricted,
                    originatingScreen,
                    breadcrumb
                )
            )
        }

        @JvmStatic
        private fun newIntent(
            context: Context,
            listing: Listing,
            showIncomeRestricted: Boolean,
            originatingScreen: Parcelable,
            breadcrumb: Parcelable
        ): Intent {
            // The screen view is recorded when the intent is built, before the activity starts.
            // showIncomeRestricted only picks the screen name here and is not put into the intent;
            // true records INCOME_QUALIFICATION, false REQUEST_TOUR_V2.
            tracker.trackScreenView(
                if (showIncomeRestricted)
                    TrackingScreenName.INCOME_QUALIFICATION
                else
                    TrackingScreenName.REQUEST_TOUR_V2
            )
            // These extra keys must match the ones read by the lazy properties above, or those
            // properties come back null.
            return Intent(context, RequestTourV2Activity::class.java).apply {
                putExtra("LISTING", listing)
                putExtra("ORIGINATING_SCREEN", originatingScreen)
                putExtra("BREADCRUMB", breadcrumb)
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the current task so MainActivity becomes its only
     * root; finish then closes this activity as well.
     */
    internal fun navigateToSrp() {
        startActivity(
            MainActivity.newIntent(this, StartFeature.SRP_LIST)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
        )
        finish()
    }
}
