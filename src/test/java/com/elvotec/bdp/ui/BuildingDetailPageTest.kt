/*
 * Opens MainActivity with a building link set as its data and checks the page it renders from
 * StubServerRule's data. A known building shows its units grouped by bedroom count, with each
 * count in brackets, and tapping a unit starts a screen that carries that Listing under the
 * LISTING extra. An unknown slug shows the error text instead.
 */
package com.elvotec.bdp.ui

import android.app.Application
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.domain.model.Listing
import com.elvotec.main.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class BuildingDetailPageTest {
    /**
     * A class rule, so one StubServerRule serves every test in the class.
     */
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After fun tearDown() { stopKoin() }

    /** The main screen opened with a building link, as LauncherBaseActivity hands it on. */
    private fun openLink(slugOrId: String) = ActivityScenario.launch<MainActivity>(
        MainActivity.newIntent(app).setData(Uri.parse("https://www.example.com/building/$slugOrId")),
    )

    /**
     * Returns false instead of failing the way assertExists would, so it can sit inside
     * waitUntil's polling.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aBuildingLinkShowsItsUnitsByBedroomsAndAnUnknownBuildingTheError() {
        openLink("b-aus-1").use {
            // The page loads asynchronously; waiting for the building name allows up to ten
            // seconds before the checks on its contents.
            compose.waitUntil(10_000) { shown("N Lamar Blvd Residences") }
            compose.onNodeWithText("Studio (1)").assertExists()
            compose.onNodeWithText("1 Bed (1)").assertExists()
            // The first node whose text contains the name is clicked by invoking its OnClick
            // semantics action directly.
            compose.onAllNodesWithText("Riverside Flats", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
            // The started activity is read from the shadow application; the unit's id must match
            // the tapped listing.
            val unit = shadowOf(app).nextStartedActivity.getParcelableExtra("LISTING", Listing::class.java)
            assertEquals("100107", unit?.id)
        }
        // The first scenario was closed by use, so the error text is checked on a fresh screen.
        openLink("b-none").use {
            compose.waitUntil(10_000) { shown("Something went wrong") }
        }
    }
}
