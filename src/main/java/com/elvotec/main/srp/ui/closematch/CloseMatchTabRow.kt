/*
 * Draws a horizontally scrolling row of rounded cards, one for each close-match option, showing a
 * title and a property count. The title comes from getTitle using the option's filter and the
 * optional originalFilters. Tapping a card passes the option and that same title to onSelect. The
 * caller owns the selection: the row only compares each index with selectedIndex and styles that
 * card.
 */
package com.elvotec.main.srp.ui.closematch

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Filters
import com.elvotec.main.srp.presentation.getTitle
import com.elvotec.main.srp.presentation.CloseMatchOption

import kotlinx.coroutines.flow.StateFlow

/**
 * Stateless: a tap only calls onSelect, so selectedIndex must change in the caller before the
 * highlight moves.
 */
@Composable
fun CloseMatchTabRow(
    containerColor: Color = Color.Unspecified,
    options: List<CloseMatchOption>,
    onSelect: (CloseMatchOption, String) -> Unit,
    originalFilters: Filters? = null,
    selectedIndex: Int = 0
) {
    // The indicator and divider are set to empty lambdas, so the selected tab is marked only by
    // the card's border, text style and the icon below it.
    PrimaryScrollableTabRow(
        selectedTabIndex = selectedIndex,
        containerColor = containerColor,
        edgePadding = 12.dp,
        divider = { },
        indicator = { },
        tabs = {
            options.forEachIndexed { index, option ->
                val selected = index == selectedIndex

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CompositionLocalProvider(
                        LocalContentColor provides MaterialTheme.colorScheme.onSurface
                    ) {

                        // The title is computed once per card, so the text shown and the string
                        // sent to onSelect always match.
                        val title = getTitle(
                            option.filter,
                            originalFilters
                        )

                        // The end padding comes first, so the gap sits outside the clickable area.
                        // With three options, indices 0 and 1 get an 8dp gap and index 2 gets
                        // none. Clip comes before clickable so the touch ripple stays inside the
                        // 12dp rounded shape. The final 8dp padding is inner spacing.
                        Column(
                            modifier = Modifier
                                .padding(end = if (options.lastIndex != index) 8.dp else 0.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .clickable(
                                    role = Role.Tab,
                                    onClick = { onSelect(option, title) }
                                )
                                .background(
                                    color = MaterialTheme.colorScheme.surface,
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .border(
                                    width = 2.dp,
                                    color = when (selected) {
                                        // The selected card's border uses the same surfaceVariant
                                        // colour as the indicator icon beneath it.
                                        true -> MaterialTheme.colorScheme.surfaceVariant
                                        false -> MaterialTheme.colorScheme.outline
                                    },
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .padding(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = title,
                                color = MaterialTheme.colorScheme.onSurface,
                                lineHeight = 20.sp,
                                style = when (selected) {
                                    // Only the selected title uses the subheader style, and the
                                    // others use the body style.
                                    true -> MaterialTheme.typography.rentSubheader3
                                    false -> MaterialTheme.typography.rentBody3
                                }
                            )

                            // option.count is used twice: count picks the plural form and the
                            // vararg fills the number into the string.
                            Text(
                                text = pluralStringResource(
                                    id = R.plurals.close_match_property_count,
                                    count = option.count,
                                    option.count
                                ),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                lineHeight = 18.sp,
                                style = MaterialTheme.typography.rentBody4
                            )
                        }

                        when (selected) {
                            true -> {
                                // The icon is nudged up by 1dp so it overlaps the card's bottom
                                // border.
                                Icon(
                                    modifier = Modifier
                                        .offset(y = (-1).dp),
                                    painter = painterResource(R.drawable.ic_close_match_indicator),
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.surfaceVariant
                                )
                            }

                            false -> {
                                // Unselected cards get a fixed 11dp spacer in place of the icon.
                                Spacer(modifier = Modifier.size(11.dp))
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * The preview renders each theme from DarkModeProvider.
 */
@Preview
@Composable
private fun CloseMatchTabRowPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        // With an empty list no tabs are drawn, so the preview shows only the empty row container
        // in each theme.
        CloseMatchTabRow(
            options = emptyList(),
            onSelect = { _, _ -> }
        )
    }
}
