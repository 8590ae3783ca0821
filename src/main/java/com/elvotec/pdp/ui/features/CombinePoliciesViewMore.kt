package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentNoRippleTextLink

/**
 * The view more / view less link under a policy of the policies card. Shown only when the policy
 * has more than its collapsed form shows. Expanding also reports onViewMore (tracking); collapsing
 * reports onCollapse, so the page can bring the card's top back into view.
 */
@Composable
fun CombinePoliciesViewMore(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    canExpand: Boolean,
    onCollapse: () -> Unit,
    onViewMore: () -> Unit,
) {
    if (!canExpand) return
    RentNoRippleTextLink(
        text = stringResource(if (expanded) R.string.view_less else R.string.view_more),
        modifier = Modifier.semantics { testTag = "pdp_policies_view_more" },
        onClick = {
            if (expanded) {
                onExpandedChange(false)
                onCollapse()
            } else {
                onExpandedChange(true)
                onViewMore()
            }
        },
    )
}
