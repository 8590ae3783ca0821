/*
 * Exercises the buttons on Austin search result cards: save as a guest, share, e-mail, request a
 * tour, open details, call, and open a building's page. Each test opens the Search tab on Austin
 * and waits for the seven results. startedBy clicks the first node with a given text and waits
 * until Robolectric has queued an intent, then pops and returns it for the assertions. Turning
 * tours off is done by a system property set before the screen opens and cleared, with Koin, in
 * tearDown.
 */
package com.elvotec.main.srp.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.leads.email.ui.ContactPropertyActivity
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.pdp.ui.PDPActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w360dp-h4000dp")
class SrpCardActionsTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() {
        System.clearProperty("rent.config.request_tour_enabled")
        stopKoin()
    }

    /**
     * Robolectric's shadow of the application, which holds the queue of activities the app has
     * asked to start.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    private fun openAustin() {
        openSearchTab(AUSTIN)
        // Austin has seven listings in the stub data; results may take up to twenty seconds to
        // appear.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("7 properties").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Clicks the first card's [text] button and returns what it started. */
    private fun startedBy(text: String, substring: Boolean = false): Intent {
        // The unmerged tree is searched because the card merges its children, which would hide the
        // button labels; onFirst picks the first card's button.
        compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).onFirst().performClick()
        // peekNextStartedActivity leaves the intent in the queue, so the wait does not consume
        // what nextStartedActivity returns next.
        compose.waitUntil(10_000) { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** The first result, Sixth & Red Lofts: saved by a guest, shared, e-mailed, toured and opened. */
    @Test
    fun aGuestSavesSharesContactsAndOpensAListing() {
        openAustin()

        compose.onAllNodesWithTag("favoriteHeartEmpty").onFirst().performClick()
        // Tapping the empty heart with no one signed in must create a guest on the server that has
        // listing "100103" saved.
        compose.waitUntil(20_000) { stubServer.server.store.users.values.any { it.isGuest && "100103" in it.saved } }

        val share = startedBy("Share")
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must name the listing.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Sixth & Red Lofts"))
        assertEquals(ContactPropertyActivity::class.java.name, startedBy("Email").component?.className)
        assertEquals(RequestTourV2Activity::class.java.name, startedBy("Request Tour").component?.className)
        assertEquals(PDPActivity::class.java.name, startedBy("2885 S Congress Ave", substring = true).component?.className)
    }

    /** Without tours the card calls the property; a building's card opens the building's page. */
    @Test
    fun aCardCallsThePropertyAndABuildingOpensItsPage() {
        // Set before opening so the cards load with tours off and show Call.
        System.setProperty("rent.config.request_tour_enabled", "false")
        openAustin()

        val call = startedBy("Call")
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:5125551615", call.dataString)

        // Opening a building card's units must lead to its page, which lists a listing named "N
        // Lamar Blvd Residences".
        compose.onNodeWithTag("srp_building_view_units", useUnmergedTree = true).performClick()
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasTestTag("bdp_item_listing_name") and hasText("N Lamar Blvd Residences")).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
