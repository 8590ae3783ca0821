/*
 * Shows the floor plan disclaimer as legal-styled text in the surface-variant color, plus a
 * preview that wraps it in the preview theme.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentLegal
import com.elvotec.domain.model.AppTheme

import kotlinx.coroutines.flow.StateFlow

/**
 * Takes no parameters, so its output depends only on the string resource and the current
 * MaterialTheme.
 */
@Composable
internal fun FloorPlansFooter() {
    Text(
        text = stringResource(id = R.string.floor_plans_disclaimer),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.rentLegal
    )
}

/**
 * Renders the footer once for each theme value the provider supplies.
 */
@Composable
private fun FloorPlansFooterPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        FloorPlansFooter()
    }
}
