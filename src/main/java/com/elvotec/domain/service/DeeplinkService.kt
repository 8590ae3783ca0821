package com.elvotec.domain.service

import android.net.Uri
import com.elvotec.domain.model.Deeplink
import com.elvotec.domain.model.ListingDeeplink
import com.elvotec.domain.model.Result

/**
 * Reads the app's deep links. Only parsing happens here; listings named by a link are fetched by
 * the caller.
 */
interface DeeplinkService {
    /**
     * A uri that names no listing gives a ListingDeeplink with a null listingId.
     */
    fun getListingDeeplink(uri: Uri?): ListingDeeplink

    /**
     * Reads the location, filters and sort of a search link, or the listing of a listing link. A
     * null or malformed uri fails.
     */
    fun parseDeeplink(uri: Uri?): Result<Throwable, Deeplink>

    fun isListingUrl(uri: Uri): Boolean

    fun isBuildingUrl(uri: Uri): Boolean
}
