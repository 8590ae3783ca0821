/*
 * Builds one preview column that stacks four calculator cards from hand-written fee data. Each
 * card pairs a card model with two callbacks, taking two and three arguments, that ignore their
 * input. The model is built from a title string resource, three lists of TCRCalculatorFee and an
 * optional Cost total. The cards differ only in which lists hold fees and whether a total is
 * given. They cover a card with a title and total only, a card with fees in the first two lists,
 * and an additional-fees card with no total.
 */
package com.elvotec.pdp.ui.features.dialogs.calculator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.domain.model.Cost
import com.elvotec.domain.model.FeeAmount
import com.elvotec.domain.model.FeeCounter
import com.elvotec.pdp.presentation.features.TCRCalculatorCard
import com.elvotec.pdp.presentation.features.TCRCalculatorFee

// Preview content showing calculator cards with and without fees.
@Suppress("PropertyName", "ObjectPropertyName")
internal object `ComposableSingletons$TCRCardKt` {

    /**
     * Padding is applied before background, so the surface colour fills only the area inside the
     * 20 dp margin. spacedBy puts 20 dp between cards, but none before the first card or after the
     * last.
     */
    internal val `lambda$1486711973`: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .background(color = MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.spacedBy(space = 20.dp)
        ) {
            // Monthly card with all three lists empty, which leaves only the title and the total.
            // The total's amount has no text and the two numbers 2369.00 and 3665.00.
            TCRCalculatorCard(
                TCRCalculatorCard(
                    stringResource(id = R.string.monthly_rent_and_fees),
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    Cost(
                        "Estimated monthly total",
                        FeeAmount(
                            null,
                            2369.00,
                            3665.00
                        )
                    )
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
            // The inner call builds the model, and the outer call renders it with callbacks that
            // ignore their arguments. Here the first list holds three fees and the second list
            // holds one. The amounts vary in form: two fees give two numbers, with the rent's
            // numbers differing and the cable fee's matching at 70.00, and the unit rent gives
            // only the text "Varies", with both numbers null. Only the pet fee has a FeeCounter,
            // (0, 2), along with true and 1 in its last two fields.
            TCRCalculatorCard(
                TCRCalculatorCard(
                    stringResource(id = R.string.monthly_rent_and_fees),
                    listOf(
                        TCRCalculatorFee(
                            "",
                            "",
                            "Monthly base rent",
                            listOf("Based on 12-month lease"),
                            null,
                            FeeAmount(null, 2369.00, 3665.00),
                            null,
                            false,
                            0
                        ),
                        TCRCalculatorFee(
                            "",
                            "",
                            "Cable TV and internet services fee",
                            null,
                            "This is the terms for TV Fee",
                            FeeAmount(null, 70.00, 70.00),
                            null,
                            true,
                            0
                        ),
                        TCRCalculatorFee(
                            "",
                            "",
                            "Unit base rent",
                            listOf("Based on usage"),
                            null,
                            FeeAmount("Varies", null, null),
                            null,
                            false,
                            0
                        )
                    ),
                    listOf(
                        TCRCalculatorFee(
                            "",
                            "",
                            "Pet rent ($50 per pet)",
                            null,
                            "This is the terms for Pet Rent",
                            FeeAmount(null, 50.00, 50.00),
                            FeeCounter(0, 2),
                            true,
                            1
                        )
                    ),
                    emptyList(),
                    Cost(
                        "Estimated monthly total",
                        FeeAmount(
                            null,
                            2369.00,
                            3665.00
                        )
                    )
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
            // Additional-fees card with fees only in the third list and a null total. Its one fee
            // has both a one-line list and a terms string, with equal amounts of 25.00.
            TCRCalculatorCard(
                TCRCalculatorCard(
                    stringResource(id = R.string.additional_fees),
                    emptyList(),
                    emptyList(),
                    listOf(
                        TCRCalculatorFee(
                            "",
                            "",
                            "Business office rental",
                            listOf("Based on usage"),
                            "This is the terms for Business office rental",
                            FeeAmount(null, 25.00, 25.00),
                            null,
                            false,
                            0
                        )
                    ),
                    null
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
            // Passes the same arguments as the card above, so the two cards render alike.
            TCRCalculatorCard(
                TCRCalculatorCard(
                    stringResource(id = R.string.additional_fees),
                    emptyList(),
                    emptyList(),
                    listOf(
                        TCRCalculatorFee(
                            "",
                            "",
                            "Business office rental",
                            listOf("Based on usage"),
                            "This is the terms for Business office rental",
                            FeeAmount(null, 25.00, 25.00),
                            null,
                            false,
                            0
                        )
                    ),
                    null
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
        }
    }
}
