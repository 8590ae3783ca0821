/*
 * Builds a fixed column of search results on the theme surface color, stacked from the top and
 * aligned to the start. A current-location entry comes first, followed by three sections, each a
 * separator, a title and one item. Every item has an empty tag and a no-op click handler, so
 * tapping does nothing. The section titles and item texts are hard-coded strings rather than
 * resources.
 */
package com.elvotec.location.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elvotec.R

/**
 * Sample list of location search items with section titles and separators
 */
val locationSearchItemsContent: @Composable () -> Unit =
        {
            Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This uses the same icon and string as currentLocationSearchItem, but it has
                    // an empty tag and no click action.
                    LocationSearchItem(
                            iconResource = R.drawable.ic_near_me,
                            title = stringResource(R.string.current_location),
                            tag = "",
                            onClick = { })
                    // Every section starts with a separator placed before its title, so the groups
                    // stay visually apart.
                    LocationSearchSeparatorItem()
                    LocationSearchSectionTitleItem(title = "Places")
                    LocationSearchItem(
                            iconResource = R.drawable.ic_location,
                            title = "Atlanta, Ga",
                            tag = "",
                            onClick = { })
                    LocationSearchSeparatorItem()
                    LocationSearchSectionTitleItem(title = "Saved Searches")
                    // Only this item passes searchQuery ("Atlan", a prefix of its title). The \$
                    // escape keeps the dollar sign literal instead of starting a Kotlin string
                    // template.
                    LocationSearchItem(
                            iconResource = R.drawable.ic_bookmark,
                            title = "Atlanta, GA - <\$2,000",
                            searchQuery = "Atlan",
                            tag = "",
                            onClick = { })
                    LocationSearchSeparatorItem()
                    LocationSearchSectionTitleItem(title = "Properties")
                    // Only this item passes a subtitle, which puts an address line with the
                    // property name.
                    LocationSearchItem(
                            iconResource = R.drawable.ic_property,
                            title = "Northside View",
                            subtitle = "3333 Lorem Ipsum Dr. Atlanta, GA",
                            tag = "",
                            onClick = { })
                }
        }
