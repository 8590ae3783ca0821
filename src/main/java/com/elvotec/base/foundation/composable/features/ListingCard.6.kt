package com.elvotec.base.foundation.composable.features

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ListingInteractionButton
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.theme.rentSubheader4
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingBadge

@Composable
fun AvailabilitySection(listing: Listing) {
    // A positive unit count always shows the "available now" string. A count of zero or less, or a
    // missing count, falls back to unitsAvailableText.
    val availabilityText = listing.unitsAvailable?.let { units ->
        if (units > 0) {
            stringResource(R.string.available_now)
        } else {
            listing.unitsAvailableText
        }
    } ?: listing.unitsAvailableText

    // If neither source gives text, nothing is drawn, so no blank line takes up space.
    if (availabilityText != null) {
        PropertyAvailabilitySection(availabilityText)
    }
}

@Composable
fun PropertyAvailabilitySection(text: String, modifier: Modifier = Modifier) {
    SectionParagraphText(
        text = text,
        modifier = modifier.semantics {
            // Anything that finds this row by tag has to change together with this string.
            testTag = "srp_item_available_units"
        },
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
fun BoxScope.BottomBadge(listingBadge: ListingBadge) {
    // Needs the BoxScope receiver to pin the badge to the parent's bottom-left corner, 16dp in
    // from each edge.
    Box(modifier = Modifier.align(Alignment.BottomStart).padding(start = 16.dp, bottom = 16.dp)) {
        // Only these two badges draw anything. Any other value leaves an empty Box in the corner.
        when (listingBadge) {
            ListingBadge.SENIOR_LIVING -> BottomBadgeRow(
                icon = R.drawable.ic_senior_living,
                text = stringResource(R.string.senior_living)
            )
            ListingBadge.INCOME_RESTRICTED -> BottomBadgeRow(
                icon = R.drawable.ic_fair_housing,
                text = stringResource(R.string.income_restricted)
            )
            else -> {}
        }
    }
}

@Composable
private fun BottomBadgeRow(@DrawableRes icon: Int, text: String) {
    // The background comes before the padding, so the rounded fill also covers the 6dp and 4dp
    // inset around the icon and text.
    Row(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.secondary
        )

        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentSubheader4
        )
    }
}

@Composable
fun InLineShareButton(onClick: () -> Unit) {
    ListingInteractionButton(
        colors = inlineButtonColors(),
        onClick = onClick,
        text = { Text(stringResource(id = R.string.share)) }
    )
}
