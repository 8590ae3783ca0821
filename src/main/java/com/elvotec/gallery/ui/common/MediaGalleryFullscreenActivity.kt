/*
 * Shows a listing's media full screen. Callers build the launch Intent through the companion,
 * which records a screen view and packs the listing, gallery mode, start index and originating
 * screen as extras. onCreate reads these extras back lazily and passes them to a view model
 * created by Koin. The Compose content renders only when the originating screen is present. It
 * collects share events from the view model and routes them to a share handler, and it draws the
 * gallery under a forced dark theme only if the gallery mode is also present.
 */
package com.elvotec.gallery.ui.common

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.elvotec.base.foundation.activity.interfaces.ThemeSettingActivity
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.gallery.presentation.FullScreenMediaGalleryViewModel
import com.elvotec.gallery.presentation.FullscreenMediaGalleryEvent
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.ui.FullScreenMediaGalleryContainer
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import kotlin.jvm.JvmStatic

class MediaGalleryFullscreenActivity : ThemeSettingActivity() {
    /**
     * Read once, on first access. API 33+ uses the typed getter; older versions use the untyped
     * getter plus a safe cast. Either way, a missing or wrongly typed extra yields null rather
     * than throwing, and a null listing is still passed to the view model.
     */
    private val listing by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(LISTING, Listing::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(LISTING) as? Listing
        }
    }

    /**
     * Uses the same pattern as the listing. If this is null, the gallery UI is never drawn.
     */
    private val galleryMode by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(GALLERY_MODE, MediaGalleryMode::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(GALLERY_MODE) as? MediaGalleryMode
        }
    }

    private val galleryIndex by lazy {
        // Defaults to 0, the first item, when the extra is absent.
        intent.getIntExtra(GALLERY_INDEX, 0)
    }

    /**
     * If this is null, onCreate sets empty content and the screen stays blank.
     */
    private val originatingScreen by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ORIGINATING_SCREEN, TrackingScreenName::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(ORIGINATING_SCREEN) as? TrackingScreenName
        }
    }

    companion object : KoinComponent {
        private const val LISTING: String = "LISTING"
        private const val GALLERY_MODE: String = "GALLERY_MODE"
        private const val GALLERY_INDEX: String = "GALLERY_INDEX"
        private const val ORIGINATING_SCREEN: String = "ORIGINATING_SCREEN"
        /**
         * Injected lazily through the companion's KoinComponent on first use, so Koin must be
         * started before newIntent runs.
         */
        private val tracker: TrackingUseCase by inject()

        @JvmStatic
        fun start(
            context: Context,
            listing: Listing,
            mediaGalleryMode: MediaGalleryMode,
            galleryIndex: Int,
            originatingScreen: TrackingScreenName
        ) {
            // Goes through newIntent, so every start also records a screen view.
            context.startActivity(
                newIntent(context, listing, mediaGalleryMode, galleryIndex, originatingScreen)
            )
        }

        /**
         * Intent for going to the fullscreen media gallery of a [Listing].
         * Also tracks the screen view.
         *
         * @param context                                   The context to start this activity from.
         * @param listing                                   [Listing] obj to show.
         * @param mediaGalleryMode                          Media mode to show.
         * @param galleryIndex                              Position in the gallery to start at.
         * @param originatingScreen                         Screen the gallery was opened from.
         * @return                                          Intent used to start this Activity.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            listing: Listing,
            mediaGalleryMode: com.elvotec.gallery.presentation.MediaGalleryMode,
            galleryIndex: Int,
            originatingScreen: TrackingScreenName
        ): Intent {
            // Tracks the view when the intent is built, not when the activity appears. An intent
            // that is built but never started is still counted.
            tracker.trackScreenView(TrackingScreenName.FULL_MEDIA_GALLERY_LISTING)
            return Intent(context, MediaGalleryFullscreenActivity::class.java).apply {
                putExtra(GALLERY_INDEX, galleryIndex)
                // The enums are Parcelable and Serializable too; they are read back as Parcelable.
                putExtra(GALLERY_MODE, mediaGalleryMode as Parcelable)
                putExtra(LISTING, listing)
                // Needs the same Parcelable cast as the gallery mode, so the overload used to
                // store it matches the getParcelableExtra calls that read it back.
                putExtra(ORIGINATING_SCREEN, originatingScreen as Parcelable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passed down as the container's close callback; finishing pops this activity off the back
        // stack.
        val onCloseClick = { finish() }
        setContent {
            val screenName = originatingScreen
            if (screenName != null) {
                val share = koinInjectShareHandler(LocalContext.current, screenName)
                // The parameter order must match the view model's definition. Koin uses these
                // parameters only when it first creates the model, so after a configuration change
                // the existing model keeps its original values.
                val viewModel by viewModel<FullScreenMediaGalleryViewModel> {
                    parametersOf(
                        listing,
                        galleryMode,
                        galleryIndex,
                        TrackingScreenName.FULL_MEDIA_GALLERY_LISTING,
                        screenName
                    )
                }

                // Keyed on Unit, so the collector starts once while this content is composed and
                // is cancelled when it leaves. Each Share event calls the handler with the event's
                // property.
                LaunchedEffect(Unit) {
                    viewModel.events.collect { event ->
                        when (event) {
                            is FullscreenMediaGalleryEvent.Share -> share(event.property)
                        }
                    }
                }
                galleryMode?.let {
                    // remember keeps one flow across recompositions, and the theme is pinned to
                    // dark regardless of the app's own theme setting.
                    val theme = remember { MutableStateFlow(AppTheme.DARK) }
                    AppTheme(
                        appThemeState = theme,
                        customStatusBarColor = { Color.Black },
                        customNavBarColor = { Color.Black }
                    ) {
                        // The close action finishes the activity; the share action is a reference
                        // to the view model's share method.
                        FullScreenMediaGalleryContainer(viewModel, onCloseClick, viewModel::share)
                    }
                }
            }
        }
    }
}
