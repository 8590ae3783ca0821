/*
 * Three composable lambdas each build a fixed list of OfficeHour entries from Time values and wrap
 * it in OfficeHoursData with a Phone. Each then renders OfficeHoursSection on a light gray, 16 dp
 * padded background. All three pass previewMode true and no-op trackClick and onAppointmentClick
 * callbacks. They differ only in the shape of the data: a full week with a phone number, a partial
 * week with no phone, and a single entry.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elvotec.domain.model.OfficeHour
import com.elvotec.domain.model.Phone
import com.elvotec.domain.model.Time
import com.elvotec.pdp.presentation.features.OfficeHoursData

internal object ComposableSingletonsOfficeHoursSectionKt {

    /**
     * Covers the variants a day can hold: no hours on Sunday, two ranges with comments on Monday
     * and Thursday, and a range with a null comment on Wednesday. Friday has a range with a null
     * start time, and a final entry is labelled Other rather than a weekday. The phone carries
     * both the E.164 and the national format.
     */
    internal val `lambda-1`: @Composable () -> Unit = { ->
        val unavailableOfficeTime = Time("9:00 AM", "12:00 PM", "Comment for a day")

        val availableTour = Time("1:00 PM", "6:00 PM", "Tours by appointment only")

        val eveningTour = Time("1:00 PM", "6:00 PM", null)

        val lateNight = Time(
            startTime = null,
            endTime = "6:00 PM",
            comment = null
        )
        val workingHours = listOf(
            OfficeHour(dayOfWeek = "Sunday", hours = listOf()),
            OfficeHour(dayOfWeek = "Monday", hours = listOf(unavailableOfficeTime, availableTour)),
            OfficeHour(dayOfWeek = "Tuesday", hours = listOf(unavailableOfficeTime)),
            OfficeHour(dayOfWeek = "Wednesday", hours = listOf(eveningTour)),
            OfficeHour(dayOfWeek = "Thursday", hours = listOf(unavailableOfficeTime, availableTour)),
            OfficeHour(dayOfWeek = "Friday", hours = listOf(lateNight)),
            OfficeHour(dayOfWeek = "Saturday", hours = listOf(unavailableOfficeTime)),
            OfficeHour(dayOfWeek = "Other", hours = listOf(unavailableOfficeTime)),
        )
        val modifier = Modifier.background(Color.LightGray).padding(16.dp)
        val data = OfficeHoursData(workingHours)
        val phone = Phone(phoneNumberE164Format = "4045550111", phoneNumberNationalFormat = "(404) 555-0111")
        OfficeHoursSection(data = data, phone = phone, trackClick = { _, _ -> }, previewMode = true, modifier = modifier, onAppointmentClick = {}, )
    }

    /**
     * Wednesday and Friday are left out, and one Time has no start or end, only a comment. Both
     * phone formats are null, so the section is given no number to show or dial.
     */
    internal val `lambda-2`: @Composable () -> Unit = { ->
        val unavailableOfficeTime = Time("9:00 AM", "12:00 PM", "Comment for a day")

        val availableTour = Time(startTime = null, endTime = null, comment = "Appointment Only")


        val workingHours = listOf(
            OfficeHour(dayOfWeek = "Sunday", hours = listOf()),
            OfficeHour(dayOfWeek = "Monday", hours = listOf(unavailableOfficeTime, availableTour)),
            OfficeHour(dayOfWeek = "Tuesday", hours = listOf(unavailableOfficeTime)),
            OfficeHour(dayOfWeek = "Thursday", hours = listOf(unavailableOfficeTime, availableTour)),
            OfficeHour(dayOfWeek = "Saturday", hours = listOf(unavailableOfficeTime)),
            OfficeHour(dayOfWeek = "Other", hours = listOf(unavailableOfficeTime)),
        )
        val modifier = Modifier.background(Color.LightGray).padding(16.dp)
        val data = OfficeHoursData(workingHours)
        val phone = Phone(phoneNumberE164Format = null, phoneNumberNationalFormat = null)
        OfficeHoursSection(data = data, phone = phone, trackClick = { _, _ -> }, previewMode = true, modifier = modifier, onAppointmentClick = {}, )
    }

    /**
     * Reduces the schedule to a single Other entry whose only Time is a comment with no start or
     * end, the sparsest data the three lambdas supply.
     */
    internal val `lambda-3`: @Composable () -> Unit = { ->
        val tours = Time(startTime = null, endTime = null, comment = "Tours by appointment only")


        val workingHours = listOf(
            OfficeHour(dayOfWeek = "Other", hours = listOf(tours)),
        )
        val modifier = Modifier.background(Color.LightGray).padding(16.dp)
        val data = OfficeHoursData(workingHours)
        val phone = Phone(phoneNumberE164Format = null, phoneNumberNationalFormat = null)
        OfficeHoursSection(data = data, phone = phone, trackClick = { _, _ -> }, previewMode = true, modifier = modifier, onAppointmentClick = {}, )
    }
}
