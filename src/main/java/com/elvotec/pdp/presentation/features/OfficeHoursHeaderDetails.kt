package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.OfficeHour
import com.elvotec.domain.model.Time

/**
 * What the collapsed office hours header says: open today until a time, closed today and next
 * open on another day, or nothing usable.
 */
sealed class OfficeHoursHeaderDetails {
    data class OpenToday(val time: Time) : OfficeHoursHeaderDetails()
    data class ClosedToday(val officeHour: OfficeHour) : OfficeHoursHeaderDetails()
    data object Exception : OfficeHoursHeaderDetails()
}
