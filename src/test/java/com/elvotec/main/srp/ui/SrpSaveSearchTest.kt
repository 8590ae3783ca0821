/*
 * Checks saving a search as a guest against the class-wide stub server. Tapping Save Search asks
 * the guest to sign in, and logging in with demo credentials opens the naming sheet. The test
 * renames the search, flips the email notifications toggle and presses Done. It then reads the
 * saved record from the server's in-memory store for the demo user and checks the name and the
 * email flag.
 */
package com.elvotec.main.srp.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w360dp-h1600dp")
class SrpSaveSearchTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /** A guest is asked to sign in; once signed in the search is saved, named and given alerts. */
    @Test
    fun aGuestSignsInThenNamesTheSavedSearchAndSetsItsAlerts() {
        openSearchTab(AUSTIN)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("7 properties").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithTag("Save Search").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Save your search").fetchSemanticsNodes().isNotEmpty() }
        // The tag sits on an inner text field, which only the unmerged tree shows.
        compose.onNodeWithTag("Email Address", useUnmergedTree = true).performTextInput("demo@example.com")
        compose.onNodeWithTag("Password", useUnmergedTree = true).performTextInput("password123")
        compose.onNodeWithTag("log_in_button").performClick()

        // The matcher is kept so the wait and the text replacement target the same node.
        val name = hasTestTag("saved_search_name_field")
        // A prefilled name containing "Austin" shows the sheet has opened after login.
        compose.waitUntil(20_000) { compose.onAllNodes(name and hasText("Austin", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(name).performTextReplacement("Austin, any size")
        // The tag is on a container, so the click goes to the toggleable node inside it.
        compose.onNode(isToggleable() and hasAnyAncestor(hasTestTag("saved_search_email_notifications_toggle"))).performClick()
        compose.onNodeWithTag("Done").performClick()

        // getValue throws if that user is missing. The entry is taken once and then polled, so the
        // test relies on the record already existing here and being updated in place when Done is
        // pressed.
        val saved = stubServer.server.store.users.getValue("zid-demo-0001").searches.last()
        compose.waitUntil(20_000) { saved["name"] == "Austin, any size" }
        // The saved-search button on the results marks that the screen has taken the saved state.
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("srp_saved_search_btn").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Austin, any size", saved["name"])
        // One click leaving the flag false means the toggle started switched on.
        assertEquals(false, saved["notificationEmail"])
    }
}
