/*
 * Shows HD tours as a vertically scrolling list of cards, each with an image, a 3D button over it
 * and the tour name below. Every card shows the same placeholder image, whichever tour it belongs
 * to. A tap on the image or the button reports only the tour's position in hdTours through
 * onClick, so the caller maps that index back to its own list. A preview renders sample tours
 * inside the app theme.
 */
package com.elvotec.gallery.ui.threed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentAsyncImage
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody1
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.ListingHDTour
import com.elvotec.gallery.ui.MediaButton
import com.elvotec.gallery.ui.MediaCard
import kotlinx.coroutines.flow.StateFlow

@Composable
fun HdToursList(
    hdTours: List<ListingHDTour>,
    placeholder: ListingPhoto?,
    onClick: (index: Int) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Index is the item's position in hdTours, so the first tour reports 0 and the fourth
        // reports 3.
        itemsIndexed(
            items = hdTours,
        ) { index, hdTour ->
            MediaCard {
                // Box draws later children on top, so MediaButton sits over the image, and
                // children without their own alignment sit at the top-left corner.
                Box(contentAlignment = Alignment.TopStart) {
                    // Both this image and the button call onClick with the same index, so either
                    // tap has the same effect.
                    RentAsyncImage(
                        model = placeholder,
                        contentDescription = hdTour.name ?: stringResource(R.string.photo_no_caption),
                        modifier = Modifier
                            .fillMaxSize()
                            .noRippleClickable { onClick(index) },
                        placeHolderHeight = 230.dp,
                        imageScale = ContentScale.FillWidth,
                    )

                    MediaButton(icon = R.drawable.ic_three_dee) { onClick(index) }
                }

                // Padding is applied only to the text, so the bottom 28 dp of space stays inside
                // the card.
                Text(
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 28.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    text = hdTour.name ?: stringResource(R.string.hdTour_default_title),
                    style = MaterialTheme.typography.rentBody1,

                    )
            }
        }
    }
}

@Preview
@Composable
private fun HdToursListPreview(@PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>) {
    // Four named sample tours fill the list.
    val hdTours = listOf(
        ListingHDTour("https://my.matterport.com/show/?m=9kmbKVTm1Hp&brand=0", "S1- Furnished"),
        ListingHDTour("https://my.matterport.com/show/?m=TftW9FTyUZP&brand=0", "A5 - Furnished"),
        ListingHDTour("https://my.matterport.com/show/?m=7vE5CcaxBD3&brand=0", "B2 - Furnished"),
        ListingHDTour("https://my.matterport.com/show/?m=g8g5NFshHjS&brand=0", "B3 - Furnished"),

        )
    // The preview takes each AppTheme flow that DarkModeProvider supplies and renders the list
    // once for each.
    PreviewAppTheme(flow) {
        HdToursList(
            hdTours = hdTours,
            placeholder = null,
            onClick = { _ -> }
        )
    }
}
