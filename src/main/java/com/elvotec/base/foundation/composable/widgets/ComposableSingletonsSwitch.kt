/*
 * Holds one composable lambda that shows a "RentToggle" label above four RentToggle instances, one
 * for each pairing of checked and enabled. Every change callback is empty, so tapping a toggle
 * never changes what it shows.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSwitch {
    @JvmField
    val lambda273179454: @Composable () -> Unit = @Composable {
        // The column pads 40 dp on every side, puts 20 dp between children and centres them
        // horizontally.
        Column(
            modifier = Modifier.padding(40.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("RentToggle")

            RentToggle(
                checked = true,
                onCheckedChanged = {},
            )

            RentToggle(
                checked = false,
                onCheckedChanged = {},
            )

            // The first two toggles omit enabled, so they use RentToggle's own default for it.
            RentToggle(
                checked = true,
                enabled = false,
                onCheckedChanged = {},
            )

            RentToggle(
                checked = false,
                enabled = false,
                onCheckedChanged = {},
            )
        }
    }
}
