/*
 * Reads the first stored zid and returns true with it, or false with "DISABLED" when that value is
 * null.
 */
package com.elvotec.networking.service

import com.elvotec.domain.service.LocalStorageService
import kotlinx.coroutines.flow.first

class OptimizedPhotoSessionProvider(
    private val localStorageService: LocalStorageService,
) {

    suspend operator fun invoke(): Pair<Boolean, String> =
        localStorageService.zid.first()
            ?.let { id -> true to id }
            ?: (false to "DISABLED")
}
