/*
 * Draws a placeholder version of one home feed section while its content is not yet shown.
 * LoadingFeedSection stacks a real section title, a loading text box, a horizontal row of five
 * LoadingHomeFeedCard placeholders and a divider. The title is resolved from the given
 * HomeFeedIdentifier. Nothing else depends on data, and no state is kept. The preview renders a
 * single card inside PreviewAppTheme.
 */
package com.elvotec.main.home.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.widgets.LoadingTextBox
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader1
import com.elvotec.main.home.presentation.HomeFeedIdentifier

@Composable
fun LoadingFeedSection(sectionIdentifier: HomeFeedIdentifier) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The title is real text resolved through the identifier's string resource, so only the
        // content beneath it is a placeholder.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 0.dp),
            text = stringResource(id = sectionIdentifier.getSectionTitle()),
            style = MaterialTheme.typography.rentSubheader1,
            color = MaterialTheme.colorScheme.onSurface,
        )

        // A fixed 18dp-high box stands in for a line of text under the title, with a 12dp start
        // inset like the title's.
        LoadingTextBox(
            modifier = Modifier
                .width(100.dp)
                .padding(start = 12.dp, top = 4.dp, bottom = 2.dp),
            height = 18.dp
        )

        Spacer(modifier = Modifier.height(24.dp))

        // contentPadding insets only the first and last cards by 12dp so they line up with the
        // title, while spacedBy adds 12dp between cards.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(horizontal = 12.dp),
        ) {
            // The count is fixed at five whatever the section will later contain.
            items(5) { LoadingHomeFeedCard() }
        }

        // The 24dp vertical padding puts equal space above and below the divider that ends the
        // section.
        RentDivider(modifier = Modifier.padding(horizontal = 12.dp, vertical = 24.dp))
    }
}

/**
 * The card is left empty on purpose. Its fixed 276 by 439 dp size, 4dp corners and 1dp outline are
 * enough to mark the slot a feed card will fill. Zero elevation leaves the border as its only
 * edge.
 */
@Composable
internal fun LoadingHomeFeedCard() {
    Card(
        modifier = Modifier
            .height(439.dp)
            .width(276.dp),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) {
    }
}

/**
 * Renders one placeholder card in the preview theme for design-time viewing only.
 */
@Preview
@Composable
private fun LoadingHomeFeedCardPreview() {
    PreviewAppTheme {
        LoadingHomeFeedCard()
    }
}
