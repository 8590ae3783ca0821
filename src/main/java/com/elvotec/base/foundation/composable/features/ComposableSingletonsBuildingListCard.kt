/*
 * Holds composable lambdas that show BuildingListCard for previewBuilding, once as defined and
 * once with hasTotalCostWithFees set to true, plus a row-scoped available-units label.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig

/**
 * The RowScope receiver means this can only run as row content.
 */
internal val `lambda-354367405`: @Composable RowScope.() -> Unit = {
    RentPrimaryButtonTextBig(
        stringResource(
            R.string.building_view_available_units
        )
    )
}
/**
 * Empty lambdas for every callback leave the card without any interaction.
 */
internal val `lambda-1320127739`: @Composable () -> Unit = {
    BuildingListCard(previewBuilding, {}, {}, {}, Modifier, {}, RectangleShape)
}
internal val `lambda-642500444`: @Composable () -> Unit = {
    // Preview building with only its tenth property changed to true
    val building = previewBuilding.run {
        // copy leaves previewBuilding itself unchanged for the card above.
        copy(hasTotalCostWithFees = true)
    }
    BuildingListCard(building, {}, {}, {}, Modifier, {}, RectangleShape)
}
