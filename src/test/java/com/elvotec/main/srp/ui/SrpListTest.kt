/*
 * Tests the search results list: the count, sorting by price, pull to refresh, the dismissed cost
 * card, loading the next page, and the empty state. openSearchTab, shared by the other result-list
 * tests, stores a location through the search use case and launches the main screen on a chosen
 * start feature. The class's stub server is fed rental data extended with fifty copies of one
 * Denver listing, so that Denver's results fill more than one page. texts reads the text of
 * matched nodes so prices can be compared as strings.
 */
package com.elvotec.main.srp.ui

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.MAP_LOCATION_ID
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.main.ui.MainActivity
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/**
 * Top-level so other tests in this package can open the Search tab on these cities.
 */
val DENVER = Location(id = "CO_DENVER", name = "Denver, CO", type = "CITY", locationSlug = "denver-co", city = "Denver", stateAbbr = "CO")
val AUSTIN = Location(id = "TX_AUSTIN", name = "Austin, TX", type = "CITY", locationSlug = "austin-tx", city = "Austin", stateAbbr = "TX")

/** Stores the location as the location search does, then opens the main screen on the Search tab. */
fun openSearchTab(location: Location, feature: StartFeature = StartFeature.SRP_LIST): ActivityScenario<MainActivity> {
    // Stored on the main looper until idle, so the location is in place before the main screen
    // starts its first search.
    runIdlingMainLooper { GlobalContext.get().get<SearchUseCase>().storeLocation(location) }
    return ActivityScenario.launch(MainActivity.newIntent(ApplicationProvider.getApplicationContext<Context>(), feature))
}

/**
 * Finds the semantics entry whose key is named "Text" and joins its strings; first() throws if a
 * node has no text.
 */
fun SemanticsNodeInteractionCollection.texts(): List<String> =
    fetchSemanticsNodes().map { node -> (node.config.first { it.key.name == "Text" }.value as List<*>).joinToString() }

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w360dp-h4000dp")
class SrpListTest {
    companion object {
        // Denver's 7 properties and 50 copies of one, each further out than the last: two pages at 50 a page.
        @get:ClassRule @JvmStatic val stubServer = StubServerRule(withCopies("100110", 50))

        /**
         * Reads rentals.json from the test class path, appends count copies of the listing with
         * the given id, and returns the data as JSON. Numbers parse as Long or Double, so whole
         * numbers stay whole when written back instead of becoming values like 1.0.
         */
        private fun withCopies(id: String, count: Int): String {
            val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            val data = gson.fromJson(SrpListTest::class.java.classLoader!!.getResource("stubserver/rentals.json")!!.readText(), Map::class.java)
            @Suppress("UNCHECKED_CAST") val listings = data["listings"] as MutableList<Map<String, Any?>>
            val source = listings.first { it["id"] == id }
            // Each copy keeps the source fields but overrides three: copy 1 gets id "91", "1 Copy
            // St" and lat 39.801, and copy 50 gets id "950" and lat 39.85.
            listings += (1..count).map { n -> source + mapOf("id" to "9$n", "address" to "$n Copy St", "lat" to 39.8 + n * 0.001) }
            return gson.toJson(data)
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /**
     * The unmerged tree is read because the price text sits inside merged cards.
     */
    private fun prices() = compose.onAllNodesWithTag("srp_item_price", useUnmergedTree = true).texts()

    @Test
    fun listShowsTheCountSortsRefreshesAndKeepsTheCostCardDismissed() {
        openSearchTab(AUSTIN)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("7 properties").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Best match").performClick()
        compose.onNodeWithText("Price: high to low").performClick()
        // The first price must change to $2,970 before the order is checked, so the sort has taken
        // effect.
        compose.waitUntil(20_000) { prices().firstOrNull() == "$2,970" }
        val byPrice = prices()
        // Keeps the digits after the last '$': "$2,970" gives 2970, and a range such as "$1,200 -
        // $1,450" sorts by 1450.
        assertEquals(byPrice.sortedByDescending { it.substringAfterLast('$').filter(Char::isDigit).toInt() }, byPrice)

        compose.onNodeWithTag("close_x_button", useUnmergedTree = true).performClick()
        // The cost card must be gone before the refresh, so the final check shows it stays
        // dismissed.
        compose.waitUntil { compose.onAllNodesWithTag("srp_tcr_announcement_card").fetchSemanticsNodes().isEmpty() }

        // A listing gone from the data since the last load leaves the list on a pull.
        val removed = stubServer.server.store.listings.remove("100102")!!
        try {
            // A downward swipe on the first scrollable list starts a refresh.
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performTouchInput { swipeDown() }
            compose.waitUntil(20_000) { compose.onAllNodesWithText("6 properties").fetchSemanticsNodes().isNotEmpty() }
        } finally {
            stubServer.server.store.listings["100102"] = removed
        }
        compose.onNodeWithTag("srp_tcr_announcement_card").assertDoesNotExist()
    }

    @Test
    fun scrollingNearTheEndLoadsTheNextPage() {
        openSearchTab(DENVER)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("57 properties").fetchSemanticsNodes().isNotEmpty() }
        // Needs both a scroll-to-index action and a vertical range, which picks the results list
        // out of other scrollable nodes.
        val list = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        // The cost card, then 50 results: the next 7 come with the second page, asked for near the end of the first.
        list.performScrollToIndex(49)
        // Index 57 exists only once all 57 results follow the card, so the scroll is retried until
        // the second page has arrived.
        compose.waitUntil(20_000) { runCatching { list.performScrollToIndex(57) }.isSuccess }
        compose.onNodeWithText("50 Copy St, Denver", substring = true).assertExists()
    }

    @Test
    fun anAreaWithoutRentalsShowsTheEmptyState() {
        // A map-area search whose bounding box has no listings in the stub data.
        openSearchTab(Location(id = MAP_LOCATION_ID, name = "Map area", bbox = listOf(-150.0, 10.0, -149.0, 11.0)))
        compose.waitUntil(20_000) { compose.onAllNodesWithText("0 homes found").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText("We couldn't find any rentals in Map Area.", substring = true).assertExists()
    }
}
