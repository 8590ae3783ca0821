/*
 * Keeps the local favorites store and the remote favorites service in step. Each save or removal
 * changes local storage first, so collectors of favorites see it at once. It then calls the remote
 * service and undoes the local change if that call fails.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SavedListing
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.FavoritesService
import com.elvotec.domain.service.LocalStorageService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FavoritesUseCase(
    private val favoritesService: FavoritesService,
    private val localStorageService: LocalStorageService,
) {
    val favorites: Flow<Map<String, SavedListing>> = localStorageService.favorites

    fun isFavorite(listing: Listing): Flow<Boolean> {
        return favorites.map { it.containsKey(listing.id) }
    }

    suspend fun saveListing(listing: Listing): Result<Throwable, String> {
        // The local add comes before the remote call. On Failure it is reverted, so a failed save
        // leaves the map unchanged, while Success returns the listing id.
        localStorageService.addFavorite(listing = listing)
        return when (val result = favoritesService.saveFavoriteListing(listingId = listing.id)) {
            is Failure -> {
                localStorageService.removeFavorite(listingId = listing.id)
                result
            }

            is Success -> Success(listing.id)
        }
    }

    suspend fun removeSavedListing(listing: Listing): Result<Throwable, String> {
        val removedSavedListing = localStorageService.removeFavorite(listingId = listing.id)
        return when (val result = favoritesService.removeFavoriteListing(listingId = listing.id)) {
            is Failure -> {
                // A null result from the earlier remove means nothing was stored, so nothing is
                // put back. Otherwise the same SavedListing object is re-added.
                removedSavedListing?.let { localStorageService.addFavorite(favorite = it) }
                result
            }

            is Success -> Success(listing.id)
        }
    }
}
