package com.elvotec.main.srp.ui

import kotlinx.serialization.Serializable

/**
 * The filters sheet of the results.
 */
@Serializable
data object SrpFilters
