/*
 * Drives OnboardingActivity under Robolectric against a class-wide stub server, choosing the flow
 * through the system property rent.config.onboarding before each launch. The tests act and assert
 * through the Compose rule. Each completed flow is expected to start MainActivity and to leave its
 * choice in the search that SearchUseCase holds, read from Koin's global context. The waiting
 * helpers idle the main looper on every poll. tearDown clears the property and stops Koin so that
 * each test starts from a fresh global context.
 */
package com.elvotec.onboarding

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.SAVED_SEARCH_ID
import com.elvotec.domain.model.Search
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.ui.MainActivity
import com.elvotec.onboarding.ui.OnboardingActivity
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

/**
 * The qualifiers fix the screen at 411 by 891 dp, so the same options fit or need scrolling in
 * every run.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w411dp-h891dp")
class OnboardingActivityTest {
    companion object {
        /**
         * A ClassRule, so a single stub server serves every test in the class.
         */
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    /**
     * The rule is empty because ActivityScenario launches the activity; the rule only finds and
     * drives the nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val application: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        System.clearProperty("rent.config.onboarding")
        // Stops the global Koin context that search() and the login test read from.
        stopKoin()
    }

    private fun launch(flow: String) {
        // Set before the launch so the property is in place when the activity starts.
        System.setProperty("rent.config.onboarding", flow)
        ActivityScenario.launch(OnboardingActivity::class.java)
    }

    /**
     * Reads the current value of the state at this moment, with no waiting; callers poll it
     * through waitIdling.
     */
    private fun search(): Search = GlobalContext.get().get<SearchUseCase>().currentSearch.value

    /**
     * Waits up to 10 s until at least one node has exactly this text.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithTextCount(text) > 0 }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

    // Stores and location answers resume on the main looper, which waitUntil alone doesn't run
    // under Robolectric.
    private fun waitIdling(condition: () -> Boolean) = compose.waitUntil(10_000) {
        // Runs the tasks queued on the main looper before each check of the condition.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun waitForSearch(condition: (Search) -> Boolean) = waitIdling { condition(search()) }

    private fun assertMainOpened() = waitIdling {
        // peekNextStartedActivity does not consume the intent, so repeated polls keep seeing it;
        // it is null until some activity has been started.
        shadowOf(application).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
    }

    @Test
    fun unknownPlaceShowsTheEmptyState() {
        launch("v1")

        compose.onNodeWithText("Search").performClick()
        // The text field is found by its set-text action rather than by a tag.
        compose.onNode(hasSetTextAction()).performTextInput("Zzyzxville")

        waitForText("No locations found")
    }

    @Test
    fun v1TypedPlaceIsStoredAndOpensMain() {
        launch("v1")

        compose.onNodeWithText("Search").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Austin")
        // Waits for the suggestion before clicking it, because the suggestions load
        // asynchronously.
        waitForText("Austin, TX")
        compose.onNodeWithText("Austin, TX").performClick()

        assertMainOpened()
        // A typed place is stored under the location id TX_AUSTIN.
        waitForSearch { it.location?.id == "TX_AUSTIN" }
    }

    @Test
    fun v1DeviceLocationIsStoredAndOpensMain() {
        // Both permissions are granted, and the fix is set below, before the launch, so the
        // device-location option can use them at once.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.2672
            longitude = -97.7431
        }
        shadowOf(application.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        launch("v1")

        compose.onNodeWithText("Use device location").performClick()

        assertMainOpened()
        // The device fix is stored under the id CURRENTLOCATION with the simulated longitude.
        waitForSearch { it.location?.id == "CURRENTLOCATION" }
        assertEquals(-97.7431, search().location?.lng)
    }

    @Test
    fun v1SavedSearchBringsBackItsPlaceAndFilters() {
        launch("v1")
        // Logs in with the demo account and runs the looper until the call returns, so saved
        // searches are available when the search screen opens.
        runIdlingMainLooper { GlobalContext.get().get<UserUseCase>().login("demo@example.com", "password123") }

        compose.onNodeWithText("Search").performClick()
        waitForText("Saved searches")
        compose.onNodeWithTag("saved_search_results").performClick()

        assertMainOpened()
        // The saved search brings back two bedrooms, and its location is stored under
        // SAVED_SEARCH_ID.
        waitForSearch { it.filters?.bedrooms == listOf(Beds.TWO_BEDROOM) }
        assertEquals(SAVED_SEARCH_ID, search().location?.id)
    }

    @Test
    fun v2WalksLocationBudgetRoomsAndSkipsAccount() {
        launch("v2")
        // The v2 flow opens on step 1 of 4, the location step.
        compose.onNodeWithText("Step 1 of 4").assertExists()
        compose.onNodeWithText("Search").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Austin")
        waitForText("Austin, TX")
        compose.onNodeWithText("Austin, TX").performClick()

        waitForText("Step 2 of 4")
        // Scrolled first because at this screen size the option may lie below the fold.
        compose.onNodeWithText("Under $1,500").performScrollTo().performClick()
        compose.onNodeWithText("Next").performClick()

        waitForText("Step 3 of 4")
        compose.onNodeWithText("Studio").performClick()
        // Index 1 is the second node with the text "2"; the assertions below show it is the
        // two-bathroom option.
        compose.onAllNodes(androidx.compose.ui.test.hasText("2"))[1].performScrollTo().performClick()
        compose.onNodeWithText("Next").performClick()

        waitForText("Step 4 of 4")
        compose.onNodeWithText("Skip sign in").performClick()

        assertMainOpened()
        // Waits on the bathrooms filter, the last choice made.
        compose.waitUntil(10_000) { search().filters?.bathrooms == listOf(Bathrooms.TWO_BATHROOM) }
        val search = search()
        assertEquals("Austin, TX", search.location?.name)
        // "Under $1,500" becomes a maximum price of 1500.0.
        assertEquals(1500.0, search.filters?.price?.max)
        assertEquals(listOf(Beds.STUDIO), search.filters?.bedrooms)
    }
}
