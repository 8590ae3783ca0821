/*
 * Provides Compose building blocks for a location search list: a clickable row with an icon, a
 * one-line title and an optional subtitle, plus a section heading and a 1dp divider.
 * LocationSearchItem passes its title and search query to getItemAnnotatedString, which bolds the
 * first case-insensitive match. It derives the title's test tag from its own tag through
 * getSearchItemTextTag. No state is shared between the functions, and the preview at the end
 * renders each piece in light and dark themes.
 */
package com.elvotec.location.ui

import com.elvotec.R
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.base.foundation.theme.rentSubheader4

@Composable
internal fun LocationSearchItem(
    @DrawableRes iconResource: Int,
    title: String?,
    subtitle: String? = null,
    tag: String,
    searchQuery: String? = null,
    onClick: () -> Unit,
) {
    // The row has a fixed height of 64dp. The click has no indication, so no ripple is drawn, and
    // the interaction source is remembered so it survives recomposition.
    Column(
        Modifier
            .height(64.dp)
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .semantics {
                testTag = tag
            }
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The content description is the title, so it is null when no title is given.
            Icon(
                painterResource(id = iconResource),
                contentDescription = title,
                Modifier.size(18.dp),

                tint = componentColor.locationSearchItemIconForeground
            )

            // When the title is null, the row holds only the icon and no title text is drawn.
            title?.let {
                val annotatedTitle = getItemAnnotatedString(it, searchQuery)
                Text(
                    annotatedTitle,
                    Modifier.semantics {
                        // The title text gets its own tag, mapped from the item tag, so tests can
                        // find the text apart from the whole row.
                        testTag = getSearchItemTextTag(tag)
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.rentBody2,
                )
            }
        }

        subtitle?.let {
            Text(
                it,
                Modifier.padding(start = 26.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.rentBody4,
            )
        }
    }
}

private fun getItemAnnotatedString(
    title: String,
    query: String?,
) = when {
    // A null, empty or whitespace-only query leaves the title unstyled.
    query.isNullOrBlank() -> AnnotatedString(title)
    else -> {
        // Only the first match is bolded. For example, title "titlequery" with query "query" gives
        // startIndex 5 and endIndex 10, so "query" becomes bold.
        val startIndex = title.indexOf(query, ignoreCase = true)
        if (startIndex >= 0) {
            val endIndex = startIndex + query.length
            AnnotatedString.Builder(title).apply {
                addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start = startIndex,
                    end = endIndex,
                )
            }.toAnnotatedString()
        } else {
            // A query that does not occur in the title leaves it unstyled.
            AnnotatedString(title)
        }
    }
}

@Composable
internal fun LocationSearchSectionTitleItem(
    title: String,
    modifier: Modifier = Modifier,
) = Text(
    title,
    modifier = modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 4.dp),
    style = MaterialTheme.typography.rentSubheader4,
    color = MaterialTheme.colorScheme.onSurfaceVariant,
)

@Composable
internal fun LocationSearchSeparatorItem() = Box(
    Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(componentColor.locationSearchBarOutline)
)

private fun getSearchItemTextTag(itemTag: String): String {
    // Only the exact tag "location_search_results" maps to "location_search_result". Every other
    // tag, including an empty one, yields "Current Location".
    return when (itemTag) {
        "location_search_results" -> "location_search_result"
        else -> "Current Location"
    }
}

@Composable
@PreviewLightDark
internal fun ItemPreview() = PreviewAppTheme {
    Column {
        val query = "query"
        val title = "title"
        // With no searchQuery, this item shows the plain title.
        LocationSearchItem(
            iconResource = R.drawable.ic_recent_searches,
            title = title,
            tag = ResultsTabScreenTestTags.LOCATION_SEARCH_BAR_RECENT_SEARCHES_ITEM,
            onClick = {},
        )
        // This title is "titlequery", so its last five characters render in bold.
        LocationSearchItem(
            iconResource = R.drawable.ic_recent_searches,
            title = title + query,
            searchQuery = query,
            tag = ResultsTabScreenTestTags.LOCATION_SEARCH_BAR_ITEM,
            onClick = {},
        )

        LocationSearchSectionTitleItem(title)
        LocationSearchSeparatorItem()
    }
}
