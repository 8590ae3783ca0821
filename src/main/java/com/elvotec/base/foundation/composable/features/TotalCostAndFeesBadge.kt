package com.elvotec.base.foundation.composable.features

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.elvotec.R
import com.elvotec.domain.model.PropertyTotalPriceType

/**
 * The fee badge next to a card's price. Unlike TotalCostAndFeesContent it is not clickable: the
 * whole card opens the property, where the fees can be viewed.
 */
@Composable
fun TotalCostAndFeesBadge(
    totalPriceType: PropertyTotalPriceType,
    modifier: Modifier = Modifier,
) {
    when (totalPriceType) {
        PropertyTotalPriceType.TOTAL_PRICE,
        PropertyTotalPriceType.TOTAL_PRICE_NO_CALCULATOR -> TotalPrice(
            onClick = null,
            text = stringResource(id = R.string.total_price),
            modifier = modifier.semantics { testTag = "card_total_price_badge" },
        )

        PropertyTotalPriceType.FEES_MAY_APPLY,
        PropertyTotalPriceType.NON_ZILLOW -> TotalPrice(
            onClick = null,
            text = stringResource(id = R.string.fees_may_apply),
            modifier = modifier.semantics { testTag = "card_fees_may_apply_badge" },
        )

        PropertyTotalPriceType.NONE -> Unit
    }
}
