/*
 * Bundles a listing, its lead form, further listings, the originating tracking screen and
 * breadcrumb, and an optional lead type into one serializable argument object.
 */
package com.elvotec.leads.ocl.ui

import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.ocl.presentation.OCLLeadType
import kotlinx.serialization.Serializable

/**
 * Each property type must also be serializable, and an encoded form that leaves out oclLeadType
 * decodes with it set to null.
 */
@Serializable
data class OneClickLeadArgs(
    val listing: Listing,
    val leadForm: LeadForm,
    val oclListings: List<Listing>,
    val originatingScreen: TrackingScreenName,
    val breadcrumb: TrackingBreadcrumb,
    val oclLeadType: OCLLeadType? = null,
)
