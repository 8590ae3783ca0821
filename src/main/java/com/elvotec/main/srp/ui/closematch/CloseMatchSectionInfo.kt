/*
 * Renders the heading block for a close-match results section: a title built from the close-match
 * filter and the optional original filters, then a pluralised property count beneath it. A private
 * preview shows the block inside the preview theme for each theme value the parameter provider
 * yields.
 */
package com.elvotec.main.srp.ui.closematch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Filters
import com.elvotec.domain.usecase.CloseMatchFilter
import com.elvotec.main.srp.presentation.getSectionHeader

import kotlinx.coroutines.flow.StateFlow

/**
 * Stacks the title and count in a column with 12dp padding and 4dp between lines; originalFilters
 * defaults to null and is handed unchanged to getSectionHeader.
 */
@Composable
internal fun CloseMatchSectionInfo(
    count: Int,
    filter: CloseMatchFilter,
    originalFilters: Filters? = null,
) = Column(
    Modifier.padding(12.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp)
) {
    Text(
        text = getSectionHeader(filter, originalFilters),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.rentH7
    )
    // The count is passed twice: once to pick the plural form by the locale's rules, and once as
    // the format argument, so 42 selects the plural form and is also available to fill a number
    // placeholder.
    Text(
        text = pluralStringResource(id = R.plurals.x_properties, count = count, count),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.rentBody3
    )
}

@Preview
@Composable
private fun CloseMatchSectionInfoPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) =
    PreviewAppTheme(darkMode) {
        // Uses sample values: 42 properties, the CutoffAndPet filter and default Filters.
        CloseMatchSectionInfo(
            42,
            CloseMatchFilter.CutoffAndPet,
            Filters()
        )
    }
