/*
 * Shows a virtual-tour filter as one titled toggle button. A press reports the opposite of the
 * caller-held selected flag.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton

@Composable
fun ColumnScope.VirtualTourFilter(selected: Boolean, onSelectValue: (Boolean) -> Unit) {
    Filter(
        title = stringResource(id = R.string.tour_from_home),
    ) {
        // The button keeps no state of its own, so its look changes only after the caller passes
        // the new value back as selected.
        RentSelectableButton(
            selected = selected,
            text = stringResource(id = R.string.tours_and_videos),
            onSelect = {
                onSelectValue(!selected)
            }
        )
    }
}
