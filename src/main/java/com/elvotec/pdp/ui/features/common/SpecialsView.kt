/*
 * Renders a specials section: a pill-shaped title badge above an expandable message. SpecialsView
 * reads its fields from SpecialsData inside run and lays out the badge and the RentExpandableText
 * in a Column spaced 16dp apart. If there is no message, it draws nothing. The preview draws it
 * inside PreviewAppTheme, with the theme state taken from DarkModeProvider.
 */
package com.elvotec.pdp.ui.features.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentExpandableText
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentSubheader1
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AppTheme
import com.elvotec.pdp.presentation.features.SpecialsData

import kotlinx.coroutines.flow.StateFlow

/**
 * Number of message lines shown while collapsed, passed as collapsedMaxLines.
 */
private const val SPECIALS_MESSAGE_MAX_LINES = 5

@Composable
fun SpecialsView(data: SpecialsData, modifier: Modifier = Modifier) {
    data.run {
        // The return leaves SpecialsView itself, because run is inline, so a null message composes
        // nothing even when a title is set.
        specialsMessage ?: return

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Box(
                modifier = Modifier
                    .background(
                        color = componentColor.specialsSectionVar1TitleBackground,
                        shape = RoundedCornerShape(50),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = title?.takeIf { it.isNotBlank() } ?: stringResource(R.string.feature_special_offer),
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
                    color = componentColor.specialsSectionVar1TitleForeground,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.rentSubheader1,
                )
            }

            RentExpandableText(
                text = specialsMessage,
                textColor = MaterialTheme.colorScheme.onSurfaceVariant,
                collapsedMaxLines = SPECIALS_MESSAGE_MAX_LINES,
                modifier = Modifier.padding(top = 12.dp),
                collapsedTextRes = R.string.view_more,
                expandedTextRes = R.string.view_less,
                expandTextColor = MaterialTheme.colorScheme.tertiary,
                textStyle = MaterialTheme.typography.rentBody2,
                expandTextStyle = MaterialTheme.typography.rentSubheader2,
            )
        }
    }
}

@Composable
@Preview
private fun SpecialsSectionPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    // One preview is drawn for each theme value the provider supplies.
    PreviewAppTheme(darkMode) {
        SpecialsView(
            data = PreviewData.specialsData,
        )
    }
}
