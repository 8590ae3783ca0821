/*
 * Resolves incoming deep link URIs into listing or location results. A listing id that is present
 * is looked up through ListingsService and attached with copy. A location link without a listing
 * id has its location stored locally. The campaign is read and written through
 * LocalStorageService.
 */
package com.elvotec.domain.usecase

import android.net.Uri
import com.elvotec.domain.model.Campaign
import com.elvotec.domain.model.Deeplink
import com.elvotec.domain.model.DeeplinkError
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.ListingDeeplink
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.states
import com.elvotec.domain.service.DeeplinkService
import com.elvotec.domain.service.ListingsService
import com.elvotec.domain.service.LocalStorageService
import kotlinx.coroutines.flow.Flow

class DeeplinkUseCase(
    private val deeplinkService: DeeplinkService,
    private val listingsService: ListingsService,
    private val localStorageService: LocalStorageService,
) {

    val campaign: Flow<Campaign?> = localStorageService.campaign

    suspend fun processListingDeeplink(
        uri: Uri?,
        listingId: String?,
    ): Result<RentException, ListingDeeplink> {
        // A non-blank listingId skips URI parsing entirely. For example, listingId "abc" gives
        // ListingDeeplink("abc") without calling deeplinkService.
        val deeplink = if (!listingId.isNullOrBlank()) {
            ListingDeeplink(listingId)
        } else {
            deeplinkService.getListingDeeplink(uri)
        }

        // If neither the argument nor the URI yields an id, the listing fetch is skipped and
        // MALFORMED_URL is returned.
        if (deeplink.listingId == null) {
            return Failure(RentException(error = DeeplinkError.MALFORMED_URL))
        }

        // A failed lookup is passed through unchanged. On success, the fetched listing is attached
        // to a copy of the deeplink.
        return when (val listingResult = listingsService.getListingById(deeplink.listingId)) {
            is Failure -> listingResult
            is Success -> Success(deeplink.copy(listing = listingResult.value))
        }
    }

    suspend fun processLocationDeeplink(uri: Uri?): Result<Throwable, Deeplink> {
        val deeplinkResult = deeplinkService.parseDeeplink(uri)

        return when (deeplinkResult) {
            is Failure -> deeplinkResult
            is Success -> {
                val deeplink = deeplinkResult.value
                // A link without a listing is treated as a location link: its location is stored
                // and the deeplink is returned unchanged.
                if (deeplink.listingId == null) {
                    localStorageService.storeLocation(deeplink.location)
                    Success(deeplink)
                } else {
                    when (val listingResult = listingsService.getListingById(deeplink.listingId)) {
                        is Failure -> listingResult
                        is Success -> Success(deeplink.copy(listing = listingResult.value))
                    }
                }
            }
        }
    }

    fun isListingUrl(uri: Uri, listingId: String?): Boolean {
        if (listingId.isNullOrBlank().not()) {
            return true
        }

        return deeplinkService.isListingUrl(uri)
    }

    fun isSaveSearchDeeplink(uri: Uri): Boolean {
        return uri.lastPathSegment == "saved-searches"
    }

    fun isWebDeeplink(uri: Uri): Boolean {
        return uri.lastPathSegment == "rent-trends" || uri.isOnlyState()
    }

    fun isBuildingUrl(uri: Uri): Boolean {
        return deeplinkService.isBuildingUrl(uri)
    }

    fun setCampaign(campaign: Campaign?) {
        localStorageService.setCampaign(campaign)
    }

    private fun Uri.isOnlyState(): Boolean {
        // Only a path of exactly one segment can match, and it is compared lowercased and trimmed.
        // For example, "/TX" matches only if "tx" is in states, while "/tx/austin" never matches.
        return pathSegments.size == 1 && states.contains(pathSegments[0].lowercase().trim())
    }
}
