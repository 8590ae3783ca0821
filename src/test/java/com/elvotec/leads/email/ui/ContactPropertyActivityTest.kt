/*
 * Robolectric tests drive the property e-mail form against a stub server and check what it
 * records. openEmailForm loads a listing, stores a contact card and launches
 * ContactPropertyActivity with the Intent its start method builds. The tests then tap through the
 * Compose screen and read the leads that the stub server's store has collected. The server is a
 * class rule shared by both tests, so each test compares lead counts before and after instead of
 * expecting an absolute number. Koin's global context is stopped after each test so that no test
 * inherits another's.
 */
package com.elvotec.leads.email.ui

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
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
class ContactPropertyActivityTest {
    companion object {
        /**
         * One server serves every test in the class, and its store keeps the leads of earlier
         * tests.
         */
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /** The listing's e-mail button on the PDP, as PDPActivity starts it. */
    private fun openEmailForm(listingId: String): ActivityScenario<ContactPropertyActivity> {
        val listing = loadListing(listingId)
        storeUserCard(UserCard("Jo", "Doe", "jo@example.com", "5125550100"))
        return ActivityScenario.launch(intentStartedBy {
            // The income-restricted flag comes from the listing itself, so listing 100110 opens on
            // the qualification step that the first test answers.
            ContactPropertyActivity.start(it, listing, listing.isIncomeRestricted, TrackingScreenName.PDP, TrackingBreadcrumb.PDP_STICKY_FOOTER)
        })
    }

    @Test
    fun incomeRestrictedListingQualifiesThenSendsThePrefilledLeadAndOffersSimilarListings() {
        openEmailForm("100110").use {
            val leads = stubServer.server.store.leads
            val before = leads.size
            // The prefilled contact fields only show after the qualification answer, which is why
            // the wait for the e-mail follows the tap.
            compose.onNodeWithText("I qualify").performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("jo@example.com")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Send").performClick()

            // The test waits for growth past the earlier count because the shared store may
            // already hold leads.
            compose.waitUntil(10_000) { leads.size > before }
            val lead = leads.last()
            // Comparing the two values as one pair reports both of them when either is wrong.
            assertEquals("100110" to "jo@example.com", lead["listingId"] to lead["email"])
            // The phone is not a top-level field of the recorded lead but sits in its nested
            // "input" map.
            assertEquals("5125550100", (lead["input"] as Map<*, *>)["phone"])
            // After sending, the screen goes on to similar listings, marked by this heading.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Contact this property")).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun emptyOrMalformedContactFieldsShowTheirMessagesAndSendNothing() {
        openEmailForm("100106").use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("jo@example.com")).fetchSemanticsNodes().isNotEmpty() }
            val before = stubServer.server.store.leads.size
            // Each field is prefilled from the stored card, so it is cleared before the bad value
            // is typed.
            compose.onNodeWithTag("Phone").performTextClearance()
            // Six digits, against the ten the form requires.
            compose.onNodeWithTag("Phone").performTextInput("512555")
            compose.onNodeWithTag("Email").performTextClearance()
            compose.onNodeWithTag("Email").performTextInput("jo@example")
            compose.onNodeWithTag("First Name").performTextClearance()
            // A field shows its message once the focus has left it.
            compose.onNodeWithTag("Last Name").performClick()

            compose.onNodeWithText("Please enter your first name.").assertExists()
            compose.onNodeWithText("Please enter a valid email address.").assertExists()
            compose.onNodeWithText("Phone number must be 10 digits.").assertExists()
            // A tap on the disabled button must send nothing; waitForIdle lets any request that
            // did start settle before the store is counted.
            compose.onNodeWithText("Send").assertIsNotEnabled().performClick()
            compose.waitForIdle()
            assertEquals(before, stubServer.server.store.leads.size)
        }
    }
}
