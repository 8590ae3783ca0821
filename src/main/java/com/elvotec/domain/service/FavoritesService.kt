package com.elvotec.domain.service

import com.elvotec.domain.model.Result

/**
 * Keeps the user's favorite listings on the server. Local storage is updated by the caller.
 */
interface FavoritesService {
    suspend fun saveFavoriteListing(listingId: String): Result<Throwable, Boolean>

    suspend fun removeFavoriteListing(listingId: String): Result<Throwable, Boolean>
}
