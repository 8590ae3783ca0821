/*
 * Covers the saved tab for a signed-in demo user and for a guest: listing favourites, starting
 * contact, tour, share, detail and call screens, applying and deleting a saved search, and signing
 * in from the searches page. Each test grants the notification permission, signs in or gets a
 * guest, launches the main screen and taps the first "Saved" node. Started screens are read one by
 * one from Robolectric's queue of started intents, and server-side effects are read from the stub
 * server's store. A system property switches request tours off within a test and is cleared in
 * tearDown with Koin.
 */
package com.elvotec.main.saved.ui

import android.Manifest
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Beds
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.leads.email.ui.ContactPropertyActivity
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.main.ui.MainActivity
import com.elvotec.pdp.ui.PDPActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w400dp-h1600dp")
class SavedTabTest {
    companion object {
        /**
         * One stub server serves all tests here; a test that unfavourites or deletes works on the
         * same store instance as the others.
         */
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() {
        // Cleared so a test that turns tours off does not leave them off for the tests after it.
        System.clearProperty("rent.config.request_tour_enabled")
        stopKoin()
    }

    /**
     * Getters, not stored values: Koin is stopped after each test, so the use case must be looked
     * up in the current container each time.
     */
    private val users get() = GlobalContext.get().get<UserUseCase>()
    private val demo get() = stubServer.server.store.users.getValue("zid-demo-0001")

    private fun openSavedTab(asGuest: Boolean = false) {
        // Granted, so the start asks for no notification permission.
        shadowOf(ApplicationProvider.getApplicationContext<RentApplication>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Runs on the main looper until idle, so the session exists before the main screen reads
        // it.
        runIdlingMainLooper { if (asGuest) users.getGuestUser() else users.login("demo@example.com", "password123") }
        ActivityScenario.launch(MainActivity::class.java)
        compose.onAllNodesWithText("Saved").onFirst().performClick()
    }

    private fun openSearchesPage() {
        // Matched by prefix because the count in brackets depends on how many searches the user
        // has.
        compose.onNodeWithText("Searches (", substring = true).performClick()
        compose.waitForIdle()
    }

    /**
     * Polls the semantics tree for up to ten seconds; substring lets callers match part of a
     * label.
     */
    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Each call removes one intent from Robolectric's queue, so calls must follow the clicks in
     * the same order.
     */
    private fun startedActivity(): Intent =
        shadowOf(ApplicationProvider.getApplicationContext<RentApplication>()).nextStartedActivity

    @Test
    fun favouritesListTheSavedListingsActOnThemAndUnfavourite() {
        openSavedTab()
        // The demo user starts with two saved listings.
        waitForText("Properties (2)")

        // The newest save, Union Row, comes first.
        compose.onAllNodesWithText("Email").onFirst().performClick()
        assertEquals(ContactPropertyActivity::class.java.name, startedActivity().component?.className)
        compose.onAllNodesWithText("Request Tour").onFirst().performClick()
        assertEquals(RequestTourV2Activity::class.java.name, startedActivity().component?.className)
        compose.onAllNodesWithText("Share").onFirst().performClick()
        assertEquals(Intent.ACTION_CHOOSER, startedActivity().action)
        compose.onNodeWithText("1781 Blake St", substring = true).performClick()
        assertEquals(PDPActivity::class.java.name, startedActivity().component?.className)

        // Set mid-test, after the first checks, so only the card left after unfavouriting is
        // expected to show Call.
        System.setProperty("rent.config.request_tour_enabled", "false")
        compose.onAllNodesWithTag("favoriteHeart").onFirst().performClick()
        waitForText("Properties (1)")
        // The first heart belongs to the listing with id "100110"; the store must drop it from the
        // user's saved ids, and the count falls to one.
        assertFalse("100110" in demo.saved)

        // Without tours, Congress Heights offers a call.
        compose.onNodeWithText("Call").performClick()
        // Waits until the server has recorded a "called" activity, then checks that the dialler
        // intent carries the number.
        compose.waitUntil(10_000) { stubServer.server.store.activity.any { it["kind"] == "called" } }
        val dial = startedActivity()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:5125551172", dial.dataString)
    }

    @Test
    fun savedSearchAppliesToTheSearchTabAndDeletes() {
        openSavedTab()
        openSearchesPage()
        compose.onNodeWithTag("btn_apply_search").performClick()
        // The applied search switches the main screen to the Search tab, seen as a node with text
        // "Search" marked selected.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Search") and isSelected).fetchSemanticsNodes().isNotEmpty() }
        // The applied saved search becomes the current search: Austin with the two-bedroom filter.
        val search = GlobalContext.get().get<SearchUseCase>().currentSearch.value
        assertEquals("Austin", search.location?.city)
        assertEquals(listOf(Beds.TWO_BEDROOM), search.filters?.bedrooms)

        compose.onAllNodesWithText("Saved").onFirst().performClick()
        openSearchesPage()
        compose.onNodeWithTag("btn_delete_search").performClick()
        // The delete button opens a confirmation whose "DELETE" action removes the search on the
        // server.
        compose.onNodeWithText("DELETE").performClick()
        waitForText("Search deleted")
        assertTrue(demo.searches.isEmpty())
        // Exactly "Searches (0)" confirms the counter follows the deletion.
        compose.onNodeWithText("Searches (0)").assertExists()
    }

    /** A guest's searches page offers to log in; the save-search sheet signs in and closes. */
    @Test
    fun guestSignsInFromTheSavedSearchesPage() {
        openSavedTab(asGuest = true)
        openSearchesPage()
        compose.onNodeWithText("Log in").performClick()
        waitForText("Save your search")
        compose.onNodeWithTag("Email Address").performTextInput("demo@example.com")
        compose.onNodeWithTag("Password").performTextInput("password123")
        compose.onNodeWithTag("log_in_button").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Save your search").fetchSemanticsNodes().isEmpty() }
        // Closing the sheet alone is not enough; the signed-in user must now be the demo account.
        assertEquals("demo@example.com", users.user.value?.email)
        compose.onNodeWithText("No saved searches yet").assertDoesNotExist()
    }

    /**
     * Initialised when the test instance is built, so it is ready for the test that uses it above.
     */
    private val isSelected = SemanticsMatcher.expectValue(SemanticsProperties.Selected, true)
}
