/*
 * Serializable data holder that pairs a Property with a RentTab state value.
 */
package com.elvotec.location.dialog

import com.elvotec.domain.model.Property
import com.elvotec.pdp.ui.features.dialogs.RentTab
import kotlinx.serialization.Serializable

@Serializable
data class LocationDialog(val property: Property, val state: RentTab)
