package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// A list row; index 1 is the section whose visibility drives the bottom bar.
internal val exampleListItem: @Composable (LazyItemScope.(Int) -> Unit) =
    @Composable { index ->
        Text(
            text = if (index == 1) "Target Section (Scroll past me)" else "Item ${index + 1}",
            modifier = Modifier.padding(8.dp)
        )
    }

// Label of the bottom bar button.
internal val exampleButtonLabel: @Composable (RowScope.() -> Unit) =
    @Composable {
        Text("Bottom Bar")
    }

// Content of the bottom bar card: a full-width button that does nothing.
internal val exampleCardContent: @Composable (ColumnScope.() -> Unit) =
    @Composable {
        Button(
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            content = exampleButtonLabel
        )
    }

// The bottom bar shown once the target section has been scrolled past.
internal val exampleBottomBar: @Composable (() -> Unit) =
    @Composable {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary),
            content = exampleCardContent
        )
    }

// Example screen: a 50-item list with the scroll-triggered bottom bar aligned at the bottom.
internal val exampleUsage: @Composable () -> Unit =
    @Composable {
        val state = rememberLazyListState()
        // A Box lets the bar use align(BottomCenter), and because it is the later child it is
        // drawn over the list.
        Box(modifier = Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state
            ) {
                // The item count must stay above 1, or the target index has no row.
                items(50, itemContent = exampleListItem)
            }
            // The 1 must match the index that exampleListItem labels as the target section, so
            // change both together. The same state is given to the LazyColumn and the bar, so both
            // refer to one list's scroll position.
            SectionVisibilityBottomBar(
                state,
                1,
                bottomBarContent = exampleBottomBar,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
