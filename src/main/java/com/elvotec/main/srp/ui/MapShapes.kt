/*
 * Draws map markers and a status label with Compose. MapMarkerPin turns a MapMarkerMode into
 * either a price pill (for Selected and Price) or a small dot (for Dot). The pill picks its
 * container, text and badge colors by checking selected before seen, and only a selected pill asks
 * for the arrow variant of its shape. MapStatusPill is a separate single-line label, and the two
 * previews render these pieces inside PreviewAppTheme.
 */
package com.elvotec.main.srp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.pillButtonShape
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentSubheader4

/**
 * The Selected branch passes seen as false, but this does not change the result, because PricePill
 * checks selected first.
 */
@Composable
fun MapMarkerPin(mode: MapMarkerMode) {
    when (mode) {
        is MapMarkerMode.Selected -> PricePill(
            text = mode.text,
            selected = true,
            seen = false,
            showBadge = mode.showBadge,
        )

        is MapMarkerMode.Price -> PricePill(
            text = mode.text,
            selected = false,
            seen = mode.seen,
            showBadge = mode.showBadge,
        )

        is MapMarkerMode.Dot -> DotPin(seen = mode.seen)
    }
}

@Composable
private fun PricePill(
    text: String,
    selected: Boolean,
    seen: Boolean,
    showBadge: Boolean,
) {
    // All three color choices use the same order. A selected pill gets the callout colors even if
    // it is also seen, a seen pill gets the seen colors, and any other pill gets the defaults.
    val container = when {
        selected -> componentColor.mapMarkerBackgroundCallout
        seen -> componentColor.mapMarkerBackgroundSeen
        else -> componentColor.mapMarkerBackgroundDefault
    }
    val textColor = when {
        selected -> componentColor.mapMarkerTextCallout
        seen -> componentColor.mapMarkerTextSeen
        else -> componentColor.mapMarkerTextDefault
    }
    val badgeColor = when {
        selected -> componentColor.mapMarkerDealIconCallout
        seen -> componentColor.mapMarkerDealIconSeen
        else -> componentColor.mapMarkerDealIconDefault
    }


    // The graphicsLayer clip comes before background, so the fill is painted only inside the
    // marker shape. The padding and the 24dp minimum width are applied inside that clipped area.
    Box(
        modifier = Modifier
            .graphicsLayer {
                clip = true
                // The corner is always 14dp, and the showArrow flag follows selected, so only the
                // selected pill gets the arrow variant of the shape.
                shape = mapPriceMarkerShape(corner = 14.dp, showArrow = selected)
            }
            .background(container)
            .padding(start = 6.dp, top = 0.dp, end = 6.dp, bottom = 7.dp)
            .defaultMinSize(minWidth = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // spacedBy adds its 4dp gap only between children, so when there is no badge the text sits
        // alone with no extra space.
        Row(
            modifier = Modifier.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showBadge) {
                // The 10dp promotion icon is tinted with badgeColor, so it changes color along
                // with the pill's state, and it carries a localized content description.
                Icon(
                    painter = painterResource(id = R.drawable.ic_promotion_alt),
                    contentDescription = stringResource(id = R.string.special_offer),
                    modifier = Modifier.size(10.dp),
                    tint = badgeColor,
                )
            }
            Text(
                text = text,
                color = textColor,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                style = MaterialTheme.typography.rentSubheader4,
            )
        }
    }
}

@Composable
private fun DotPin(seen: Boolean) {
    // A dot has no selected state, so only seen picks its fill, from the same background colors
    // the pill uses.
    val bg = if (seen) {
        componentColor.mapMarkerBackgroundSeen
    } else {
        componentColor.mapMarkerBackgroundDefault
    }
    // This is a 14dp circle. The 2dp border is drawn after the fill in the same circle shape, so
    // the border color stays the same while the fill changes with seen.
    Box(
        modifier = Modifier
            .size(14.dp)
            .background(bg, CircleShape)
            .border(width = 2.dp, color = componentColor.mapMarkerBorder, shape = CircleShape),
    )
}

/**
 * One CornerSize object is reused for all four corners, so, for example, 14.dp gives every corner
 * the same 14dp radius.
 */
private fun mapPriceMarkerShape(corner: Dp, showArrow: Boolean): MapPriceMarkerShape {
    val c = androidx.compose.foundation.shape.CornerSize(corner)
    return MapPriceMarkerShape(showArrow, c, c, c, c)
}

/**
 * Pill-shaped single-line status label.
 */
@Composable
fun MapStatusPill(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    textColor: Color = MaterialTheme.colorScheme.surfaceVariant,
) {
    // background comes before padding, so the pill color also covers the 16dp by 6dp padding. Text
    // that is too long is cut to one line ending in an ellipsis.
    Text(
        text = text,
        modifier = modifier
            .background(backgroundColor, pillButtonShape)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        color = textColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.rentBody3,
    )
}


@Composable
@Preview(showBackground = true)
private fun MapStatusPillPreview() {
    PreviewAppTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            MapStatusPill(text = "April")
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF22262A)
private fun MapMarkerPinPreview() {
    // The dark preview shows, from top to bottom, the selected pill, a default pill, a seen pill
    // and a dot that uses its default arguments.
    PreviewAppTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            MapMarkerPin(MapMarkerMode.Selected("$1,679"))
            MapMarkerPin(MapMarkerMode.Price("$1,679"))
            MapMarkerPin(MapMarkerMode.Price("$1,679", seen = true))
            MapMarkerPin(MapMarkerMode.Dot())
        }
    }
}
