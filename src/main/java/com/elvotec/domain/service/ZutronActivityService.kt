package com.elvotec.domain.service

import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result

/**
 * Records on the user's account that a listing was viewed, called or e-mailed.
 */
interface ZutronActivityService {
    suspend fun sendViewed(listingId: String): Result<RentException, Boolean>

    suspend fun sendCalled(listingId: String): Result<RentException, Boolean>

    suspend fun sendEmailed(listingId: String): Result<RentException, Boolean>
}
