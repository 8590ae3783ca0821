/*
 * Shows the total-price or fees badge for a property. TotalCostAndFeesContent maps each
 * PropertyTotalPriceType value to one of three composables and tags each one for tests using the
 * caller's prefix. TotalPrice draws a check icon with text that is clickable only when a callback
 * is given. FeesMayApplyLink is text that can always be clicked. The private contact-for-info
 * variant is plain text with no click handling.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.PropertyTotalPriceType

@Composable
fun TotalCostAndFeesContent(
    onViewFeesClick: () -> Unit,
    testTagPrefix: String,
    totalPriceType: PropertyTotalPriceType,
) {
    // Each enum value has its own branch; NONE emits no UI at all, so the caller gets no badge for
    // that case.
    when (totalPriceType) {
        PropertyTotalPriceType.TOTAL_PRICE -> {
            TotalPrice(
                text = stringResource(id = R.string.total_cost_view_fees),
                onClick = onViewFeesClick,
                modifier = Modifier.semantics(false) {
                    // The caller's prefix keeps tags distinct across instances; for example,
                    // prefix "preview" yields "preview_total_price_badge".
                    testTag = "${testTagPrefix}_total_price_badge"
                }
            )
        }

        PropertyTotalPriceType.TOTAL_PRICE_NO_CALCULATOR -> {
            // Same badge as above, but onClick is null, so TotalPrice leaves the text inert and
            // onViewFeesClick is never wired for this case.
            TotalPrice(
                text = stringResource(id = R.string.total_price),
                onClick = null,
                modifier = Modifier.semantics(false) {
                    testTag = "${testTagPrefix}_total_price_badge"
                }
            )

        }

        PropertyTotalPriceType.FEES_MAY_APPLY -> {
            FeesMayApplyLink(
                text = stringResource(id = R.string.fees_may_apply_view_fees),
                onClick = onViewFeesClick,
                modifier = Modifier.semantics(false) {
                    // This suffix is the same one the contact-for-info branch below uses, so tests
                    // see one tag for both cases.
                    testTag = "${testTagPrefix}_fees_may_apply_badge"
                },
            )
        }

        PropertyTotalPriceType.NON_ZILLOW -> {
            // Takes no callback; this case only shows fixed resource text.
            FeesMayApplyContactForInfo(
                modifier = Modifier.semantics(false) {
                    testTag = "${testTagPrefix}_fees_may_apply_badge"
                }
            )
        }

        PropertyTotalPriceType.NONE -> Unit
    }
}

@Composable
fun TotalPrice(
    onClick: (() -> Unit)?,
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.rentSubheader3,
    lineHeight: TextUnit = 20.sp,
    color: Color = componentColor.navigationBarButton
) {
    // semantics(false) does not merge descendants, so the icon and text stay separate semantics
    // nodes. The Row adds its own fixed testTag after the caller's modifier chain.
    Row(
        modifier = modifier.semantics(false) {
            testTag = "pdp_floor_plans_section_fees_may_apply_btn"
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services; it
        // uses the same tint as the text.
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = color
        )
        Text(
            text = text,
            modifier = if (onClick == null) {
                Modifier
            } else {
                Modifier.noRippleClickable(onClick)
            },
            color = color,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle
        )
    }
}

@Composable
fun FeesMayApplyLink(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.rentSubheader3,
    lineHeight: TextUnit = 20.sp,
    color: Color = componentColor.navigationBarButton,
    text: String,
    onClick: () -> Unit,
) {
    // Unlike TotalPrice there is no icon and onClick cannot be null, so this text is always
    // clickable.
    Text(
        text = text,
        modifier = modifier
            .noRippleClickable(onClick),
        color = color,
        lineHeight = lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyle
    )
}

@Composable
private fun FeesMayApplyContactForInfo(
    modifier: Modifier = Modifier,
) {
    // Uses navigationBarForeground instead of the navigationBarButton color the clickable variants
    // default to, which sets this non-interactive text apart.
    Text(
        text = stringResource(id = R.string.fees_may_apply_contact_for_info),
        modifier = modifier,
        color = componentColor.navigationBarForeground,
        lineHeight = 20.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.rentSubheader3
    )
}

@Preview
@Composable
private fun PreviewTotalCostAndFeesContent(
    @PreviewParameter(ContentPropertyTypeProvider::class) type: PropertyTotalPriceType,
) {
    // PreviewParameter renders one preview for each value that ContentPropertyTypeProvider
    // supplies, so every branch of the when can be seen.
    PreviewAppTheme {
        TotalCostAndFeesContent(
            onViewFeesClick = {},
            testTagPrefix = "preview",
            totalPriceType = type
        )
    }
}
