/*
 * Shows a placeholder loading screen for an incoming deep link and then hands control to startApp
 * once DeeplinkViewModel reports a loaded state. The URI and an optional RentNotification extra
 * are read from the launching intent and passed to the view model when Koin creates it. The view
 * model's flags choose among a product-detail skeleton, a looping splash animation and a
 * search-results skeleton. An AppsFlyer deep link subscription is also registered, but its
 * callback only writes log lines.
 */
package com.elvotec.launcher.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieClipSpec
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.elvotec.base.foundation.composable.widgets.LoadingBox
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.RentNotification
import com.elvotec.domain.model.StartFeature
import com.elvotec.launcher.presentation.DeeplinkState
import com.elvotec.launcher.presentation.DeeplinkViewModel
import com.elvotec.main.srp.ui.SRPListLoading
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

internal class DeeplinkActivity : LauncherBaseActivity() {

    /**
     * The lambda reads intent only when Koin first builds the view model. A missing data URI
     * becomes Uri.EMPTY, and a missing or wrong-typed NOTIFICATION extra becomes null.
     */
    private val viewModel: DeeplinkViewModel by viewModel {
        val uri = intent?.data ?: Uri.EMPTY
        val notification = intent?.let {
            // On API 33 and above the typed overload is used. Older versions use the deprecated
            // untyped call, and the safe cast turns any other Parcelable into null instead of
            // throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("NOTIFICATION", RentNotification::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("NOTIFICATION") as? RentNotification
            }
        }
        // The values are passed positionally, URI first and notification second, so their order
        // has to match how the view model definition reads them.
        parametersOf(uri, notification)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent makes later intent reads see the newest one. The view model
        // parameters captured above are not re-read after creation.
        setIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires, so the splash theme
        // is applied before the window content is set.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Every branch only logs, so the AppsFlyer result has no effect on which screen is shown
        // or what startApp receives.
        AppsFlyerLib.getInstance()
            .subscribeForDeepLink { deepLinkResult: DeepLinkResult ->
                val tag = "AppsFlyerDeeplink"
                when (deepLinkResult.status) {
                    DeepLinkResult.Status.FOUND -> Timber.tag(tag).d("AppsFlyer deeplink found", deepLinkResult.error)
                    DeepLinkResult.Status.NOT_FOUND -> Timber.tag(tag)
                        .d("AppsFlyer deeplink not found", deepLinkResult.error)

                    else -> Timber.tag(tag).d("Error processing AppsFlyer deeplink: %s", deepLinkResult.error)
                }
            }
        setContent {
            AppTheme(
                appThemeState = getAppThemeState(),
                {
                    // The second theme argument is a color lambda: outline for the product-detail
                    // case, whose top skeleton block is also outline, and onSurface otherwise.
                    if (viewModel.isPDP) MaterialTheme.colorScheme.outline
                    else MaterialTheme.colorScheme.onSurface
                },
            ) {
                // Branch order matters: isPDP is checked first, so a link that is both PDP and
                // building shows the PDP skeleton. The splash clip stops at frame 40, and
                // Int.MAX_VALUE repeats keep it looping until navigation happens.
                when {
                    viewModel.isPDP -> LoadingPDP()
                    viewModel.isSavedSearch() || viewModel.isBuilding -> SplashAnimation(
                        SplashAnimationAttrs(
                            repeatCount = Int.MAX_VALUE,
                            initialLottieClipSpec = LottieClipSpec.Frame(
                                max = 40
                            ),
                            true
                        )
                    )

                    else -> LoadingSRP()
                }

                (viewModel.deeplinkState.collectAsStateWithLifecycle().value as? DeeplinkState.Loaded)?.let { state ->
                    LaunchedEffect(Unit) {
                        // LaunchedEffect(Unit) starts once while this branch stays in composition,
                        // so recompositions in the Loaded state do not call startApp again. States
                        // other than Loaded leave only the placeholder on screen.
                        startApp(
                            viewModel.showShouldOnboarding(),
                            state.listing,
                            state.uri,
                            getFeatureFromDeepLink(state.section),
                            deepLink = state.deepLink
                        )
                    }
                }
            }
        }
    }

    // Maps the deeplink section to the feature opened on start
    private fun getFeatureFromDeepLink(deeplinkSegment: String?): StartFeature? {
        // Only the exact section "SAVED_SEARCHES_DEEPLINK" maps to SAVED_SEARCHES. A null section
        // or any other text, such as a lowercase variant, yields null.
        return when (deeplinkSegment) {
            "SAVED_SEARCHES_DEEPLINK" -> StartFeature.SAVED_SEARCHES
            else -> null
        }
    }

    @Composable
    private fun LoadingSRP() {
        // Stacks the header skeleton above the list skeleton from the top-left corner.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            SRPHeaderLoading()
            SRPListLoading()
        }
    }

    @Composable
    private fun SRPHeaderLoading() {
        // Because background comes before statusBarsPadding, the navigation bar color also fills
        // the status bar area, and the 60dp height applies to the band below it.
        Box(
            modifier = Modifier
                .background(
                    componentColor.navigationBarBackground
                )
                .statusBarsPadding()
                .height(60.dp)
                .fillMaxWidth(), contentAlignment = Alignment.Center
        ) {
            // Draws a 50dp search-field outline, inset 24dp on each side. The background and the
            // border share the same 4dp corner shape so their edges line up.
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .background(
                        color = MaterialTheme.colorScheme.surface,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .border(
                        BorderStroke(1.dp, componentColor.locationSearchBarOutline),
                        RoundedCornerShape(4.dp)
                    ),
                contentAlignment = Alignment.CenterStart
            ) {
                // A single 112dp placeholder bar sits 12dp from the field's start edge, vertically
                // centered.
                LoadingBox(paddingValues = PaddingValues(start = 12.dp), width = 112.dp)
            }
        }
    }

    @Composable
    private fun LoadingPDP() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A 275dp full-width block in the outline color fills the top of the PDP skeleton.
            Box(
                modifier = Modifier
                    .height(275.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.outline)
            )
            // The first group of placeholder bars sits on a surfaceContainer band, separate from
            // the surface background below it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceContainer),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LoadingBox(height = 22.dp, width = 220.dp, paddingValues = PaddingValues(start = 24.dp, top = 24.dp))
                LoadingBox(height = 22.dp, width = 220.dp, paddingValues = PaddingValues(start = 24.dp, top = 18.dp))
                // Three positional values mean start, top and end, so the bottom is 0dp. The last
                // call in this group adds a fourth value, giving a 24dp bottom gap.
                LoadingBox(paddingValues = PaddingValues(24.dp, 24.dp, 24.dp))
                LoadingBox(paddingValues = PaddingValues(24.dp, 24.dp, 24.dp))
                LoadingBox(paddingValues = PaddingValues(24.dp, 24.dp, 24.dp))
                LoadingBox(paddingValues = PaddingValues(24.dp, 24.dp, 24.dp, 24.dp))
            }

            // The bars after the band return to the surface background. The top paddings of 42dp
            // and 8dp separate what look like two text groups.
            LoadingBox(height = 22.dp, width = 220.dp, paddingValues = PaddingValues(start = 24.dp, top = 42.dp))
            LoadingBox(paddingValues = PaddingValues(24.dp, 18.dp, 24.dp))
            LoadingBox(width = 82.dp, paddingValues = PaddingValues(start = 24.dp, top = 8.dp))
            LoadingBox(paddingValues = PaddingValues(24.dp, 42.dp, 24.dp))
            LoadingBox(paddingValues = PaddingValues(24.dp, 8.dp, 24.dp))
            LoadingBox(width = 82.dp, paddingValues = PaddingValues(start = 24.dp, top = 8.dp, bottom = 44.dp))
            // The divider is inset 24dp on both sides to line up with the bars above it.
            RentDivider(modifier = Modifier.padding(horizontal = 24.dp))
        }

    }

    @Preview
    @Composable
    private fun LoadingSRPPreview() {
        // Previews wrap the skeletons in PreviewAppTheme because MaterialTheme colors and
        // componentColor must come from an enclosing theme.
        PreviewAppTheme {
            LoadingSRP()
        }
    }

    @Preview
    @Composable
    private fun LoadingPDPPreview() {
        PreviewAppTheme {
            LoadingPDP()
        }
    }
}
