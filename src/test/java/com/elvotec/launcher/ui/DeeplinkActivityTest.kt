package com.elvotec.launcher.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Campaign
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Sort
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.main.ui.MainActivity
import com.elvotec.pdp.ui.PDPActivity
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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
class DeeplinkActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
        private const val BUILDINGS = "rent.config.buildings"
        private val MAIN = MainActivity::class.java.name
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val storage get() = GlobalContext.get().get<LocalStorageService>()

    @Before
    fun setUp() {
        runIdlingMainLooper { storage.storeLocation(Location(name = "Austin, TX", locationSlug = "texas/austin")) }
    }

    @After
    fun tearDown() {
        System.clearProperty(BUILDINGS)
        stopKoin()
    }

    /** A listing link opens the listing over the main screen and keeps the link's campaign. */
    @Test
    fun listingLinkOpensItsPageOverMainAndStoresTheCampaign() {
        val (main, pdp) = open("https://www.example.com/texas/austin/the-lamar-4-100101?utm_campaign=spring&utm_medium=email")

        assertEquals(listOf(MAIN, PDPActivity::class.java.name), listOf(main, pdp).map { it.component?.className })
        assertEquals("100101", pdp.getParcelableExtra("LISTING", Listing::class.java)?.id)
        assertEquals(Campaign(id = "spring", channel = "email"), runIdlingMainLooper { storage.campaign.first() })
    }

    /** A search link replaces the stored location, filters and sort, then opens the results. */
    @Test
    fun searchLinkStoresLocationFiltersAndSortAndOpensResults() {
        val started = open("https://www.example.com/colorado/denver-apartments/2-bedroom_cheap")

        assertEquals(listOf(MAIN), started.map { it.component?.className })
        runIdlingMainLooper {
            assertEquals("colorado/denver", storage.location.first()?.locationSlug)
            assertEquals(listOf(Beds.TWO_BEDROOM), storage.filters.first().bedrooms)
            assertEquals(Sort.PRICE_LOW_TO_HIGH, storage.sort.first())
        }
    }

    /** Saved searches open on the main screen; an unreadable link starts plainly. */
    @Test
    fun savedSearchesAndUnreadableLinks() {
        val saved = open("https://www.example.com/saved-searches").single()
        assertEquals(StartFeature.SAVED_SEARCHES, saved.getSerializableExtra("INITIAL_FEATURE", StartFeature::class.java))

        val plain = open("https://www.example.com/").single()
        assertEquals(MAIN to null, plain.component?.className to plain.data)
    }

    /** With the buildings flag off a building link opens the web; on, the building's page. */
    @Test
    fun buildingLinkOpensTheWebWhenBuildingsAreOffAndItsPageWhenOn() {
        val link = "https://www.example.com/building/b-aus-1"
        System.setProperty(BUILDINGS, "false")
        val (_, web) = open(link)
        assertEquals(link, web.dataString)

        System.setProperty(BUILDINGS, "true")
        ActivityScenario.launch<MainActivity>(open(link).single()).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("N Lamar Blvd Residences").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Another site page opens in a browser over the main screen, not in the app's own link screen again. */
    @Test
    fun webLinkOpensInABrowserOverMain() {
        val (main, web) = open("https://www.example.com/blog/rent-trends")
        assertEquals(MAIN, main.component?.className)
        assertEquals(Intent.ACTION_VIEW to "https://www.example.com/blog/rent-trends", web.action to web.dataString)
        // Android resolves an intent through its selector when it has one; Robolectric's package manager doesn't.
        assertEquals(emptyList<String>(), app.packageManager.queryIntentActivities(web.selector ?: web, 0).map { it.activityInfo.packageName })
    }

    /** A building link of the bare host, over http, opens the building's page as the www form does. */
    @Test
    fun buildingLinkOfTheBareHostOpensItsPage() {
        System.setProperty(BUILDINGS, "true")
        ActivityScenario.launch<MainActivity>(open("http://example.com/building/b-chi-1").single()).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("N Clark St Residences").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Opens the link as a tap would and returns the screens it started, bottom of the stack first. */
    private fun open(link: String): List<Intent> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setComponent(ComponentName(app, "com.elvotec.launcher.ui.DeeplinkActivity"))
        ActivityScenario.launch<Activity>(intent).use {
            // The compose clock drives the screen; the looper runs what the view model's work
            // hands back to the main thread.
            compose.waitUntil(20_000) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(app).peekNextStartedActivity() != null
            }
            // Robolectric records startActivities top first.
            return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        }
    }
}
