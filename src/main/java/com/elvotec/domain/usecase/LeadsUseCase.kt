/*
 * Submits a lead form and, on success, fetches listings similar to the form's listing. It also
 * uses a configuration flag and a per-listing opt-out to decide whether a listing offers tour
 * requests.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.SupportedTourType
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.LeadsService
import com.elvotec.domain.service.ListingsService

class LeadsUseCase(
    private val leadsService: LeadsService,
    private val listingService: ListingsService,
    private val configuration: Configuration,
) {
    /**
     * This getter reads configuration on every access and does not cache it, so a changed value
     * applies to the next call.
     */
    val requestTourEnabled: Boolean get() = configuration.boolean(RemoteConfigurationKeys.REQUEST_TOUR_ENABLED, true)

    suspend fun leadSubmission(leadForm: LeadForm): Result<RentException, List<Listing>> {
        when (val result = leadsService.leadSubmission(leadForm)) {
            is Failure -> return Failure(result.reason)
            is Success -> {
                // A failed similar-properties lookup still returns Success with an empty list, so
                // the lead counts as submitted. Only a submission failure returns Failure.
                return when (val similarPropertiesResult = listingService.getSimilarProperties(listingId = leadForm.listingId)) {
                    is Failure -> Success(listOf())
                    is Success -> similarPropertiesResult
                }
            }
        }
    }

    fun getSupportedTourType(listing: Listing): SupportedTourType {
        // The result is REQUEST only when the flag is on and the listing has not opted out. For
        // example, the flag true with requestTourOptOut true gives NONE.
        return if (requestTourEnabled && !listing.requestTourOptOut) {
            SupportedTourType.REQUEST
        } else {
            SupportedTourType.NONE
        }
    }
}
