/*
 * Renders one floor plan unit as a row of four equal-width columns: unit id, rent, minimum square
 * footage and availability date. FloorPlanUnitRow pulls each field from the unit and hands it to
 * UnitIdTextView or NormalText. Both helpers apply weight(1f) through RowScope, so they can only
 * be called inside a Row. Missing values fall back to empty strings or localized placeholders.
 * UnitIdTextView keeps layout-driven state keyed by unitId.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.FloorPlanUnit

import java.time.format.DateTimeFormatter

@Composable
fun FloorPlanUnitRow(unit: FloorPlanUnit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {

        // Only the presence of a coupon decides the deal icon. A null unitId shows as blank but
        // still takes up its column.
        UnitIdTextView(unit.unitId ?: "", unit.coupon != null)
        // A null rent shows the "contact for price" string, in the subheader style rather than the
        // body style.
        NormalText(unit.rent ?: stringResource(R.string.contact_for_price), style = MaterialTheme.typography.rentSubheader3)
        NormalText(unit.minSqft?.let { toSqft(it) } ?: "")
        // End alignment puts the date at the right edge, while the other NormalText columns use
        // the centered default.
        NormalText(getAvailableDate(unit), textAlign = TextAlign.End)
    }
}

@Composable
private fun RowScope.UnitIdTextView(unitId: String, showDealIcon: Boolean) {
    // Balanced phrase-level line breaking with automatic hyphens keeps a wrapped unit id split
    // into even lines.
    val style = MaterialTheme.typography.rentBody3.copy(
        lineBreak = LineBreak.Paragraph.copy(strategy = LineBreak.Strategy.Balanced, wordBreak = LineBreak.WordBreak.Phrase),
        hyphens = Hyphens.Auto,
    )
    // Keying on unitId resets the shrunken font when the same composable shows a different unit.
    var textStyle by remember(unitId) { mutableStateOf(style) }
    // This flag is also keyed on unitId, so a new id starts left-aligned again.
    var isMultiline by remember(unitId) { mutableStateOf(false) }

    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showDealIcon) {
            Icon(
                painter = painterResource(R.drawable.ic_promotion_alt),
                contentDescription = stringResource(R.string.special_offer),
                modifier = Modifier.size(14.dp),
                tint = componentColor.dealCouponIcon,
            )
        } else {
            // The spacer matches the icon's 14dp, so ids line up across rows with and without a
            // deal.
            Spacer(Modifier.size(14.dp))
        }
        Text(text = unitId,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = if (isMultiline) {
                TextAlign.Center
            } else {
                TextAlign.Start
            },
            // Center wrapped text, and shrink the font once if it needs more than two lines
            onTextLayout = {
                if (it.lineCount > 1 && !isMultiline) {
                    // Nothing resets this flag for the same unitId, so the id stays centered even
                    // if the smaller font later fits on one line.
                    isMultiline = true
                }
                if (it.lineCount > 2 && textStyle.fontSize == style.fontSize) {
                    // The equality check against the base size allows only one shrink. For
                    // example, a 16sp base becomes 12sp, the check then fails, and no further
                    // shrinking happens.
                    textStyle = style.copy(fontSize = style.fontSize.times(.75))
                }
            },
            style = textStyle)
    }


}

@Composable
private fun getAvailableDate(unit: FloorPlanUnit): String {
    // When isAvailable is true, it wins over any dateAvailable, and a null isAvailable counts as
    // false.
    return when {
        // Otherwise the date is formatted with the "MMM d" pattern in the default locale, for
        // example "Mar 5". A null date shows the N/A string.
        unit.isAvailable ?: false -> stringResource(R.string.today)
        else -> unit.dateAvailable?.format(DateTimeFormatter.ofPattern("MMM d")) ?: stringResource(R.string.na)
    }
}

@Composable
private fun RowScope.NormalText(
    text: String,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle = MaterialTheme.typography.rentBody3,

    ) {
    // Each cell gets the same weight as the id column, so all four columns split the width
    // equally.
    Text(
        text = text,
        modifier = Modifier.weight(1f),
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        style = style,
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewFloorPlanUnitRow(@PreviewParameter(FloorPlanUnitProvider::class) unit: FloorPlanUnit) {
    PreviewAppTheme {
        // FloorPlanUnitProvider supplies the units, and one preview is rendered for each unit.
        FloorPlanUnitRow(unit)
    }
}
