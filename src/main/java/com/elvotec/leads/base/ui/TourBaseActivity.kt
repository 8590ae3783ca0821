/*
 * Builds the text of a tour request message from the renter's name, the chosen days and the
 * renter's own note. It puts a summary line of short dates joined by the localized "or", a heading
 * with one dashed line per day, and a line asking for a reply. The renter's message follows a ---
 * separator.
 */
package com.elvotec.leads.base.ui

import com.elvotec.R
import com.elvotec.base.foundation.activity.interfaces.ThemeSettingActivity
import com.elvotec.base.foundation.extensions.format
import com.elvotec.leads.base.presentation.RequestATourDay

open class TourBaseActivity : ThemeSettingActivity() {

    fun getRequestTourMessage(
        renterName: String,
        selectedDays: List<RequestATourDay>,
        renterMessage: String
    ): String {
        return String.format(
            "%1s\n\n%2s\n%3s\n\n---\n\n%4s",
            resources.getString(
                R.string.wants_to_tour_on,
                renterName,
                getShortDates(selectedDays)
            ),
            String.format(
                "%1s\n%2s",
                resources.getString(R.string.requested_following),
                getDatesLines(selectedDays)
            ),
            resources.getString(R.string.respond_to_finalize),
            renterMessage
        )
    }

    private fun getShortDates(selectedDays: List<RequestATourDay>) =
        selectedDays.joinToString(
            separator = " ${resources.getString(R.string.or)} ",
        ) { it.date.format("E MM/dd") }

    /**
     * The prefix gives the first line its dash, and the separator gives each later one. For two
     * days this yields "- <date>: <slot>\n- <date>: <slot>\n".
     */
    private fun getDatesLines(selectedDays: List<RequestATourDay>) =
        selectedDays.joinToString(
            separator = "\n- ",
            prefix = "- ",
            postfix = "\n"
        ) {
            // A day without a time slot shows the na string in place of a slot label.
            val timeSlot = resources.getString(it.timeSlot?.displayTextRes ?: R.string.na)
            "${it.date.format("E MM/dd")}: $timeSlot"
        }
}
