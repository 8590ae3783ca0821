package com.elvotec.leads.ocl.presentation

/**
 * What happened to the last listing of the one-click stack, which the header and the error
 * snackbar show. oclLeadType is the lead type to keep once no similar listing is left to decide it.
 */
sealed class LastAction(open val oclLeadType: OCLLeadType = OCLLeadType.EMAIL) {
    data class Success(override val oclLeadType: OCLLeadType = OCLLeadType.EMAIL) : LastAction(oclLeadType)

    data object Skip : LastAction()

    // The listing needs a phone or move-in date the original lead did not carry.
    data object ExtraInfoRequired : LastAction()

    data class Error(val throwable: Throwable) : LastAction()
}
