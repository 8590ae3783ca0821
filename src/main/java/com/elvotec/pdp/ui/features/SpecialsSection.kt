/*
 * Wraps the given specials data in the shared card container and hands it to SpecialsView for
 * display. The data is passed through untouched, and only the caller's modifier is applied to the
 * card. The preview renders it with mock specials under the selected theme.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.pdp.presentation.features.SpecialsData
import com.elvotec.pdp.ui.features.common.PdpCard
import com.elvotec.pdp.ui.features.common.SpecialsView

import kotlinx.coroutines.flow.StateFlow

@Composable
fun SpecialsSection(
    data: SpecialsData,
    modifier: Modifier = Modifier,
) {
    // The modifier goes to the card, not to the inner view.
    PdpCard(modifier = modifier) {
        SpecialsView(
            data = data,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SpecialsSectionPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) = PreviewAppTheme(darkMode) {
    // Uses the shared mock specials data.
    SpecialsSection(
        data = LocalPreviewUtils.mockSpecialsData,
    )
}
