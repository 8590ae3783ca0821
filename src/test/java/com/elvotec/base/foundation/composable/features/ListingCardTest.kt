/*
 * Renders one list-style listing card with fake actions that record what they are called with. It
 * checks the price, address and bed/bath texts, and that the favourite heart and the Call button
 * each fire once for listing L1.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.AggregatesLowHigh
import com.elvotec.domain.model.Listing
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ListingCardTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun listCardShowsTheListingAndFiresFavouriteAndCall() {
        // beds 2 to 3 and baths 1 to 1 cover both formats: a range is shown as "2-3 bd", and an
        // equal low and high collapse to "1 ba".
        val listing = Listing(
            id = "L1",
            addressFull = "12 Main St, Austin, TX",
            priceText = "$1,450",
            beds = AggregatesLowHigh(2, 3),
            baths = AggregatesLowHigh(1, 1),
        )
        val favourites = mutableListOf<Pair<String, Boolean>>()
        val calls = mutableListOf<String>()
        // The lists build the CALL CTA from the listing; its title is the card's own ("Call").
        val actions = ListingCardActions(
            setFavorite = { l, favourite, _ -> favourites += l.id to favourite },
            ctaFactory = { l, _ -> mapOf(CTAType.CALL to CTAData("Phone", asyncAction = { _, _ -> calls += l.id })) },
        )
        rule.setContent {
            AppTheme { ListListingCard(listing, false, ListingCardType.SRPListCard, actions, onClick = {}) }
        }

        // useUnmergedTree reaches the tagged text nodes inside the card, which merged semantics
        // could otherwise fold into the card's node.
        rule.onNodeWithTag("srp_item_price", useUnmergedTree = true).assertTextEquals("$1,450")
        rule.onNodeWithTag("srp_item_full_address", useUnmergedTree = true).assertTextEquals("12 Main St, Austin, TX")
        rule.onNodeWithTag("srp_item_bed_bath", useUnmergedTree = true).assertTextEquals("2-3 bd • 1 ba")

        // The second argument, false, shows the empty heart; clicking it must request favourite
        // true.
        rule.onNodeWithTag("favoriteHeartEmpty", useUnmergedTree = true).performClick()
        rule.onNodeWithText("Call").performClick()
        // The Call handler is passed as asyncAction, so the test waits for idle to let anything it
        // started finish before checking the lists.
        rule.waitForIdle()
        assertEquals(listOf("L1" to true), favourites)
        assertEquals(listOf("L1"), calls)
    }
}
