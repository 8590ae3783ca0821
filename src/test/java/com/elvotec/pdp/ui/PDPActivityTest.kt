/*
 * Exercises PDPActivity under Robolectric against a class-wide stub server. Listings are fetched
 * through ListingsUseCase as the app would fetch them, and each page is opened for a result.
 * Assertions go through Compose semantics, the intents the page starts and the stub server's
 * store. sections() recovers which PDPFeatureType keys the page's lazy list holds, and in what
 * order; most tests wait for that list to be non-empty before they act. The floor-plan flag is set
 * through a system property before launch, and Koin is stopped after every test.
 */
package com.elvotec.pdp.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.foundation.utils.LISTING_ID
import com.elvotec.base.foundation.utils.SAVED_FAVORITE_STATUS
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.service.ZutronActivityService
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.gallery.ui.common.MediaGalleryFullscreenActivity
import com.elvotec.pdp.presentation.features.PDPFeatureType
import com.elvotec.pdp.presentation.features.PDPFeatureType.*
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class PDPActivityTest {
    companion object {
        /**
         * A single server serves the whole class; tests read its store to check favourites and
         * leads.
         */
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    /**
     * The rule is empty because ActivityScenario launches the pages.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Stops the global Koin context so the next test's application can build its own.
     */
    @After fun tearDown() { stopKoin() }

    /** The listing a search result card holds, as the app fetches it. */
    private fun listing(id: String): Listing =
        (runIdlingMainLooper { GlobalContext.get().get<ListingsUseCase>().getListingById(id) } as Success).value

    /**
     * Launched for a result so a test can read the result code and extras after a back press;
     * SRP_LIST is passed as the screen the page is opened from.
     */
    private fun open(listing: Listing) = ActivityScenario.launchActivityForResult<PDPActivity>(
        PDPActivity.newIntent(context, listing, TrackingScreenName.SRP_LIST),
    )

    /**
     * The page's lazy list is the first node that supports scrolling to a key.
     */
    private fun list() = compose.onAllNodes(hasScrollToKeyAction())[0]

    /** The listing of the page the last click started. */
    private fun startedListing(): String? = shadowOf(context as Application).nextStartedActivity
        .getParcelableExtra("LISTING", Listing::class.java)?.id

    /**
     * Unlike onNodeWithText this does not fail on zero matches, so it can be polled inside
     * waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The page's sections, by their keys in the list, in the order they stand. */
    private fun sections(): List<PDPFeatureType> {
        val list = compose.onAllNodes(hasScrollToKeyAction())[0].fetchSemanticsNode()
        // IndexForKey maps a list key to its index, and gives a negative value when the key is
        // absent.
        val indexOf = list.config[SemanticsProperties.IndexForKey]
        // Keeps the feature types present as keys and sorts them by index; for example, ABOUT at 6
        // and LOCATION at 10 come out as ABOUT, then LOCATION.
        return PDPFeatureType.entries.filter { indexOf(it) >= 0 }.sortedBy(indexOf)
    }

    @Test
    fun listingPageShowsItsSectionsAndAnUnknownListingTheError() {
        // Listing 100101 is the one the stub serves as The Lamar at Hyde Park.
        val page = open(listing("100101"))
        compose.waitUntil(10_000) { sections().isNotEmpty() }
        // No income limits, specials or per-fee sections (the calculator stands for them) here.
        assertEquals(
            listOf(
                POPULAR_RENTALS, HIGH_LIGHTS_ENHANCED, INLINE_CONTACT_PROPERTY_FORM_TOP, FLOOR_PLANS, COMBINED_POLICIES,
                AMENITIES, ABOUT, SCHOOLS, GETTING_AROUND, OFFICE_HOURS, LOCATION, SIMILAR_PROPERTIES, RECENTLY_VIEWED, REPORT_LISTING,
            ),
            sections(),
        )
        // The dollar signs are escaped so Kotlin does not read them as string templates.
        compose.onNodeWithText("\$985 - \$1,925").assertExists()
        compose.onNodeWithTag("pdp_item_listing_name").assertTextEquals("The Lamar at Hyde Park")
        // The photo counter shows the first of eight photos.
        compose.onNodeWithText("1/8").assertExists()

        // The first page is closed so only the error page's nodes are searched next.
        page.close()
        // An id the stub server does not know, built locally instead of being fetched.
        open(Listing(id = "999999", name = "Gone"))
        compose.waitUntil(10_000) {
            // Scrolls on every poll, because a lazy list only composes the items near its
            // viewport.
            compose.onAllNodes(hasScrollToKeyAction())[0].performScrollToIndex(3)
            shown("Something went wrong")
        }
        compose.onNodeWithText("Try again").assertExists()
    }

    @Test
    fun favouriteAndShareAndBackHandsTheFavouriteToTheCaller() {
        val page = open(listing("100102"))
        compose.waitUntil(10_000) { sections().isNotEmpty() }

        // Clicks the empty heart to save the listing.
        compose.onNodeWithTag("favoriteHeartEmpty").performClick()
        // Waits until some stored user's saved list holds the listing, showing the save reached
        // the server.
        compose.waitUntil(10_000) { stubServer.server.store.users.values.any { "100102" in it.saved } }
        compose.onNodeWithTag("Share").performClick()
        // nextStartedActivity consumes the intent; sharing goes through a chooser.
        val share = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)

        // The back press runs on the activity's thread through its dispatcher.
        page.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(Activity.RESULT_OK, page.result.resultCode)
        assertEquals("100102", page.result.resultData.getStringExtra(LISTING_ID))
        // The result carries the listing id and its saved status, true after the click above.
        assertEquals(true, page.result.resultData.getBooleanExtra(SAVED_FAVORITE_STATUS, false))
    }

    @Test
    fun theInlineFormSendsALeadToTheProperty() {
        open(listing("100106"))
        compose.waitUntil(10_000) { sections().isNotEmpty() }
        // Scrolled to the form so its fields are composed before the text is typed.
        compose.onAllNodes(hasScrollToKeyAction())[0].performScrollToKey(INLINE_CONTACT_PROPERTY_FORM_TOP)

        compose.onNodeWithTag("First Name").performTextInput("Ada")
        compose.onNodeWithTag("Last Name").performTextInput("Lovelace")
        compose.onNodeWithTag("Email").performTextInput("ada@example.com")
        compose.onNodeWithTag("Phone").performTextInput("5125550199")
        // The form is checked once typing pauses.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Send") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // Scrolled into view the button sits under the sticky footer, so it is clicked by its action.
        compose.onNodeWithText("Send").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

        compose.waitUntil(10_000) { stubServer.server.store.leads.isNotEmpty() }
        // single() fails if the form sent more than one lead.
        val lead = stubServer.server.store.leads.single()
        // Compares the listing and the e-mail address as one pair, so a failure shows both values.
        assertEquals("100106" to "ada@example.com", lead["listingId"] to lead["email"])
    }

    @Test
    fun floorPlansByTheFlagShowTheirUnitsAndTheCalculatorItsTotals() {
        // Fetched once and used for both launches, so only the flag differs between them.
        val lamar = listing("100101")
        // With the flag false the page shows the floor plans with their units.
        System.setProperty(OPTIMIZED_FLOOR_PLANS, "false")
        val v1 = open(lamar)
        compose.waitUntil(10_000) { sections().isNotEmpty() }
        compose.onAllNodes(hasScrollToKeyAction())[0].performScrollToKey(FLOOR_PLANS)
        // The plan is clicked through its semantics action, which works whether or not the node is
        // on screen.
        compose.onNodeWithText("B3").performSemanticsAction(SemanticsActions.OnClick)
        // Plan B3 has a unit 220 that is available today.
        compose.onNode(hasText("220") and hasText("Today")).assertExists()
        // The date 75 days on, as the page writes it; opened on 1 March, for example, it reads
        // "May 15".
        val later = LocalDate.now().plusDays(75).format(DateTimeFormatter.ofPattern("MMM d"))
        compose.onNode(hasText("320") and hasText(later)).assertExists()
        // Closed before the same listing is opened again with the other flag value.
        v1.close()

        System.setProperty(OPTIMIZED_FLOOR_PLANS, "true")
        open(lamar)
        compose.waitUntil(10_000) { sections().isNotEmpty() }
        compose.onAllNodes(hasScrollToKeyAction())[0].performScrollToKey(FLOOR_PLANS)
        // With the flag true a plan card shows its image count next to its name.
        compose.onNode(hasText("2 images") and hasText("B3")).assertExists()
        compose.onNodeWithText("View cost breakdown").performSemanticsAction(SemanticsActions.OnClick)
        // The calculator's monthly range once the cost breakdown opens.
        compose.waitUntil(10_000) { shown("\$1,075 - \$2,015") }
        System.clearProperty(OPTIMIZED_FLOOR_PLANS)
        // The partner's optional parking can be added to the monthly total.
        compose.onNode(hasText("Monthly rent and fees") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Parking", substring = true).assertExists()
        // Toggling the single toggleable node adds the parking fee: $1,075 becomes $1,150 and
        // $2,015 becomes $2,090, 75 more at each end.
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("\$1,150 - \$2,090").assertExists()
    }

    @Test
    fun photosOpenTheGalleryAndAPhotoItsFullScreenView() {
        open(listing("100101"))
        compose.waitUntil(10_000) { sections().isNotEmpty() }
        // Tapping the counter opens the gallery with all eight photos.
        compose.onNodeWithText("1/8").performClick()
        compose.onNodeWithText("Photos (8)").assertExists()

        compose.onNodeWithContentDescription("Living room").performSemanticsAction(SemanticsActions.OnClick)
        val fullScreen = shadowOf(context as Application).nextStartedActivity
        // Index 1 means the Living room photo is the second photo; -1 is returned only when the
        // extra is missing.
        assertEquals(1, fullScreen.getIntExtra("GALLERY_INDEX", -1))
        // The full-screen view is launched from the captured intent with its extras.
        ActivityScenario.launch<MediaGalleryFullscreenActivity>(fullScreen)
        compose.onNodeWithContentDescription("Next").assertExists()
    }

    @Test
    fun locationGivesDirectionsAndSchoolsTheirDisclaimer() {
        open(listing("100101"))
        compose.waitUntil(10_000) { sections().isNotEmpty() }
        list().performScrollToKey(LOCATION)
        compose.onNodeWithText("Get directions").performClick()
        val directions = shadowOf(context as Application).nextStartedActivity
        // The address is URL-encoded in the navigation URI: spaces become "+" and commas "%2C".
        assertEquals("google.navigation:q=4529+N+Lamar+Blvd%2C+Austin%2C+TX+78701", directions.dataString)
        // maps.googleapis.com can't be reached here, so street view is found unavailable.
        compose.onNodeWithText("Street view").performClick()
        compose.onNodeWithText("Not available").assertExists()

        list().performScrollToKey(SCHOOLS)
        compose.onNodeWithText("Schools").performClick()
        compose.onNodeWithText("Austin High School").assertExists()
        // The school data info button is the clickable node with an empty content description.
        compose.onNode(hasContentDescription("") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("About school data").assertExists()
    }

    @Test
    fun similarAndRecentlyViewedListingsOpenTheirOwnPage() {
        // The view a page reports (PDPActivity's tracker is the first test's, kept in its companion).
        runIdlingMainLooper { GlobalContext.get().get<ZutronActivityService>().sendViewed("100105") }
        open(listing("100101"))
        compose.waitUntil(10_000) { sections().isNotEmpty() }

        list().performScrollToKey(SIMILAR_PROPERTIES)
        // [0] takes the first match, because the same address can appear in more than one node.
        compose.onAllNodesWithText("2920 E 6th St", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        // Clicking a similar listing starts a page for 100104.
        assertEquals("100104", startedListing())
        list().performScrollToKey(RECENTLY_VIEWED)
        compose.onNodeWithText("1240 Red River St", substring = true).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("100105", startedListing())
    }
}

/**
 * The system property the floor-plan test sets and then clears to switch the floor-plan flag.
 */
private const val OPTIMIZED_FLOOR_PLANS = "rent.config.optimized_floorplans"
