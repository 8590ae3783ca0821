/*
 * Keeps only parking entries with a non-blank type, filtered once at construction, and shows the
 * section only when any remain.
 */
package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.Parking

class ParkingData(parkingList: List<Parking>) {
    val validParking: List<Parking> = validateParking(parkingList)
    val showParkingSection: Boolean get() = validParking.isNotEmpty()

    private fun validateParking(list: List<Parking>): List<Parking> = list.filter { it.type.isNullOrBlank().not() }
}
