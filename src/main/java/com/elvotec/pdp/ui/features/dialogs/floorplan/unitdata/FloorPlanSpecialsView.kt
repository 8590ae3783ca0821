/*
 * Renders a column of special offers under a pill-shaped badge. FloorPlanSpecialsView picks the
 * badge text and hands each SpecialCouponData to SpecialCouponItem. SpecialCouponItem shows an
 * optional title, the content and an optional expiry line, with both body lines drawn by
 * ContentText so they share one style. Nothing is remembered between recompositions, so the output
 * depends only on the arguments. A preview function feeds two sample coupons through a theme flow
 * from DarkModeProvider.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentSubheader1
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.AppTheme

import kotlinx.coroutines.flow.StateFlow

@Composable
fun FloorPlanSpecialsView(
    items: List<SpecialCouponData>,
    modifier: Modifier = Modifier,
    sectionTitle: String? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The semantics test tag lets UI tests find the badge. RoundedCornerShape(50) is a
        // percentage, so the corners take half the height and the ends come out fully round.
        Box(
            modifier = Modifier
                .semantics { testTag = "floor_plan_modal_special_deal_badge" }
                .background(
                    color = componentColor.specialsSectionVar1TitleBackground,
                    shape = RoundedCornerShape(50),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The caller's title is used only for a single offer with a non-blank title. For
            // example, one item with sectionTitle "Deal" shows "Deal", while two items, or a null
            // or blank title, fall back to the shared string resource. An empty list with a title
            // also shows that title.
            val title = if (items.size > 1 || sectionTitle.isNullOrBlank()) {
                stringResource(R.string.specials)
            } else {
                sectionTitle
            }
            // Ellipsis with one line keeps a long title from wrapping and stretching the pill.
            Text(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
                text = title,
                color = componentColor.specialsSectionVar1TitleForeground,
                style = MaterialTheme.typography.rentSubheader1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // An empty list renders only the badge. Each item is stacked under it with the parent's
        // 16.dp spacing.
        for (item in items) {
            SpecialCouponItem(item)
        }
    }
}

@Composable
private fun SpecialCouponItem(data: SpecialCouponData) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val couponTitle = data.couponTitle
        // A null or blank title adds no child at all, so the 8.dp spacing is not spent on an empty
        // Text.
        if (!couponTitle.isNullOrBlank()) {
            Text(
                text = couponTitle,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.rentSubheader3,
            )
        }
        // The content has no check and is always drawn, even when it is empty.
        ContentText(data.couponContent)
        val couponExpireDate = data.couponExpireDate
        if (!couponExpireDate.isNullOrBlank()) {
            ContentText(text = couponExpireDate)
        }
    }
}

/**
 * Both body lines go through this so they share one colour and style. The explicit lineHeight of
 * 20.sp takes precedence over the style's own line height.
 */
@Composable
private fun ContentText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier,
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        lineHeight = 20.sp,
        style = MaterialTheme.typography.rentBody3,
    )
}

/**
 * Two items are passed and no section title, so the badge shows the generic resource string.
 */
@Composable
private fun SpecialsSectionPreview(
    @PreviewParameter(DarkModeProvider::class) wrapper: StateFlow<AppTheme>,
) {
    PreviewAppTheme(wrapper) {
        FloorPlanSpecialsView(
            items = listOf(
                SpecialCouponData(
                    couponTitle = "Lease Today, Save Big!",
                    couponContent = "Use code endBeginCoupons95 to save $95 in your first month's rent! Use code endBeginCoupons95 to save $95 in your first month's rent!",
                    couponExpireDate = "Ends 10/31/2024",
                ),
                SpecialCouponData(
                    couponTitle = "Penthouse Package",
                    couponContent = "Penthouse units include $95 in credit!\n\nPenthouse units include $95 in credit!",
                    couponExpireDate = "Ends 12/31/2024",
                ),
            ),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
