/*
 * Checks the filters sheet on the Austin results: its count preview, the narrowed list, close
 * matches, and clearing. After choosing Studio the button preview and the list show one property,
 * and a "Different beds" close-match label appears. Reopening the sheet shows the active filter
 * count, and Clear brings back all seven results with no close matches.
 */
package com.elvotec.main.srp.ui

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import org.junit.After
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w360dp-h4000dp")
class SrpFiltersTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /**
     * Polls for an exact text for up to twenty seconds, since counts update after the stub server
     * answers.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Only one Austin rental has studios; the others show as close matches with other beds. */
    @Test
    fun filtersCountNarrowTheListShowCloseMatchesAndClear() {
        openSearchTab(AUSTIN)
        waitForText("7 properties")

        compose.onNodeWithText("Filters").performClick()
        // The sheet's button previews how many properties the current filters would show before
        // they are applied.
        waitForText("View 7 properties")
        // Scrolled into view first, because the Studio option may sit below the visible part of
        // the sheet.
        compose.onNodeWithText("Studio").performScrollTo().performClick()
        waitForText("View 1 property")
        compose.onNodeWithTag("view_properties", useUnmergedTree = true).performClick()

        waitForText("1 property")
        waitForText("Different beds")

        // The button label carries the number of active filters, one here.
        compose.onNodeWithText("Filters (1)", substring = true).performClick()
        waitForText("View 1 property")
        // Clearing resets the preview to all seven before the list is reloaded.
        compose.onNodeWithTag("Clear").performClick()
        waitForText("View 7 properties")
        compose.onNodeWithTag("view_properties", useUnmergedTree = true).performClick()
        waitForText("7 properties")
        compose.onNodeWithText("Different beds").assertDoesNotExist()
    }
}
