/*
 * Shows the detail page for one Listing carried in the launching Intent. It wires a PDPViewModel,
 * plus a second ContactPropertyViewModel for the inline contact form, into a Compose PDPScreen
 * through bundles of callbacks, states and configuration. Launches through the companion's start
 * or newIntent record a screen view and a PDP_VIEW event before the Intent is built, so tracking
 * happens at launch rather than when the activity opens. Leaving by system back or the toolbar
 * back button tracks the click, sets a result with the listing id and favourite status, then
 * finishes. onResume and onStop unpause feature tracking and report time spent on it.
 */
package com.elvotec.pdp.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.elvotec.R
import com.elvotec.base.foundation.activity.interfaces.ThemeSettingActivity
import com.elvotec.base.foundation.extensions.getDirections
import com.elvotec.base.foundation.extensions.phoneCall
import com.elvotec.base.foundation.extensions.sendEmail
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import com.elvotec.leads.email.ui.ContactPropertyActivity
import com.elvotec.leads.requesttour.ui.RequestTourActivity
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.pdp.presentation.PDPViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PDPActivity : ThemeSettingActivity() {

    /**
     * Read lazily from the "LISTING" extra. On API 33 and up the typed getParcelableExtra is used;
     * below it, the deprecated untyped call with a safe cast, so an extra of another type yields
     * null just like a missing one. With a null listing the page composes nothing and
     * setActivityResults sets no result.
     */
    private val listing: Listing? by lazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra("LISTING", Listing::class.java)
            else -> @Suppress("DEPRECATION") intent.getParcelableExtra("LISTING") as? Listing
        }
    }

    /**
     * Same read as the listing, under "ORIGINATING_SCREEN"; newIntent only writes this extra when
     * a screen was given, so null here is an expected case.
     */
    private val originatingScreen: TrackingScreenName? by lazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra("ORIGINATING_SCREEN", TrackingScreenName::class.java)
            else -> @Suppress("DEPRECATION") intent.getParcelableExtra("ORIGINATING_SCREEN") as? TrackingScreenName
        }
    }

    /**
     * The parameter lambda reads the lazy listing, so the intent extra is first parsed when this
     * model is first needed, and a missing listing reaches the model as null.
     */
    private val pdpViewModel: PDPViewModel by viewModel { parametersOf(listing) }

    // Inline contact property view model
    private val inlineContactPropertyViewModel: ContactPropertyViewModel by viewModel {
        // A null originating screen falls back to PDP, and the form starts prefilled with the text
        // from getInitialMessage for this same listing.
        parametersOf(listing, originatingScreen ?: TrackingScreenName.PDP, getInitialMessage(listing))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is created enabled, so every system back press runs these steps instead of
        // the default finish. setActivityResults must come before finish, because a result set
        // after finishing does not reach the caller.
        onBackPressedDispatcher.addCallback(
            this@PDPActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    pdpViewModel.trackBackClick(TrackingScreenName.PDP)
                    setActivityResults()
                    finish()
                }
            }
        )

        setContent {
            // rememberSaveable keeps the toolbar alpha across configuration changes; PDP writes it
            // through alphaChangeListener and descendants read it from
            // LocalPDPToolbarAlphaProvider without it being passed down.
            var alpha by rememberSaveable { mutableFloatStateOf(0f) }
            // Everything below, including the theme, is composed only when a listing was parsed.
            listing?.let {
                CompositionLocalProvider(LocalPDPToolbarAlphaProvider provides alpha) {
                    AppTheme(getAppThemeState()) {
                        // Picking another listing on this page starts a new PDPActivity with PDP
                        // as its originating screen, stacked above this one, which stays in place
                        // underneath.
                        PDP(
                            listing = it,
                            alphaChangeListener = { newAlpha -> alpha = newAlpha },
                            onBackClick = {
                                pdpViewModel.trackBackClick(TrackingScreenName.PDP)
                                setActivityResults()
                                finish()
                            },
                            navigateToListingDetail = { listing ->
                                start(
                                    context = this@PDPActivity,
                                    listing = listing,
                                    originatingScreen = TrackingScreenName.PDP
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Pairs with onStop: feature time tracking resumes each time the page returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        pdpViewModel.unpauseFeaturesTracking()
    }

    /**
     * Reports the time spent on features whenever the page leaves view, so every stop produces one
     * report for the time gathered since tracking was last unpaused.
     */
    override fun onStop() {
        super.onStop()
        pdpViewModel.trackFeaturesTimeSpent()
    }

    @Composable
    private fun PDP(
        listing: Listing,
        alphaChangeListener: (Float) -> Unit,
        onBackClick: () -> Unit,
        navigateToListingDetail: (Listing) -> Unit
    ) {
        val context = LocalContext.current
        // The share handler is obtained for the PDP screen name; the share lambda below first
        // records the share in the model and then hands the listing to this handler.
        val shareHandler = koinInjectShareHandler(context, TrackingScreenName.PDP)
        // Actions, states and config are rebuilt on each recomposition of PDP; the screen gets the
        // shared PDPViewModel and inline contact model as they stand.
        PDPScreen(
            listing = listing,
            pdpActions = buildPDPActions(
                context = context,
                listing = listing,
                alphaChangeListener = alphaChangeListener,
                onBackClick = onBackClick,
                onShareClick = {
                    pdpViewModel.onPropertyShared(listing as Property)
                    shareHandler(listing as Property)
                }
            ),
            pdpStates = buildPDPStates(pdpViewModel),
            pdpConfig = buildPDPConfig(pdpViewModel),
            inlineContactPropertyViewModel = inlineContactPropertyViewModel,
            onListingClicked = navigateToListingDetail
        )
    }

    /**
     * Lambdas wrapped in remember keep the same instance across recompositions while their keys
     * stay equal; those keyed on context are recreated when the context changes, and those keyed
     * on listing when a different listing is shown. Unkeyed remember blocks keep their first
     * lambda for as long as this call stays in the composition.
     */
    @Composable
    private fun buildPDPActions(
        context: Context,
        listing: Listing,
        alphaChangeListener: (Float) -> Unit,
        onBackClick: () -> Unit,
        onShareClick: () -> Unit
    ): PDPActions = PDPActions(
        onBackClick = onBackClick,
        onDirectionsClick = remember(context, pdpViewModel) {
            { uri: Uri ->
                context.getDirections(uri, pdpViewModel::trackException)
            }
        },
        trackScreenView = pdpViewModel::trackScreenView,
        trackFloorPlanClick = pdpViewModel::trackFloorPlanClicked,
        // Impressions of similar and recently viewed listings are counted by listing id.
        trackImpression = remember {
            { impression: Listing? -> impression?.let { pdpViewModel.updateItemOnScreen(it.id) } }
        },
        trackButtonClick = pdpViewModel::trackButtonClick,
        onSectionExpand = pdpViewModel::trackSectionExpand,
        onFloorPlanUnitExpanded = pdpViewModel::trackFloorPlanUnitExpanded,
        onThreeDToursClick = remember {
            { clickType, screenName, originatingScreen ->
                pdpViewModel.trackThreeDToursClicked(
                    clickType,
                    screenName,
                    originatingScreen ?: TrackingScreenName.PDP
                )
            }
        },
        timeSpentActions = TimeSpentActions(
            updateVisibleFeatures = pdpViewModel::updateVisibleFeatures,
            updateFeatureExpanded = pdpViewModel::updateFeatureExpanded,
            pauseFeaturesTracking = pdpViewModel::pauseFeaturesTracking,
            unpauseFeaturesTracking = pdpViewModel::unpauseFeaturesTracking,
        ),
        setFavorite = pdpViewModel::setFavorite,
        resetShowError = pdpViewModel::resetFavoritesError,
        shareProperty = onShareClick,
        reportListing = remember(context) {
            { recipients, subject, body ->
                context.sendEmail(recipients, subject, body, pdpViewModel::trackException)
            }
        },
        getCTAs = remember(context) {
            { pdpSection, ctaListing, screen, originatingScreen, floorPlan, floorPlanUnit ->
                pdpViewModel.getCTAsForPDPSection(
                    section = pdpSection,
                    listing = ctaListing,
                    context = context,
                    actions = createCTAActionsPDP(
                        context = context,
                        listing = ctaListing,
                        screen = screen,
                        originatingScreen = originatingScreen,
                        floorPlan = floorPlan,
                        floorPlanUnit = floorPlanUnit
                    )
                )
            }
        },
        inlineContactPropertyActions = buildInlineContactPropertyActions(context),
        // The office hours number is called with the number picked for the session's campaign.
        onOfficeHoursCallClick = remember(context) {
            { clickType, breadcrumb ->
                pdpViewModel.callListing(
                    clickType = clickType,
                    breadcrumb = breadcrumb ?: TrackingBreadcrumb.PDP_OFFICE_HOURS,
                    screen = TrackingScreenName.PDP,
                    originatingScreen = originatingScreen,
                    onCall = { context.phoneCall(it, pdpViewModel::trackException) }
                )
                // Makes Unit the lambda's last expression, so it returns nothing whatever
                // callListing returns.
                Unit
            }
        },
        resetPhoneError = pdpViewModel::resetPhoneCallingError,
        listingSeen = remember(listing) { { pdpViewModel.saveListingSeen(listingId = listing.id) } },
        // Keyed on the listing, so the retry always requests the listing currently shown.
        onErrorClick = remember(listing) { { pdpViewModel.loadListingDetails(listingId = listing.id) } },
        onError = pdpViewModel::trackException,
        alphaListener = alphaChangeListener
    )

    /**
     * The inline form on the page is a second ContactPropertyViewModel; its input goes straight
     * to that model, and its call button calls like every other call button of the page.
     */
    private fun buildInlineContactPropertyActions(
        context: Context,
    ) = ContactPropertyActions(
        onUpdateEmail = inlineContactPropertyViewModel::onUpdateEmailAddress,
        onUpdatePhone = inlineContactPropertyViewModel::onUpdatePhone,
        onUpdateMessage = inlineContactPropertyViewModel::onUpdateMessage,
        onUpdateFirstName = inlineContactPropertyViewModel::onUpdateFirstName,
        onUpdateLastName = inlineContactPropertyViewModel::onUpdateLastName,
        onUpdateMoveInDate = inlineContactPropertyViewModel::onUpdateMoveInOnDate,
        onFormEdit = inlineContactPropertyViewModel::onFormEditState,
        getDefaultMoveInDate = inlineContactPropertyViewModel::getDefaultMoveInDate,
        sendContactMessage = { clickType, breadcrumb ->
            inlineContactPropertyViewModel.contactProperty(clickType, TrackingScreenName.PDP, breadcrumb)
        },
        onCallClick = { clickType, breadcrumb ->
            pdpViewModel.callListing(
                clickType = clickType,
                breadcrumb = breadcrumb,
                screen = TrackingScreenName.PDP,
                originatingScreen = originatingScreen,
                onCall = { context.phoneCall(it, pdpViewModel::trackException) }
            )
        },
        onDisclaimerError = { inlineContactPropertyViewModel.trackingUseCase.trackException(it) }
    )

    /**
     * This will generate a function that accepts the required data, then passes the open [ContactPropertyActivity]
     * function to [CTAActionsPDP.onContactCallback] to set the function on click if available. Else the
     * onClick behavior will keep the default functionality
     *
     * @param context of current context
     * @param listing listing currently displayed on the PDP
     * @param screen screen the call to action is shown on
     * @param originatingScreen screen the PDP was opened from
     * @param floorPlan clicked floor plan data
     * @param floorPlanUnit clicked unit data
     */
    private fun createCTAActionsPDP(
        context: Context,
        listing: Listing,
        screen: TrackingScreenName,
        originatingScreen: TrackingScreenName?,
        floorPlan: FloorPlan?,
        floorPlanUnit: FloorPlanUnit?
    ): CTAActionsPDP {
        // Computed once when the actions are built and passed unchanged to the contact form and
        // both tour request activities.
        val showIncomeRestricted = pdpViewModel.showIncomeRestricted(listing)
        return CTAActionsPDP(
            onCallbackCallback = { clickType, breadcrumb ->
                pdpViewModel.callAndTrack(
                    clickType = clickType,
                    breadcrumb = breadcrumb,
                    screen = screen,
                    originatingScreen = originatingScreen,
                    onCall = { context.phoneCall(it, pdpViewModel::trackException) }
                )
            },
            onContactCallback = when {
                // This flag is read when the actions are built, not when the button is tapped.
                // When it is false, onContactCallback is null and the e-mail CTA is not offered.
                pdpViewModel.isEmailFormEnabled() -> {
                    { clickType: TrackingClickType?, breadcrumb: TrackingBreadcrumb ->
                        pdpViewModel.trackListingContactClicked(
                            listing = listing,
                            clickType = clickType ?: TrackingClickType.STICKY_FOOTER,
                            screen = screen,
                            originatingScreen = originatingScreen
                        )
                        // The click is tracked first; a missing click type is recorded as
                        // STICKY_FOOTER. The form opens with the screen the CTA was shown on as
                        // its originating screen, carrying any floor plan or unit that was
                        // clicked.
                        ContactPropertyActivity.start(
                            context = context,
                            listing = listing,
                            showIncomeRestricted = showIncomeRestricted,
                            originatingScreen = screen,
                            breadcrumb = breadcrumb,
                            floorPlan = floorPlan,
                            floorPlanUnit = floorPlanUnit
                        )
                    }
                }
                else -> null
            },
            onRequestTourCallback = { clickType, breadcrumb ->
                pdpViewModel.onRequestTourClicked(
                    listing = listing,
                    clickType = clickType ?: TrackingClickType.STICKY_FOOTER,
                    screen = screen,
                    originatingScreen = originatingScreen
                )
                when {
                    // Unlike the e-mail form flag, this choice is read inside the callback, so
                    // each tap starts whichever tour activity the flag selects at that moment.
                    // Both activities receive the same four values after the context.
                    pdpViewModel.isRequestTourV2() -> RequestTourV2Activity.start(
                        context,
                        listing,
                        showIncomeRestricted,
                        screen,
                        breadcrumb
                    )
                    else -> RequestTourActivity.start(
                        context,
                        listing,
                        showIncomeRestricted,
                        screen,
                        breadcrumb
                    )
                }
            }
        )
    }

    /**
     * Passes the model's state holders themselves rather than copies of their values; PDPScreen
     * reads them, so changes in the model reach the screen without rebuilding this object.
     */
    private fun buildPDPStates(model: PDPViewModel): PDPStates = PDPStates(
        favoriteState = model.isFavorite,
        pdpState = model.pdpState,
        favoritesErrorState = model.favoritesErrorState,
        phoneCallingErrorState = model.phoneCallingErrorState,
        legalUrlsState = model.legalUrls,
        streetViewEnabled = model.streetViewEnabled
    )

    /**
     * Gathers the display flags read from the model: address visibility, the TCR calculator and
     * optimized floor plans.
     */
    private fun buildPDPConfig(model: PDPViewModel): PDPConfiguration = PDPConfiguration(
        showAddress = model.shouldShowAddress,
        showTCRCalculator = model.showTCRCalculator,
        isOptimizedFloorPlansEnabled = model.isOptimizeFloorPlansEnabled
    )

    /**
     * Favourite status is read when the page is left, so a favourite toggled here is reported back
     * to the caller under SAVED_FAVORITE_STATUS together with LISTING_ID and RESULT_OK. Without a
     * listing no result is set at all.
     */
    private fun setActivityResults() {
        listing?.let {
            val bundle = Bundle().apply {
                putString("LISTING_ID", it.id)
                putBoolean("SAVED_FAVORITE_STATUS", pdpViewModel.isFavorite.value)
            }
            val result = Intent().apply {
                putExtras(bundle)
            }
            setResult(Activity.RESULT_OK, result)
        }
    }

    /**
     * Generate email form intial message using listing data if available.
     *
     * @param listing listing currently viewed on PDP
     * @return if listing name or address is available, return message with the name of the listing
     * or return pre-filled message without name
     */
    private fun getInitialMessage(listing: Listing?): String = when {
        // Only a non-blank name or address goes into the named message; a null listing, a null
        // nameOrAddress or one made only of spaces all select the message without a name.
        listing?.nameOrAddress.isNullOrBlank().not() ->
            getString(R.string.leads_email_message, listing?.nameOrAddress)
        else -> getString(R.string.leads_email_message_no_name)
    }

    /**
     * Being a KoinComponent lets the companion inject the tracker itself, since start and
     * newIntent run without an activity instance of this class; the tracker is resolved lazily on
     * first use.
     */
    companion object : KoinComponent {
        private val tracker: TrackingUseCase by inject()

        /**
         * Launch the PDP for a given listing
         *
         * @param context running activity context
         * @param listing to be loaded into the PDP
         * @param originatingScreen originating screen for which trigger the PDP navigation
         * @param extraTrackingParameters additional tracking parameters
         */
        @JvmStatic
        fun start(
            context: Context,
            listing: Listing,
            originatingScreen: TrackingScreenName,
            extraTrackingParameters: Map<TrackingParameterName, Any>? = null
        ) {
            // start only wraps newIntent, so launching through it tracks the view exactly once,
            // inside newIntent.
            context.startActivity(
                newIntent(
                    context = context,
                    listing = listing,
                    originatingScreen = originatingScreen,
                    extraTrackingParameters = extraTrackingParameters
                )
            )
        }

        @JvmStatic
        fun newIntent(
            context: Context,
            listing: Listing,
            originatingScreen: Parcelable? = null,
            extraTrackingParameters: Map<TrackingParameterName, Any>? = null
        ): Intent {
            // Tracking runs on every call, before the Intent exists, so building an Intent here
            // counts as a PDP view even if it is never started.
            tracker.trackScreenView(TrackingScreenName.PDP)

            // The event parameters always carry the listing and the PDP screen name; the
            // originating screen is added only when given.
            tracker.trackEvent(
                event = TrackingEvent.PDP_VIEW,
                parameters = buildMap {
                    put(TrackingParameterName.PROPERTY, listing)
                    put(TrackingParameterName.SCREEN, TrackingScreenName.PDP)
                    originatingScreen?.let { put(TrackingParameterName.ORIGINATING_SCREEN, originatingScreen) }
                    // Added last, so extra parameters replace any of the keys above. For example,
                    // an extra map holding SCREEN mapped to another screen name sends that name
                    // instead of PDP.
                    extraTrackingParameters?.let { putAll(extraTrackingParameters) }
                }
            )

            return Intent(
                context,
                PDPActivity::class.java
            ).apply {
                // These keys must match the ones the lazy listing and originatingScreen properties
                // read; the originating screen is written only when non-null, matching the null
                // case handled there.
                putExtra("LISTING", listing)
                originatingScreen?.let { putExtra("ORIGINATING_SCREEN", originatingScreen) }
            }
        }
    }
}
