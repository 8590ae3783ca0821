/*
 * Builds the pages of one media mode of a property once, when the view model is created, clamps
 * the requested position into them and publishes both with a live favourite state as uiState. For
 * a listing, the favourite button follows favoritesUseCase.isFavorite; for a building it stays
 * hidden and setFavorite does nothing. share records the share, then sends a Share event down a
 * buffered channel that the host collects to open the share sheet. currentListingCtas builds the
 * footer's call, e-mail and tour actions, and each one tracks the tap before it calls or opens a
 * lead form through LeadScreens.
 */
package com.elvotec.gallery.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.extensions.phoneCall
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.images.ListingPhotoSize
import com.elvotec.base.foundation.viewmodel.interfaces.CTABaseActions
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritesError
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.LeadsBaseViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ListingsListViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingError
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.SharingViewModel
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The fullscreen gallery of one media mode of a property, opened at position. Photos are zoomable
 * pages; tours and videos play in a web view.
 */
class FullScreenMediaGalleryViewModel(
    private val property: Property,
    mediaGalleryMode: MediaGalleryMode,
    position: Int,
    private val trackingScreenName: TrackingScreenName,
    override val favoritesUseCase: FavoritesUseCase,
    override val trackingUseCase: TrackingUseCase,
    override val leadsUseCase: LeadsUseCase,
    override val configuration: Configuration,
    override val persistenceUseCase: PersistenceUseCase,
    override val advertisementStore: AdvertisementStore,
    override val userUseCase: UserUseCase,
    override val listingsUseCase: ListingsUseCase,
) : ViewModel(),
    FavoritingViewModel,
    LeadsBaseViewModel,
    ListingsListViewModel,
    PhoneCallingViewModel,
    SharingViewModel {

    /**
     * Both error states start from their defaults. They are overrides that the favouriting and
     * calling interfaces this class implements require.
     */
    override val favoritesErrorState = MutableStateFlow(FavoritesError())
    override val phoneCallingErrorState = MutableStateFlow(PhoneCallingError())

    /**
     * Computed once, so uiState always carries this same list. It is empty when the property has
     * no media of the mode, e.g. any tour mode of a building.
     */
    private val media = property.mediaOf(mediaGalleryMode)

    // An index past the end (e.g. media removed since the gallery was opened) starts at the last page.
    private val startIndex = position.coerceIn(0, (media.size - 1).coerceAtLeast(0))

    /**
     * Only the favourite state changes over time; the index and the pages are fixed. Until
     * isFavorite first emits, the seed shows the button hidden, even for a listing. Clamp example:
     * position 7 over 5 pages starts at 4, and with no pages the range is 0..0, so it starts at 0.
     */
    val uiState: StateFlow<FullScreenMediaGalleryUiState> = favoriteStateFlow()
        .map { favoriteState -> FullScreenMediaGalleryUiState(favoriteState, startIndex, media) }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            FullScreenMediaGalleryUiState(FavoriteState.Hidden, startIndex, media),
        )

    /**
     * Sent once each: a buffered channel, so a share tapped before the host collects is not lost.
     */
    private val _events = Channel<FullscreenMediaGalleryEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to only one collector, so two collectors would split the
     * events between them.
     */
    val events: Flow<FullscreenMediaGalleryEvent> = _events.receiveAsFlow()

    /**
     * The when compiles only because Listing and Building cover every Property. A listing maps
     * each stored value to a visible button.
     */
    private fun favoriteStateFlow() = when (property) {
        is Listing -> favoritesUseCase.isFavorite(property).map { FavoriteState.Visible(it) }
        is Building -> flowOf(FavoriteState.Hidden)
    }

    /**
     * Returns without effect for a building. For a listing, it runs the interface's two-argument
     * setFavorite in viewModelScope, so the write is cancelled if the view model is cleared.
     */
    fun setFavorite(isFavorite: Boolean) {
        val listing = property as? Listing ?: return
        viewModelScope.launch { setFavorite(listing, isFavorite) }
    }

    /**
     * Tracks the share and asks the host to open the share sheet.
     */
    fun share() {
        // The share is tracked at once. The send runs in a coroutine and suspends only if the
        // channel's buffer is full.
        onPropertyShared(property)
        viewModelScope.launch { _events.send(FullscreenMediaGalleryEvent.Share(property)) }
    }

    /**
     * The footer CTAs of the property when it is a listing; buildings have none here.
     */
    fun currentListingCtas(context: Context): Map<CTAType, CTAData> {
        val listing = property as? Listing ?: return emptyMap()
        // All three actions report this breadcrumb, which sets fullscreen footer taps apart from
        // the sheet's MEDIA_GALLERY_FOOTER.
        val breadcrumb = TrackingBreadcrumb.FULL_SCREEN_MEDIA_GALLERY_FOOTER
        // The call action places the call through context and passes callListingAsync's result on
        // as trackLead. takeIf leaves the e-mail action null when isEmailFormEnabled is false. The
        // tour action opens the V2 form when isRequestTourV2 is true.
        return getListingCTAs(
            listing,
            context,
            CTABaseActions(
                callProperty = { target ->
                    val called = callListingAsync(target, trackingScreenName) { number ->
                        context.phoneCall(number, trackingUseCase::trackException)
                    }
                    trackListingCalled(
                        listing = target,
                        breadcrumb = breadcrumb,
                        screen = trackingScreenName,
                        trackLead = called,
                    )
                },
                onContactPropertyClick = { target: Listing ->
                    trackListingContactClicked(target, TrackingClickType.STICKY_FOOTER, trackingScreenName)
                    LeadScreens.startContactProperty(context, target, trackingScreenName, breadcrumb)
                }.takeIf { isEmailFormEnabled() },
                requestTour = { target ->
                    onRequestTourClicked(target, TrackingClickType.STICKY_FOOTER, trackingScreenName)
                    LeadScreens.startRequestTour(context, target, isRequestTourV2(), trackingScreenName, breadcrumb)
                },
            ),
        )
    }
}

/**
 * The pages of a mode. MixedMedia is the tours and videos row of the listing page: 3D tours
 * first, then videos, the order its indexes count in.
 */
private fun Property.mediaOf(mode: MediaGalleryMode): List<FullScreenMediaItem> {
    // Tours and videos exist only on listings; for a building this is null and both lists come out
    // empty.
    val listing = this as? Listing
    // Null photos give no pages. Each photo is requested at ListingPhotoSize.Width.
    val photos = photos.orEmpty().map { FullScreenMediaItem.Photo(ListingPhoto(it, ListingPhotoSize.Width)) }
    val tours = listing?.hdTours.orEmpty().map { FullScreenMediaItem.WebViewUrl(it.url) }
    val videos = listing?.videoTours.orEmpty().map { FullScreenMediaItem.WebViewUrl(it.videoUrl) }
    // MixedMedia example: 2 tours and 3 videos put the tours at pages 0 and 1 and the videos at 2
    // to 4, so index 3 opens the second video.
    return when (mode) {
        MediaGalleryMode.Photos -> photos
        MediaGalleryMode.ThreeDTour -> tours
        MediaGalleryMode.VideoTour -> videos
        MediaGalleryMode.MixedMedia -> tours + videos
    }
}
