package com.elvotec.main.srp.ui

import kotlinx.serialization.Serializable

/**
 * The location search opened from the results' search bar.
 */
@Serializable
data object SrpLocationSearch
