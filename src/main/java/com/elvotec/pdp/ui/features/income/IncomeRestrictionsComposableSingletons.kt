/*
 * Supplies two composable lambdas that render the income UI with a fixed sample Listing:
 * lambda1190630137 shows IncomeBannersSection with two specialties, empty click handlers and a
 * light-grey, 16dp-padded background. lambda536269108 shows IncomeRestrictionScreen with three
 * IncomeRestrictions entries and empty PaddingValues. The second argument of those entries covers
 * a plain value, null and a value ending in "+".
 */
package com.elvotec.pdp.ui.features.income

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elvotec.domain.model.IncomeRestrictions
import com.elvotec.domain.model.Listing

/**
 * Each property is built once when the object is first used and can be invoked from any composable
 * context.
 */
object IncomeRestrictionsComposableSingletons {
    val lambda1190630137: @Composable () -> Unit = {
              com.elvotec.pdp.ui.features.income.IncomeBannersSection(
                listing = Listing(
                    id = "id",
                    specialties = listOf("Income Restricted", "Senior Living"),
                ),
                onIncomeRestrictionsClick = {

                },
                onAddressClick = { },
                modifier = Modifier
                    .background(Color.LightGray)
                    .padding(16.dp)
            )
    }
    val lambda536269108: @Composable () -> Unit = {
        IncomeRestrictionScreen(
            listing = Listing(
                id = "id",
                specialties = listOf("Income Restricted", "Senior Living"),
                incomeRestrictions = listOf(
                    IncomeRestrictions("$30,000", "01"),
                    IncomeRestrictions("$60,000", null),
                    IncomeRestrictions("$80,000", "03+"),
                ),
            ),
            paddingValues = PaddingValues(),
        )
    }
}
