/*
 * Holds one shared button-content lambda that shows the localized update label, built once at top
 * level so every caller reuses the same instance.
 */
package com.elvotec.main.saved.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText

@Stable
internal val updateButtonContent: @Composable RowScope.() -> Unit = {
    RentPrimaryButtonText(
        text = stringResource(R.string.update),
    )
}
