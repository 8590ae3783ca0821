/*
 * Shows one home-feed section in full, chosen by a serializable identifier passed as an intent
 * extra. The companion's start records a screen view and then launches the activity with the
 * intent from newIntent. onCreate reads the extra, passes it to the Koin-provided view model, and
 * wires the Compose screen's callbacks to product detail, the photo gallery, sharing and finish.
 */
package com.elvotec.main.home.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.ui.common.MediaGalleryFullscreenActivity
import com.elvotec.main.home.presentation.HomeAllViewModel
import com.elvotec.main.home.presentation.HomeFeedIdentifier
import com.elvotec.pdp.ui.PDPActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class HomeAllActivity : ComponentActivity() {
    /**
     * Evaluated only when first read, which happens when the view model is created; it is null if
     * the extra is missing or of another type.
     */
    private val feedSectionIdentifier: HomeFeedIdentifier? by lazy {
        // The typed overload exists from API 33; older versions use the untyped call with a safe
        // cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("SECTION_IDENTIFIER", HomeFeedIdentifier::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("SECTION_IDENTIFIER") as? HomeFeedIdentifier
        }
    }
    /**
     * The identifier, possibly null, reaches the view model's definition as a Koin parameter.
     */
    private val homeAllViewModel: HomeAllViewModel by viewModel { parametersOf(feedSectionIdentifier) } // scoped to activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // System back closes the activity directly, the same as the screen's own back click.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = finish()
        })
        setContent {
            // This screen name is reused as the source for product-detail navigation and the share
            // handler.
            val screenName = homeAllViewModel.sectionIdentifier.getTrackingScreenName()
            val share = koinInjectShareHandler(this, screenName)
            AppTheme {
                HomeAllScreen(
                    homeAllViewModel = homeAllViewModel,
                    onBackClick = ::finish,
                    onListingClicked = { listing -> PDPActivity.start(this, listing, screenName) },
                    onMediaGalleryClick = { listing, from ->
                        MediaGalleryFullscreenActivity.start(this, listing, MediaGalleryMode.Photos, 0, from)
                    },
                    onShareClick = { property, clickType ->
                        homeAllViewModel.onPropertyShared(property, clickType)
                        share(property)
                    },
                )
            }
        }
    }

    companion object : KoinComponent {
        private val tracker: TrackingUseCase by inject()

        /**
         * Tracks the screen view and starts the activity.
         */
        @JvmStatic
        fun start(context: Context, feedSectionIdentifier: HomeFeedIdentifier) {
            // Tracking happens only here, so launching with newIntent alone records no screen
            // view.
            tracker.trackScreenView(feedSectionIdentifier.getTrackingScreenName())
            context.startActivity(newIntent(context, feedSectionIdentifier))
        }

        @JvmStatic
        fun newIntent(context: Context, feedSectionIdentifier: HomeFeedIdentifier) =
            Intent(context, HomeAllActivity::class.java).apply {
                // The key must match the one read back in feedSectionIdentifier.
                putExtra("SECTION_IDENTIFIER", feedSectionIdentifier)
            }
    }
}
