/*
 * Builds the tabs of one property once, wiring category taps to a tracking event, and publishes
 * them with the favourite state as uiState. A listing's favourite follows
 * favoritesUseCase.isFavorite and changes through setFavorite or onDismissCta. For a building, the
 * button stays hidden and both calls do nothing. getListingCTAs gives the host the footer actions
 * for a listing; each one tracks the tap under MEDIA_GALLERY_FOOTER before it calls or opens a
 * lead form.
 */
package com.elvotec.gallery.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.extensions.phoneCall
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
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The media gallery of one property (a sheet on the listing page, a screen from the result lists):
 * its photos, 3D tours and videos as tabs, the favourite button and the lead CTAs of its footer.
 */
class MediaGalleryViewModel(
    private val property: Property,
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
     * Both start from their defaults; they are overrides that the implemented favouriting and
     * calling interfaces require.
     */
    override val favoritesErrorState = MutableStateFlow(FavoritesError())
    override val phoneCallingErrorState = MutableStateFlow(PhoneCallingError())

    /**
     * Built once, when the view model is created. A categorized photos tab, when there is one,
     * calls trackPhotoCategoryClick on each category tap.
     */
    private val tabs = buildMediaGalleryTabs(property, ::trackPhotoCategoryClick)

    /**
     * Follows the stored favourites, so saving the listing elsewhere (or failing to) shows here.
     */
    val uiState: StateFlow<MediaGalleryUiState> = favoriteStateFlow()
        .map { favoriteState -> MediaGalleryUiState(property, favoriteState, tabs) }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            MediaGalleryUiState(property, initialFavoriteState(), tabs),
        )

    /**
     * Exhaustive over the two property kinds. A listing turns each stored favourite value into a
     * visible button.
     */
    private fun favoriteStateFlow() = when (property) {
        is Listing -> favoritesUseCase.isFavorite(property).map { FavoriteState.Visible(it) }
        is Building -> flowOf(FavoriteState.Hidden)
    }

    /**
     * Seed shown until isFavorite first emits. A listing starts as not favourite and may switch
     * once the store answers; a building shows no button.
     */
    private fun initialFavoriteState() = when (property) {
        is Listing -> FavoriteState.Visible(false)
        is Building -> FavoriteState.Hidden
    }

    fun setFavorite(isFavorite: Boolean) {
        // Buildings cannot be saved, so the call returns without effect.
        val listing = property as? Listing ?: return
        // Runs the interface's two-argument setFavorite in viewModelScope, so it stops if the view
        // model is cleared.
        viewModelScope.launch {
            setFavorite(listing, isFavorite)
        }
    }

    /**
     * The favourite toggle of the gallery sheet, whose footer CTAs close it: same as setFavorite.
     */
    fun onDismissCta(isFavorite: Boolean) = setFavorite(isFavorite)

    /**
     * Call, e-mail and tour CTAs of the gallery footer. Every tap is tracked as a lead click from
     * the gallery, then the call is placed or the lead form opened.
     */
    fun getListingCTAs(listing: Listing, context: Context): Map<CTAType, CTAData> =
        getListingCTAs(listing, context, galleryCtaActions(context, TrackingBreadcrumb.MEDIA_GALLERY_FOOTER))

    /**
     * One set of actions serves every footer CTA, and each tap is tracked as STICKY_FOOTER on
     * trackingScreenName. callProperty places the call through context and passes
     * callListingAsync's result as trackLead. takeIf leaves the e-mail action null when
     * isEmailFormEnabled is false. requestTour opens the V2 form when isRequestTourV2 is true.
     */
    private fun galleryCtaActions(context: Context, breadcrumb: TrackingBreadcrumb) = CTABaseActions(
        callProperty = { listing ->
            val called = callListingAsync(listing, trackingScreenName) { number ->
                context.phoneCall(number, trackingUseCase::trackException)
            }
            trackListingCalled(
                listing = listing,
                breadcrumb = breadcrumb,
                screen = trackingScreenName,
                trackLead = called,
            )
        },
        onContactPropertyClick = { listing: Listing ->
            trackListingContactClicked(listing, TrackingClickType.STICKY_FOOTER, trackingScreenName)
            LeadScreens.startContactProperty(context, listing, trackingScreenName, breadcrumb)
        }.takeIf { isEmailFormEnabled() },
        requestTour = { listing ->
            onRequestTourClicked(listing, TrackingClickType.STICKY_FOOTER, trackingScreenName)
            LeadScreens.startRequestTour(context, listing, isRequestTourV2(), trackingScreenName, breadcrumb)
        },
    )

    /**
     * Reports a BUTTON_CLICK whose click text is the category name in lower case, e.g. LIVING is
     * sent as "living", together with this gallery's screen name.
     */
    private fun trackPhotoCategoryClick(category: PhotoCategory) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.PHOTO_CATEGORY_IMAGE_TILE,
                TrackingParameterName.CLICK_TEXT to category.name.lowercase(),
                TrackingParameterName.SCREEN to trackingScreenName,
            ),
        )
    }
}
