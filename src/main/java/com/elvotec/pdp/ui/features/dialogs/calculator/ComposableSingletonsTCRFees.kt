/*
 * Builds one preview column of five Fee rows, each rendering a single TCRCalculatorFee with two
 * callbacks that do nothing. The rows start from a plain fee that has only a name and an amount,
 * then add one input at a time. The additions are a terms string, then a FeeCounter, then a line
 * list with differing amounts, a true flag and a last field of 2, and finally long text in the
 * name and lines.
 */
package com.elvotec.pdp.ui.features.dialogs.calculator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvotec.domain.model.FeeAmount
import com.elvotec.domain.model.FeeCounter
import com.elvotec.pdp.presentation.features.TCRCalculatorFee

// Preview content showing single fee rows in various configurations.
@Suppress("PropertyName", "ObjectPropertyName")
internal object `ComposableSingletons$TCRFeesKt` {

    /**
     * As in the card preview, padding before background keeps the surface colour inside the 20 dp
     * margin, and spacedBy adds 20 dp only between rows.
     */
    internal val `lambda$-42786584`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(20.dp).background(color = MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.spacedBy(space = 20.dp)
        ) {
            // Baseline row with no lines, no terms and no counter. Its amounts are equal at 50.00
            // with no text, and its last two fields are false and 0.
            Fee(
                TCRCalculatorFee(
                    "",
                    "",
                    "Application Fee",
                    null,
                    null,
                    FeeAmount(
                        null,
                        50.00,
                        50.00
                    ),
                    null,
                    false,
                    0
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
            // Same as the baseline except for the added terms string.
            Fee(
                TCRCalculatorFee(
                    "",
                    "",
                    "Application Fee",
                    null,
                    "This is a sample terms",
                    FeeAmount(
                        null,
                        50.00,
                        50.00
                    ),
                    null,
                    false,
                    0
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
            // Adds FeeCounter(0, 5) to the previous row, while the flag and last field stay false
            // and 0.
            Fee(
                TCRCalculatorFee(
                    "",
                    "",
                    "Application Fee",
                    null,
                    "This is a sample terms",
                    FeeAmount(
                        null,
                        50.00,
                        50.00
                    ),
                    FeeCounter(
                        0,
                        5
                    ),
                    false,
                    0
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
            // The amounts now differ, at 50.00 and 100.00, and the row also carries a line list,
            // true and 2.
            Fee(
                TCRCalculatorFee(
                    "",
                    "",
                    "Application Fee",
                    listOf("Based on usage"),
                    "This is a sample terms",
                    FeeAmount(
                        null,
                        50.00,
                        100.00
                    ),
                    FeeCounter(
                        0,
                        5
                    ),
                    true,
                    2
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
            // Long name and a two-entry line list whose second entry is long, with amounts of
            // 5000.00 and 50000.00 and true and 1 in the last two fields.
            Fee(
                TCRCalculatorFee(
                    "",
                    "",
                    "This is a very long name to see how it behaves in the layout",
                    listOf(
                        "",
                        "Very long disclaimer to check behavior in layout when breaking lines"
                    ),
                    "This is a sample terms",
                    FeeAmount(
                        null,
                        5000.00,
                        50000.00
                    ),
                    FeeCounter(
                        0,
                        5
                    ),
                    true,
                    1
                ),
                { _, _ -> },
                { _, _, _ -> }
            )
        }
    }
}
