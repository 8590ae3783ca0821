package com.elvotec.networking.service

import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.service.AnalyticsSessionIdReader
import com.elvotec.domain.service.LeadsService
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.extensions.asLeadInput
import com.elvotec.networking.generated.SubmitLeadMutation
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toKotlinLocalDate

/**
 * The analytics session id goes with the lead, so the lead can be joined to the visit that
 * produced it.
 */
class LeadsServiceImpl(
    private val client: ZutronClient,
    private val sessionIdReader: AnalyticsSessionIdReader,
    private val today: () -> LocalDate = { java.time.LocalDate.now().toKotlinLocalDate() },
) : LeadsService {

    /**
     * A missing result or a false success fails with the response's error, which carries the
     * lead error codes (pre-existing tour, banned prospect, invalid e-mail).
     */
    override suspend fun leadSubmission(leadForm: LeadForm): Result<RentException, Boolean> = client.mutation({
        SubmitLeadMutation(leadForm.asLeadInput(sessionId = sessionIdReader.getSessionId(), today = today()))
    }) { data -> data.lead?.success?.takeIf { it } }
}
