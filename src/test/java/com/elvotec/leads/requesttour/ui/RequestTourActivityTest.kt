/*
 * Drives RequestTourActivity through its steps against a stub server and checks the one lead it
 * records. The steps are the qualification answer, the first Morning time, the prefilled contact
 * step and a bedroom question. The expected date is worked out from today, so the test holds on
 * any day it runs. After sending, the screen is expected to move on to similar listings.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.intentStartedBy
import com.elvotec.leads.loadListing
import com.elvotec.leads.storeUserCard
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class RequestTourActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /** As a listing opens it with request_tour_version other than v2: income-restricted, with bedroom and occupant questions. */
    @Test
    fun tourRequestGoesThroughQualificationDaysContactInfoAndQuestions() {
        val listing = loadListing("100128")
        storeUserCard(UserCard("Jo", "Doe", "jo@example.com", "5125550100"))
        val intent = intentStartedBy {
            RequestTourActivity.start(it, listing, listing.isIncomeRestricted, TrackingScreenName.PDP, TrackingBreadcrumb.PDP_STICKY_FOOTER)
        }
        ActivityScenario.launch<RequestTourActivity>(intent).use {
            val leads = stubServer.server.store.leads
            compose.onNodeWithText("I qualify").performClick()
            // Several nodes can read "Morning"; the first belongs to the earliest day, and the
            // date assertion below relies on that.
            compose.onAllNodesWithText("Morning").onFirst().performClick()
            compose.onNodeWithText("Continue").performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("jo@example.com")).fetchSemanticsNodes().isNotEmpty() }
            // This first submit does not send: it leads to the questions, as the next assertion
            // checks.
            compose.onNodeWithTag("request_submit_button").performClick()
            compose.onNodeWithText("How many bedrooms do you need?", substring = true).assertExists()
            compose.onNodeWithText("Studio").performClick()
            compose.onNodeWithTag("request_submit_button").performClick()

            compose.waitUntil(10_000) { leads.isNotEmpty() }
            // single() fails on zero or several leads, so the class's server must hold no earlier
            // lead.
            val lead = leads.single()
            val input = lead["input"] as Map<*, *>
            // This is the first day after today that is not a Sunday: if today is a Saturday,
            // Sunday is skipped and Monday is expected.
            val firstDay = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.first { it.dayOfWeek != DayOfWeek.SUNDAY }
            // A Morning slot is sent as 10:00 on that day. "tour" is read from the lead itself,
            // and the other values from its "input" map.
            assertEquals(listOf("100128", "jo@example.com", "${firstDay}T10:00:00", true), listOf(input["listingId"], input["email"], input["date"], lead["tour"]))
            // Once the lead is in, the screen offers similar listings under this heading.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Contact this property")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
