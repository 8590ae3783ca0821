/*
 * Robolectric tests of MainActivity's Home tab against a stub server. openHome sets up a guest or
 * the demo login and a stored place through Koin's services, grants the notification permission,
 * and launches MainActivity asking for the home feed. A section counts as loaded once a node with
 * its getTestTag tag exists, and count reads the text of that same node. Two flags are set by
 * tests as system properties and cleared after each test, and card actions are checked through the
 * intents Robolectric records as started.
 */
package com.elvotec.main.home.ui

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.leads.email.ui.ContactPropertyActivity
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.main.home.presentation.HomeFeedIdentifier
import com.elvotec.main.ui.MainActivity
import com.elvotec.pdp.ui.PDPActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
// Tall enough that a row's first card is on screen whole: a card cut off by the feed's edge can't be tapped.
@Config(application = RentApplication::class, qualifiers = "h2400dp")
class HomeFeedTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
        /**
         * System property that turns the home feed off when set to "false".
         */
        private const val HOME_FEED_FLAG = "rent.config.home_feed_enabled"
        /**
         * System property set to "false" to turn tours off, so cards show Call instead.
         */
        private const val TOUR_FLAG = "rent.config.request_tour_enabled"
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Clearing runs even after a failed test, so a flag never carries into the next test.
     */
    @After fun tearDown() {
        System.clearProperty(HOME_FEED_FLAG)
        System.clearProperty(TOUR_FLAG)
        stopKoin()
    }

    /** Stores the searched place as the app does, then opens the main screen asking for its Home tab. */
    private fun openHome(signIn: Boolean): ActivityScenario<MainActivity> {
        val koin = GlobalContext.get()
        // The session and place are stored before the launch, so the feed's first load uses them.
        runIdlingMainLooper {
            val users = koin.get<UserUseCase>()
            // A guest session always comes first; the demo login replaces it only when asked for.
            users.getGuestUser()
            if (signIn) users.login("demo@example.com", "password123")
            koin.get<SearchUseCase>().storeLocation(Location(name = "Austin, TX", locationSlug = "austin-tx", city = "Austin", stateAbbr = "TX"))
        }
        // Granted beforehand, so the screen doesn't ask for it.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The Intent asks for the Home tab; with the feed turned off, the app opens on Search
        // instead.
        return ActivityScenario.launch(MainActivity.newIntent(context, StartFeature.HOME_FEED))
    }

    /**
     * The tag sits on an inner text node, so the unmerged tree is searched; the node's text is the
     * section's count.
     */
    private fun count(section: HomeFeedIdentifier) = compose.onNodeWithTag(getTestTag(section), useUnmergedTree = true)

    @Test
    fun signedInUserIsGreetedAndSeesEverySectionForTheStoredPlace() {
        openHome(signIn = true).use {
            // The wait ends only when every HomeFeedIdentifier entry has a node, so a section
            // missing for the signed-in user times out.
            compose.waitUntil(10_000) { HomeFeedIdentifier.entries.all(::loaded) }
            // Dana is the demo account's first name in the stub store.
            compose.onNodeWithText("Hi, Dana").assertExists()
            compose.onNodeWithText("Home").assertIsSelected()
            // Demo's 29 unseen listings, its 2 views, and Austin's 8 listings, 5 updated lately, 2 highly rated.
            count(HomeFeedIdentifier.RECOMMENDED).assertTextEquals("29 properties")
            count(HomeFeedIdentifier.RECENTLY_VIEWED).assertTextEquals("2 properties")
            count(HomeFeedIdentifier.NEARBY_PROPERTIES).assertTextEquals("8 properties")
            count(HomeFeedIdentifier.RECENTLY_UPDATED).assertTextEquals("5 properties")
            count(HomeFeedIdentifier.POPULAR_PROPERTIES).assertTextEquals("2 properties")
        }
    }

    @Test
    fun guestFeedLeavesOutEmptySectionsAndStartSearchingOpensSearch() {
        openHome(signIn = false).use {
            // Only these two are awaited, because a guest's Recently viewed never appears.
            compose.waitUntil(10_000) { loaded(HomeFeedIdentifier.NEARBY_PROPERTIES) && loaded(HomeFeedIdentifier.RECOMMENDED) }
            compose.onNodeWithText("Hi").assertExists()
            // A guest has viewed nothing: that section is left out once the others are in.
            compose.onNodeWithText("Recently viewed").assertDoesNotExist()
            // A guest's recommendations count 32 listings, against the 29 expected for demo.
            count(HomeFeedIdentifier.RECOMMENDED).assertTextEquals("32 properties")

            // The button is scrolled into view first, since a node outside the screen can't be
            // tapped.
            compose.onNodeWithText("Start Searching", substring = true).performScrollTo().performClick()
            compose.waitForIdle()
            compose.onNodeWithContentDescription("Search").assertIsSelected()
        }
    }

    @Test
    fun homeCardSavesSharesAsksForATourAndOpensTheListing() {
        openHome(signIn = false).use {
            compose.waitUntil(10_000) { loaded(HomeFeedIdentifier.RECOMMENDED) }
            // The guest's recommendations, the first row, start with the most viewed listing.
            val first = stubServer.server.store.listings.values.maxBy { it.pdpViews }
            // This is the guest's record in the server store, found by the session's zid; the
            // session must have a user.
            val guest = stubServer.server.store.users.getValue(GlobalContext.get().get<UserUseCase>().user.value!!.zid)

            compose.onAllNodesWithTag("favoriteHeartEmpty", useUnmergedTree = true)[0].performClick()
            // The saved map is the server's live record, so the wait ends once the app's save
            // request is stored.
            compose.waitUntil(10_000) { guest.saved.keys == setOf(first.id) }

            compose.onAllNodesWithText("Share")[0].performClick()
            // The started Intent carries the share Intent under EXTRA_INTENT.
            val share = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(first.name))

            compose.onAllNodesWithText("Request Tour")[0].performClick()
            assertEquals(RequestTourV2Activity::class.java.name, started().component?.className)

            // The address is searched in the unmerged tree, and the first match is the first
            // card's.
            compose.onAllNodesWithText(first.obj["addressFull"] as String, useUnmergedTree = true)[0].performClick()
            val pdp = started()
            assertEquals(PDPActivity::class.java.name, pdp.component?.className)
            // The PDP gets the Listing as a Parcelable extra named "LISTING".
            assertEquals(first.id, pdp.getParcelableExtra("LISTING", Listing::class.java)?.id)
        }
    }

    @Test
    fun seeAllPagesThroughTheWholeSectionAndItsCardsCallAndEmail() {
        // Without tours a card offers a call beside the e-mail.
        System.setProperty(TOUR_FLAG, "false")
        openHome(signIn = false).use {
            compose.waitUntil(10_000) { loaded(HomeFeedIdentifier.RECOMMENDED) }
            // The first See all is the Recommended section's, the first row.
            compose.onAllNodesWithText("See all")[0].performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("32 properties").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Recommended properties").assertExists()
            // Sorted by views the same way as the list, so an index in the list is also an index
            // here.
            val listings = stubServer.server.store.listings.values.sortedByDescending { it.pdpViews }

            // 30 to a page: the last two come with the second page, asked for near the end of the first.
            list().performScrollToIndex(29)
            // Index 31 fails until the second page has added items 30 and 31, so the scroll is
            // retried until it succeeds.
            compose.waitUntil(10_000) { runCatching { list().performScrollToIndex(31) }.isSuccess }
            compose.onNodeWithText(listings[31].obj["addressFull"] as String, substring = true).assertExists()

            // The last Call on screen belongs to the last card, index 31.
            compose.onAllNodesWithText("Call").onLast().performClick()
            val dial = started()
            assertEquals(Intent.ACTION_DIAL, dial.action)
            // The phone is read from the dial URI with all but its digits removed, so the stored
            // phone must be digits only.
            assertEquals(listings[31].raw["phone"], dial.data?.schemeSpecificPart?.filter(Char::isDigit))
            compose.onAllNodesWithText("Email").onLast().performClick()
            assertEquals(ContactPropertyActivity::class.java.name, started().component?.className)
        }
    }

    @Test
    fun withTheHomeFeedOffThereIsNoHomeTabAndTheAppOpensOnSearch() {
        // Set before openHome, so the flag is in place when the activity starts.
        System.setProperty(HOME_FEED_FLAG, "false")
        openHome(signIn = false).use {
            compose.onNodeWithContentDescription("Search").assertIsSelected()
            compose.onNodeWithText("Home").assertDoesNotExist()
        }
    }

    /** The see-all list; each card's photos scroll too, across. */
    private fun list() = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    /**
     * Takes the next recorded start, so calls must follow the taps in order.
     */
    private fun started(): Intent = shadowOf(context as Application).nextStartedActivity

    private fun loaded(section: HomeFeedIdentifier) =
        compose.onAllNodes(hasTestTag(getTestTag(section)), true).fetchSemanticsNodes().isNotEmpty()
}
