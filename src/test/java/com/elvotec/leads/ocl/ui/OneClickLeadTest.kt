/*
 * Runs a tour request through RequestTourV2Activity and then walks the similar-listing flow that
 * follows it. The stored card has no phone, so the similar listing that needs one asks for it
 * before sending. Any later prompts are declined with "No thanks", and Done leaves for
 * MainActivity's search results. Leads are read from the class-wide stub server's store, and the
 * next started activity is read from Robolectric's shadow of the activity.
 */
package com.elvotec.leads.ocl.ui

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.intentStartedBy
import com.elvotec.leads.loadListing
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.leads.storeUserCard
import com.elvotec.main.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class OneClickLeadTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /**
     * Unlike onNodeWithText, this never fails on zero or several matches, so it can be polled or
     * used in a loop condition.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * After a tour request without a phone for Travis Terrace, the first similar listing (Bouldin
     * Creek, which requires a phone) asks for it; the others are skipped.
     */
    @Test
    fun similarListingsAreSentOrSkippedThenBackToSearchOpensTheResults() {
        val listing = loadListing("100108")
        storeUserCard(UserCard("Jo", "Doe", "jo@example.com"))
        val intent = intentStartedBy {
            // The flag is passed as false, so this request has no qualification step to answer.
            RequestTourV2Activity.start(it, listing, false, TrackingScreenName.PDP, TrackingBreadcrumb.PDP_STICKY_FOOTER)
        }
        ActivityScenario.launch<RequestTourV2Activity>(intent).use { scenario ->
            val leads = stubServer.server.store.leads
            compose.waitUntil(10_000) { shown("jo@example.com") }
            // The first day slot is tapped, and then the Morning time.
            compose.onAllNodesWithTag("request_tour_day_slot_btn").onFirst().performClick()
            compose.onNodeWithText("Morning").performClick()
            compose.onNodeWithTag("request_tour_button").performClick()
            // The tour lead is sent, and the similar listings follow under this heading.
            compose.waitUntil(10_000) { shown("Contact this property") }

            compose.onNodeWithText("Request a tour").performClick()
            compose.onNodeWithText("We need a little more information to send your request.").assertExists()
            compose.onNodeWithTag("ocl_phone_field").performTextInput("5125550199")
            compose.onNodeWithTag("ocl_send_btn").performClick()
            // The count is absolute: the tour lead is the first in the store and the similar
            // listing's lead is the second, so the store must hold no earlier leads.
            compose.waitUntil(10_000) { leads.size == 2 }
            val input = leads.last()["input"] as Map<*, *>
            // 100105 is the similar listing's id; the phone is the one typed into the prompt, not
            // one from the card.
            assertEquals(listOf("100105", "jo@example.com", "5125550199"), listOf(input["listingId"], input["email"], input["phone"]))

            // How many prompts remain is not fixed here. Each pass waits for either the next
            // prompt or the final message and declines the prompt if one shows. With two more
            // similar listings, the loop taps "No thanks" twice and then exits.
            while (!shown("Your message has been sent!")) {
                compose.waitUntil(10_000) { shown("No thanks") || shown("Your message has been sent!") }
                if (shown("No thanks")) compose.onNodeWithText("No thanks").performClick()
            }
            compose.onNodeWithText("Done").performClick()
            // Declining sends nothing, so the count is still the two leads from before.
            assertEquals(2, leads.size)
            scenario.onActivity { activity ->
                val next = shadowOf(activity).nextStartedActivity
                assertEquals(MainActivity::class.java.name, next.component?.className)
                assertEquals(StartFeature.SRP_LIST, next.getSerializableExtra("INITIAL_FEATURE", StartFeature::class.java))
                // Masking with the flag tests only that bit, so other flags set on the Intent
                // don't fail the check.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }
}
