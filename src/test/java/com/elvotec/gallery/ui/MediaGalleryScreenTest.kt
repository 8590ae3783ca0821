/*
 * Renders MediaGallery with a state whose tabs come from buildMediaGalleryTabs, then checks the
 * category headers, the counter in each tab and the callbacks. Category names are grouped without
 * regard to case or surrounding spaces, so "exterior" and " Exterior" end up in one Exterior tab.
 * Tapping that tab reports the category through the lambda given to buildMediaGalleryTabs. Tapping
 * a photo reports its index in the whole listing together with the gallery mode.
 */
package com.elvotec.gallery.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo
import com.elvotec.gallery.presentation.FavoriteState
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryUiState
import com.elvotec.gallery.presentation.PhotoCategory
import com.elvotec.gallery.presentation.buildMediaGalleryTabs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MediaGalleryScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun photosAreGroupedByRoomAndATapOpensThatPhotoFullScreen() {
        val listing = Listing(
            id = "L1",
            photos = listOf(
                Photo("p0", caption = "Front", category = "exterior"),
                Photo("p1", caption = "Stove", category = "kitchen"),
                Photo("p2", caption = "Back yard", category = " Exterior"),
            ),
        )
        // Collects each category that the tab builder's callback reports; only the tab tap should
        // add one.
        val tracked = mutableListOf<PhotoCategory>()
        // Set by the open callback to the photo index and mode.
        var opened: Pair<Int, MediaGalleryMode>? = null
        // The tabs as MediaGalleryViewModel builds them for its uiState.
        val uiState = MediaGalleryUiState(listing, FavoriteState.Visible(false), buildMediaGalleryTabs(listing) { tracked += it })
        rule.setContent {
            AppTheme {
                // Only the fifth argument, the open callback, is captured; the other arguments are
                // no-op lambdas or an empty map.
                MediaGallery(uiState, emptyMap(), {}, {}, { index, mode -> opened = index to mode }, {}, {})
            }
        }

        rule.onNodeWithText("Photos (3)").assertIsDisplayed()
        val headers = SemanticsMatcher("category header") {
            // Headers are found by their test tag prefix, in the unmerged tree so that tags inside
            // merged nodes are visible.
            it.config.getOrNull(SemanticsProperties.TestTag).orEmpty().startsWith("photo_category_")
        }
        val tags = rule.onAllNodes(headers, useUnmergedTree = true).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.TestTag] }
        // All photos comes first and is selected; Kitchen precedes Exterior even though an
        // exterior photo is first in the list.
        assertEquals(listOf("photo_category_All photos_selected", "photo_category_Kitchen", "photo_category_Exterior"), tags)
        // The All photos tab counts three photos as 3/3; once the Exterior tab is chosen it shows
        // 2/2.
        rule.onNodeWithText("3/3").assertExists()

        rule.onNodeWithContentDescription("Exterior").performClick()
        rule.onNodeWithText("2/2").assertExists()
        rule.onNodeWithText("3/3").assertDoesNotExist()
        // Back yard is the third photo overall but the second in its tab.
        rule.onNodeWithContentDescription("Back yard").performClick()

        assertEquals(listOf(PhotoCategory.EXTERIOR), tracked)
        // Index 2 is Back yard's position in listing.photos, not its position in the Exterior tab.
        assertEquals(2 to MediaGalleryMode.Photos, opened)
    }
}
