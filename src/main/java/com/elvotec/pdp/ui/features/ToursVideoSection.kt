/*
 * Shows a listing's HD tours and videos as one horizontally scrolling row of cards below a header,
 * and opens a fullscreen media gallery when a card is tapped. ToursVideoSection stacks the header
 * above the content. ToursVideoContent merges both media lists into one, with HD tours first, and
 * picks the card style by item type. Every tap passes MixedMedia mode and the card's position in
 * that merged list.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingHDTour
import com.elvotec.domain.model.ListingVideo
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.ui.common.MediaGalleryFullscreenActivity
import com.elvotec.gallery.ui.videos.getVideoThumbnail

/**
 * Renders the section inside AppTheme with a sample listing that has both video tours and HD
 * tours, so both card styles appear.
 */
@RentThemePreviews
@Composable
private fun ToursVideoSectionPreview() {
    AppTheme {
        ToursVideoSection(
            PreviewProvider.listing(PreviewProvider.videoTours, PreviewProvider.hdTours),
        )
    }
}

@Composable
fun ToursVideoSection(listing: Listing) {
    Column(modifier = Modifier.padding(vertical = 20.dp)) {
        // A null listing name becomes an empty string, so the description is still formatted, just
        // without a name.
        ToursVideoHeader(listing.name ?: "")
        ToursVideoContent(listing)
    }
}

@Composable
private fun ToursVideoHeader(listingName: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 20.dp)
    ) {
        SectionHeaderText(
            stringResource(id = R.string.tours_and_videos),
            modifier = Modifier
                .padding(bottom = 12.dp)
        )
        SectionParagraphText(
            stringResource(
                id = R.string.feature_tour_video_description,
                listingName
            )
        )
    }
}

@Composable
private fun ToursVideoContent(listing: Listing) {
    val context = LocalContext.current
    // Shared by both card types so they open the same gallery with the same listing; only the
    // index differs between cards.
    val onClickAction = { mode: MediaGalleryMode, index: Int ->
        MediaGalleryFullscreenActivity.start(context, listing, mode, index)
    }

    // HD tours come before videos, and this order sets the gallery index: with 2 HD tours and 3
    // videos, the first video has index 2.
    val allItems = listOf(listing.hdTours, listing.videoTours).flatMap { it.toList() }

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 12.dp,
                bottom = 20.dp
            ),
        contentPadding = PaddingValues(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Nothing is added when the listing has neither HD tours nor videos
        allItems.ifEmpty { null }?.let { mediaList ->
            itemsIndexed(mediaList) { index, item ->
                when (item) {
                    is ListingHDTour -> {
                        // HD tour cards ignore the tour item's own data and show the listing's
                        // first photo and its caption, so with no photos both imageUrl and
                        // subtitle are null.
                        val photo = listing.photos?.firstOrNull()
                        val title = stringResource(id = R.string.hd_tour)
                        val photoUrl = photo?.getUrl(
                            "https://media-cdn.example/\$img_current/t_3x2_webp_xl/",
                            listing.isUnpaid
                        )
                        TourVideoCard(
                            title = title,
                            imageUrl = photoUrl,
                            subtitle = photo?.caption,
                            iconResId = R.drawable.ic_three_dee,
                            onClick = { onClickAction(MediaGalleryMode.MixedMedia, index) }
                        )
                    }

                    is ListingVideo -> {
                        val title = stringResource(id = R.string.video)
                        // Uses the video's position within videoTours, not its merged index;
                        // indexOf returns the first equal entry, so duplicate videos all get the
                        // first match's position.
                        val thumbnail = getVideoThumbnail(item, listing.videoTours.indexOf(item), listing)
                        // When the video has no title, the subtitle falls back to the no-caption
                        // string.
                        TourVideoCard(
                            title = title,
                            imageUrl = thumbnail,
                            subtitle = item.title ?: stringResource(id = R.string.photo_no_caption),
                            iconResId = R.drawable.ic_play_icon,
                            onClick = { onClickAction(MediaGalleryMode.MixedMedia, index) }
                        )
                    }
                }
            }
        }
    }
}
