/*
 * Turns a list of office hours into what an office-hours section shows: a header telling whether
 * the office opens today or which day it opens next, and a list of rows grouping days. Valid hours
 * are recomputed on every read by keeping entries whose day matches a weekday name in the default
 * locale and that have at least one complete time frame. Grouping always puts Sunday first, then
 * runs of consecutive Monday-to-Friday days sharing the same text, then Saturday last.
 */
package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.OfficeHour
import com.elvotec.domain.model.Time
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.util.Locale

class OfficeHoursData(
    val listOfficeHour: List<OfficeHour>,
) {
    val validOfficeHours: List<OfficeHour> get() = validOfficeHours(listOfficeHour)
    val showOfficeHoursSection: Boolean get() = listOfficeHour.isNotEmpty()

    fun officeHoursHeaderDetail(): OfficeHoursHeaderDetails {
        val officeDays = validOfficeHours
        return if (officeDays.isEmpty())
            OfficeHoursHeaderDetails.Exception
        else {
            // The day comes from the enum name lowercased, e.g. "monday", and is matched
            // case-insensitively against each entry's day string; unlike daysOfWeek it is not
            // localized.
            val todayDayString = LocalDateTime.now().dayOfWeek.name.lowercase()
            val todayOfficeHour =
                officeDays.firstOrNull { it.day.equals(todayDayString, true) }
            when {
                // The header uses the last time frame listed for today.
                todayOfficeHour != null -> OfficeHoursHeaderDetails.OpenToday(
                    todayOfficeHour.times.last()
                )

                else -> nextValidDay(officeDays, todayDayString)
            }
        }
    }

    /**
     * Full names of all seven days, Monday first, in the default locale; rebuilt on each read.
     */
    private val daysOfWeek: List<String>
        get() = DayOfWeek
            .values()
            .map {
                it.getDisplayName(TextStyle.FULL, Locale.getDefault())
            }


    fun getGroupedOfficeHours(): List<OfficeHoursGroup> = computeGroupedOfficeHours()


    private fun computeGroupedOfficeHours(): List<OfficeHoursGroup> {
        val orderWeek: List<DayOfWeek> = listOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY
        )
        val groupOfficeHours = mutableListOf<OfficeHoursGroup>()

        // check Sunday
        val sunday = listOfficeHour.firstOrNull { it.day.equals("Sunday", true) }
        // Sunday's row is added whether or not an entry exists, with null content when there is no
        // Sunday entry or its text is empty.
        val sundayDay = DayOfWeek.SUNDAY.getDisplayName(TextStyle.FULL, Locale.getDefault())
        val sundayTimes = sunday?.let { timeFrameOrNull(it) }
        groupOfficeHours.add(OfficeHoursGroup(sundayDay, sundayTimes))

        // Keeps valid entries naming a weekday from Monday to Friday and sorts them into week
        // order; weekend entries drop out here because their index is -1.
        val validSortedHours = validOfficeHours
            .mapNotNull { hour ->
                val idx = orderWeek.indexOfFirst {
                    it.getDisplayName(TextStyle.FULL, Locale.getDefault())
                        .equals(hour.day, true)
                }
                if (idx < 0) null else idx to hour
            }
            .sortedBy { it.first }
            .map { it.second }

        // Each outer pass starts a group at i and advances j while the next entry is the following
        // weekday with the same message; e.g. Mon, Tue, Wed all "9 - 5" and Thu "9 - 1" give
        // "Monday - Wednesday" then "Thursday".
        var i = 0
        while (i < validSortedHours.size) {
            val currentDay = validSortedHours[i]
            val currentDayMessage = getOfficeHourMessage(currentDay)
            var j = i + 1
            val firstIndex = orderWeek.indexOfFirst {
                it.getDisplayName(TextStyle.FULL, Locale.getDefault()).equals(currentDay.day, true)
            }

            while (j < validSortedHours.size &&
                orderWeek.indexOfFirst {
                    it.getDisplayName(
                        TextStyle.FULL,
                        Locale.getDefault()
                    ).equals(validSortedHours[j].day, true)
                } == orderWeek.indexOfFirst {
                    it.getDisplayName(
                        TextStyle.FULL,
                        Locale.getDefault()
                    ).equals(validSortedHours[j - 1].day, true)
                } + 1 &&
                getOfficeHourMessage(validSortedHours[j]) == currentDayMessage
            ) {
                j++
            }

            val lastIndex = orderWeek.indexOfFirst {
                it.getDisplayName(TextStyle.FULL, Locale.getDefault())
                    .equals(validSortedHours[j - 1].day, true)
            }
            // A run of one day keeps its own name; longer runs show the first and last day joined
            // by a dash.
            val dayFormatted = if (j - i == 1) {
                orderWeek[firstIndex].getDisplayName(TextStyle.FULL, Locale.getDefault())
            } else {
                "${orderWeek[firstIndex].getDisplayName(TextStyle.FULL, Locale.getDefault())} - ${
                    orderWeek[lastIndex].getDisplayName(
                        TextStyle.FULL,
                        Locale.getDefault()
                    )
                }"
            }

            // Empty text becomes null so the row carries no content.
            val content = currentDayMessage.takeIf { !it.isNullOrEmpty() }
            groupOfficeHours.add(OfficeHoursGroup(dayFormatted, content))

            // Jumping to j means no day lands in two groups.
            i = j
        }
        val saturday = listOfficeHour.firstOrNull { it.day.equals("Saturday", true) }
        // Saturday is built the same way as Sunday and always closes the list.
        val saturdayDay = DayOfWeek.SATURDAY.getDisplayName(TextStyle.FULL, Locale.getDefault())
        val saturdayTimes = saturday?.let { timeFrameOrNull(it) }
        groupOfficeHours.add(OfficeHoursGroup(saturdayDay, saturdayTimes))

        return groupOfficeHours
    }

    // No hours or an empty message => null
    private fun timeFrameOrNull(hour: OfficeHour): String? {
        val msg = getOfficeHourMessage(hour) ?: return null
        return msg.ifEmpty { null }
    }


    /**
     * Searches all entries, including ones without complete frames; null when the day is absent or
     * has no frames.
     */
    fun getDayMessage(day: String): String? {
        return listOfficeHour.firstOrNull { it.day.equals(day, ignoreCase = true) }
            ?.let { getOfficeHourMessage(it) }
    }

    fun getOfficeHourMessage(officeHour: OfficeHour): String? {
        // Each frame becomes one line and an incomplete frame becomes an empty line; no frames
        // gives null.
        return officeHour.times.takeIf { it.isNotEmpty() }?.joinToString("\n") { getTimeFrame(it) ?: "" }
    }

    private fun getTimeFrame(time: Time): String? {
        // %1s prints the value as a string with a minimum width of one, so open 9 and close 5 give
        // "9 - 5".
        return if (time.open != null && time.close != null) "%1s - %2s".format(time.open, time.close) else null
    }

    private fun validOfficeHours(officeHour: List<OfficeHour>) = officeHour.filter { officeHourItem ->
        daysOfWeek.any { it.equals(officeHourItem.day, ignoreCase = true) }
        &&
        hasValidTimes(officeHourItem)
    }


    /**
     * A day counts when at least one of its time frames has both an opening and a closing time.
     */
    private fun hasValidTimes(officeHour: OfficeHour): Boolean =
        officeHour.times.any { it.open != null && it.close != null }

    private fun nextValidDay(officeDays: List<OfficeHour>, todayDayString: String): OfficeHoursHeaderDetails = try {
        // Finds today's position in the localized day list; when no name matches, the search
        // starts from Monday at index 0.
        val nextValidDayIndex = daysOfWeek.indexOfFirst { it.equals(todayDayString, ignoreCase = true) }
        val todayIndex =
            if (nextValidDayIndex == -1) 0
            else nextValidDayIndex

        // Rotates the week to begin at today, e.g. Thursday at index 3 gives Thursday through
        // Sunday, then Monday through Wednesday.
        val todayExempted = daysOfWeek.subList(
            fromIndex = todayIndex,
            toIndex = daysOfWeek.size
        ) + daysOfWeek.subList(
            fromIndex = 0,
            toIndex = todayIndex
        )

        // The first day in rotated order that has an entry becomes ClosedToday; when none matches
        // the result is Exception.
        val result = todayExempted.firstNotNullOfOrNull { day ->
            officeDays.firstOrNull { it.day.equals(day, ignoreCase = true) }
        }?.let { OfficeHoursHeaderDetails.ClosedToday(it) } ?: OfficeHoursHeaderDetails.Exception
        result
    } catch (e: Exception) {
        // Any exception thrown in the lookup falls back to Exception.
        OfficeHoursHeaderDetails.Exception
    }
}
