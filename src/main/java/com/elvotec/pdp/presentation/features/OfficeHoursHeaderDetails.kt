package com.elvotec.pdp.presentation.features

import android.os.Parcelable
import com.elvotec.domain.model.OfficeHour
import com.elvotec.domain.model.Time
import kotlinx.parcelize.Parcelize

/**
 * What the collapsed office hours header says: open today until a time, closed today and next
 * open on another day, or nothing usable. Parcelable, as the section keeps it with rememberSaveable.
 */
sealed class OfficeHoursHeaderDetails : Parcelable {
    @Parcelize data class OpenToday(val time: Time) : OfficeHoursHeaderDetails()
    @Parcelize data class ClosedToday(val officeHour: OfficeHour) : OfficeHoursHeaderDetails()
    @Parcelize data object Exception : OfficeHoursHeaderDetails()
}
