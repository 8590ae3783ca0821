package com.elvotec.networking.service.deeplink

import android.net.Uri
import com.elvotec.domain.model.Deeplink
import com.elvotec.domain.model.DeeplinkError
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.ListingDeeplink
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.DeeplinkService

/**
 * Picks the builder by the kind of link: OneLink campaign links carry the search in their query,
 * Apartment Guide and site links in their path, each in its own layout.
 */
class DeeplinkServiceImpl : DeeplinkService {

    override fun getListingDeeplink(uri: Uri?): ListingDeeplink =
        uri?.let { DeeplinkBuilder.getListingDeeplink(it) } ?: ListingDeeplink(listingId = null)

    override fun parseDeeplink(uri: Uri?): Result<Throwable, Deeplink> {
        if (uri == null) return Failure(RentException(error = DeeplinkError.MALFORMED_URL))
        return try {
            val builder = when {
                DeeplinkBuilder.isOneLinkDeeplink(uri) -> OneLinkDeeplinkBuilder(uri)
                DeeplinkBuilder.isAGDeeplink(uri) -> AGDeeplinkBuilder(uri)
                else -> RentDeeplinkBuilder(uri)
            }
            Success(
                Deeplink(
                    location = builder.getLocation(),
                    filters = builder.filters,
                    sort = builder.sort,
                    // Only Apartment Guide paths name the listing while parsing; a site listing
                    // link carries its id in the last segment.
                    listingId = builder.listingId
                        ?: DeeplinkBuilder.getListingId(uri).takeIf { DeeplinkBuilder.isListingUrl(uri) },
                    unparsedUriSegments = builder.unparsedUriSegments,
                )
            )
        } catch (exception: RentException) {
            Failure(exception)
        } catch (exception: Exception) {
            // The builders report malformed paths as RentException; anything else thrown while
            // reading the uri is a malformed link too.
            Failure(RentException(exception, error = DeeplinkError.MALFORMED_URL))
        }
    }

    override fun isListingUrl(uri: Uri): Boolean = DeeplinkBuilder.isListingUrl(uri)

    override fun isBuildingUrl(uri: Uri): Boolean = DeeplinkBuilder.isBuildingUrl(uri)
}
