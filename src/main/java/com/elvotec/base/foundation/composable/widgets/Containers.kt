/*
 * Provides shared Compose containers: a bottom surface panel, a button panel built on it, an
 * outlined section card, a simple horizontal list, and lazy lists that report which item keys are
 * on screen. BottomPanel is wrapped by ButtonPanel, which ButtonPanelWithAsyncButton fills with a
 * single RentLeadAsyncButton. Each tracking list runs a snapshotFlow over its LazyListState layout
 * info inside a LaunchedEffect and passes each changed list of visible keys to the caller's
 * callback. The item-based variants map visible indices back to the caller's items through the key
 * extractor and can hold back a report until the visible set has stayed unchanged for a given
 * time.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.componentColor
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Full-width Surface whose shadow depth comes from elevation; the background defaults to the
 * theme's bottom bar color but can be overridden.
 */
@Composable
fun BottomPanel(
    elevation: Dp,
    customContainerColor: Color = componentColor.bottomBarBackground,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth(),
        color = customContainerColor,
        shadowElevation = elevation,
        content = content,
    )
}

@Composable
fun ButtonPanel(content: @Composable ColumnScope.() -> Unit) {
    // Elevation is fixed at 20 dp here, and the Column centers each child horizontally inside 24
    // dp side padding.
    BottomPanel(elevation = 20.dp) {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 24.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content,
        )
    }
}

@Composable
fun ButtonPanelWithAsyncButton(
    modifier: Modifier = Modifier,
    onClick: suspend () -> Unit,
    enabled: Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    ButtonPanel {
        // The caller's modifier is applied first, then the width cap of 400 dp, 16 dp above and
        // below, and navigation bar insets, so the button stays clear of the system navigation
        // bar.
        RentLeadAsyncButton(
            onClick = onClick,
            modifier = modifier
                .widthIn(
                    max = 400.dp,
                )
                .padding(
                    top = 16.dp,
                    bottom = 16.dp,
                )
                .navigationBarsPadding(),
            enabled = enabled,
            content = content,
        )
    }
}

@Composable
fun SectionCard(
    content: @Composable ColumnScope.() -> Unit,
) {
    // The disabled container color is set to the same surface color, so a disabled card looks the
    // same as an enabled one.
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            disabledContainerColor = MaterialTheme.colorScheme.surface,
        ),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        ),
        content = content,
    )
}

@Composable
fun HorizontalList(
    items: List<Any>,
    spacedBy: Int,
    content: @Composable (Any) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 12.dp,
                bottom = 20.dp,
            ),
        contentPadding = PaddingValues(
            horizontal = 24.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(space = spacedBy.dp),
    ) {
        // No key is given, so each item is identified only by its position in the row.
        this.items(
            items,
        ) { item ->
            content(item)
        }
    }
}

@Suppress("LongParameterList")
@OptIn(kotlinx.coroutines.FlowPreview::class)
@Composable
fun <T> LazyColumnWithItemTracking(
    items: List<T>,
    keyExtractor: (T) -> Any,
    onVisibleKeysChanged: (List<Any>) -> Unit,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    minVisibleDurationMillis: Long = 0L,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    // Track visible items. The effect outlives recompositions, so it reads the latest items,
    // key extractor and callback through these states.
    val currentItems by rememberUpdatedState(items)
    val currentKeyExtractor by rememberUpdatedState(keyExtractor)
    val currentOnVisibleKeysChanged by rememberUpdatedState(onVisibleKeysChanged)
    // Keyed only on state, so the effect restarts when a different LazyListState is passed, not
    // when items change.
    LaunchedEffect(state) {
        // debounce emits a visible set only after it has stayed the same for
        // minVisibleDurationMillis, and with the default 0 nothing is held back;
        // distinctUntilChanged then skips a set equal to the last one reported, such as after a
        // scroll that shows the same items.
        snapshotFlow {
            state.layoutInfo.visibleItemsInfo
                .filter {
                    // Drops visible indices that the current list does not hold, such as index 7
                    // after the list shrank to 5 items, so the lookup below cannot go out of
                    // bounds.
                    it.index < currentItems.size && it.index >= 0
                }
                .map {
                    currentKeyExtractor(currentItems[it.index])
                }
        }
            .debounce(minVisibleDurationMillis)
            .distinctUntilChanged()
            .collect { currentOnVisibleKeysChanged(it) }
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        // Each key pairs the extracted key with the index, so two items with the same extracted
        // key still get distinct lazy keys. An item's key changes when its position does, and the
        // callback receives the extracted keys alone.
        itemsIndexed(items, key = { index, item -> keyExtractor(item) to index }, itemContent = itemContent)
    }
}

@Suppress("LongParameterList")
@Composable
fun LazyColumnWithTracking(
    onVisibleKeysChanged: (List<Any>) -> Unit,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: LazyListScope.() -> Unit,
) {
    // Track visible items
    LaunchedEffect(state) {
        // Reports the keys that the content gave its items, and items declared without a key
        // report the library's default key instead. There is no debounce here, and the callback
        // captured when the effect started is used until state changes.
        snapshotFlow {
            state.layoutInfo.visibleItemsInfo.map {
                it.key
            }
        }
            .distinctUntilChanged()
            .collect(onVisibleKeysChanged)
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        content = content,
    )
}

/**
 * Horizontal counterpart of LazyColumnWithItemTracking, with the same tracking, debounce and
 * keying, but laid out in a LazyRow.
 */
@Suppress("LongParameterList")
@OptIn(kotlinx.coroutines.FlowPreview::class)
@Composable
fun <T> LazyRowWithItemTracking(
    items: List<T>,
    keyExtractor: (T) -> Any,
    onVisibleKeysChanged: (List<Any>) -> Unit,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    minVisibleDurationMillis: Long = 0L,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    // Track visible items, reading the latest arguments as in the column version.
    val currentItems by rememberUpdatedState(items)
    val currentKeyExtractor by rememberUpdatedState(keyExtractor)
    val currentOnVisibleKeysChanged by rememberUpdatedState(onVisibleKeysChanged)
    LaunchedEffect(state) {
        snapshotFlow {
            state.layoutInfo.visibleItemsInfo
                .filter {
                    // Same bounds guard as in the column version, needed because layout info can
                    // still list indices from a longer, older list.
                    it.index < currentItems.size && it.index >= 0
                }
                .map {
                    currentKeyExtractor(currentItems[it.index])
                }
        }
            .debounce(minVisibleDurationMillis)
            .distinctUntilChanged()
            .collect { currentOnVisibleKeysChanged(it) }
    }

    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // Extracted key paired with index, as in the column version, so repeated extracted keys do
        // not clash in the row.
        itemsIndexed(items, key = { index, item -> keyExtractor(item) to index }, itemContent = itemContent)
    }
}
