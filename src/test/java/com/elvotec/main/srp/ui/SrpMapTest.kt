/*
 * Drives the search results screen into map mode and back, checking result counts in the node
 * tagged srp_map_status. The stub server is started once for the class, and Koin is stopped after
 * each test so the next launch builds a fresh graph. The test opens the search tab and switches to
 * the map. It then selects a listing through the view model, as a marker tap would, and closes its
 * card. Finally it saves a map location with a bounding box and expects the narrowed count on the
 * map and again in the list.
 */
package com.elvotec.main.srp.ui

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.MAP_LOCATION_ID
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.main.srp.presentation.SRPViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w360dp-h800dp")
class SrpMapTest {
    companion object {
        /**
         * JUnit needs class rules to be static; the companion with JvmStatic gives that, so one
         * server serves every test in the class.
         */
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    /**
     * The empty rule launches no activity itself; the activity comes from openSearchTab, and the
     * rule only queries whatever Compose hierarchy is showing.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /**
     * Polls for up to 20 seconds until one node has both the status tag and the text, so the same
     * count shown elsewhere on screen cannot satisfy it.
     */
    private fun waitForStatus(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("srp_map_status") and hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theMapShowsTheSearchASelectedCardAndSearchesTheAreaMovedTo() {
        val scenario = openSearchTab(AUSTIN)
        // Waiting for the list count first means the map is opened on loaded results rather than
        // on an empty search.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("7 properties").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Show map").performClick()
        waitForStatus("7 properties")
        // Assigned inside the onActivity callback, so it cannot be initialised at declaration.
        lateinit var viewModel: SRPViewModel
        scenario.onActivity { viewModel = it.getViewModel() }

        // A marker's tap selects its result.
        compose.runOnIdle { viewModel.selectListing("100103") }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("2885 S Congress Ave", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // While the selected listing's card is shown, no node described as "Home" is expected;
        // after closing it, one must appear again.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Home").fetchSemanticsNodes().isEmpty() }
        // The close button's tag sits inside a merged node, so only the unmerged tree exposes it.
        compose.onNodeWithTag("listing_card_close_btn", useUnmergedTree = true).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Home").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("2885 S Congress Ave", substring = true).assertDoesNotExist()

        // The camera stopping after a gesture searches the visible box.
        val box = listOf(-97.74, 30.29, -97.72, 30.32)
        // The centre lies inside the box: lat 30.305 is between 30.29 and 30.32, and lng -97.73 is
        // between -97.74 and -97.72.
        runIdlingMainLooper { viewModel.saveMapLocation(Location(id = MAP_LOCATION_ID, name = "Map location", lat = 30.305, lng = -97.73, bbox = box)) }
        waitForStatus("3 properties")
        // Reads the current search straight from the SearchUseCase in Koin's global context; the
        // !! fails the test if no location was stored.
        val stored = GlobalContext.get().get<SearchUseCase>().currentSearch.value.location!!
        // Comparing id and bbox as one pair reports both values if either differs.
        assertEquals(MAP_LOCATION_ID to box, stored.id to stored.bbox)

        compose.onNodeWithContentDescription("Show list").performClick()
        // The status node disappearing marks list mode; only then is the count checked to have
        // carried over.
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("srp_map_status").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("3 properties").assertExists()
    }
}
