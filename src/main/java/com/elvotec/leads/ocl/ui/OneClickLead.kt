package com.elvotec.leads.ocl.ui

import kotlinx.serialization.Serializable

/**
 * Serializable one click lead key wrapping its [OneClickLeadArgs].
 * */
@Serializable
data class OneClickLead(val args: OneClickLeadArgs)
