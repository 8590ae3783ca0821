/*
 * Checks that picking a place typed in the search bar replaces the current search. Starting from
 * Austin, the test opens the location search from the bar, types "Denver", picks the "Denver, CO"
 * suggestion, and waits for Denver addresses in the results. It then checks that the bar shows the
 * new name and that local storage now holds the picked location.
 */
package com.elvotec.main.srp.ui

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.service.LocalStorageService
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w360dp-h1600dp")
class SrpLocationSearchTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /**
     * Polls for up to twenty seconds for any node with exactly this text.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** A place typed in the search bar and picked becomes the search and is stored; its rentals load once the screen has closed. */
    @Test
    fun aTypedPlacePickedReplacesTheSearch() {
        openSearchTab(AUSTIN)
        waitForText("7 properties")

        compose.onNodeWithTag("srp_search_bar", useUnmergedTree = true).performClick()
        // Waits for a node that accepts text, since the location search field appears only after
        // the bar is tapped.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("Denver")
        // The suggestion appears once the typed text has been looked up.
        waitForText("Denver, CO")
        compose.onNodeWithText("Denver, CO").performClick()

        // A Denver address in the results shows the list has reloaded for the picked place.
        compose.waitUntil(20_000) {
            compose.onAllNodesWithText("Denver, CO 80202", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithTag("srp_search_bar", useUnmergedTree = true).assertTextEquals("Denver, CO")
        // Reads the first value of the stored location flow on the main looper and compares its
        // name.
        assertEquals("Denver, CO", runIdlingMainLooper { GlobalContext.get().get<LocalStorageService>().location.first()?.name })
    }
}
