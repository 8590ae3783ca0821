package com.elvotec.networking.service

import com.elvotec.domain.model.Result
import com.elvotec.domain.service.FavoritesService
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.generated.UserAddSavedListingMutation
import com.elvotec.networking.generated.UserRemoveSavedListingMutation

/**
 * Favourites are kept on the user of the zid header, so a guest's favourites follow it when it
 * signs in. A false success fails, so FavoritesUseCase undoes its local change.
 */
class FavoritesServiceImpl(
    private val client: ZutronClient,
) : FavoritesService {

    override suspend fun saveFavoriteListing(listingId: String): Result<Throwable, Boolean> =
        client.mutation({ UserAddSavedListingMutation(listingId = listingId) }) { data ->
            data.userAddSavedListing.success.takeIf { it }
        }

    override suspend fun removeFavoriteListing(listingId: String): Result<Throwable, Boolean> =
        client.mutation({ UserRemoveSavedListingMutation(listingId = listingId) }) { data ->
            data.userRemoveSavedListing.success.takeIf { it }
        }
}
