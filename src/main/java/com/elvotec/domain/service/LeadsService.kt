package com.elvotec.domain.service

import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result

interface LeadsService {
    /**
     * Sends the lead form to the property of leadForm.listingId.
     */
    suspend fun leadSubmission(leadForm: LeadForm): Result<RentException, Boolean>
}
