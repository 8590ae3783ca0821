package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton

/**
 * Limits the results to properties with a move-in deal. Each tap reports the opposite of
 * [withDeals], so the caller must store it for the button to toggle.
 */
@Composable
fun ColumnScope.MoveInSpecialFilter(
    withDeals: Boolean,
    onWithDealsChanged: (Boolean) -> Unit,
) = Filter(title = stringResource(R.string.filter_move_in_special), titleTestTag = "Move-in specials") {
    RentSelectableButton(
        selected = withDeals,
        text = stringResource(R.string.specials),
        buttonTextTestTag = "filter_with_deals",
        shape = RoundedCornerShape(4.dp),
        onSelect = remember(onWithDealsChanged, withDeals) { { onWithDealsChanged(!withDeals) } },
    )
}
