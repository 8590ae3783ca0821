/*
 * Shows a tracked lazy column and a tracked lazy row over one state-held list, replaces the list,
 * and checks that each reports the new keys. { it } uses each string as its own key, and each
 * callback appends every reported key list, of which only the last is checked.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ContainersTest {
    @get:Rule
    val rule = createComposeRule()

    /** The home and saved lists report the keys of the list shown now, not of the first one. */
    @Test
    fun trackedListsReportTheVisibleKeysOfTheirCurrentItems() {
        val items = mutableStateOf(listOf("a", "b"))
        val columnKeys = mutableListOf<List<Any>>()
        val rowKeys = mutableListOf<List<Any>>()
        rule.setContent {
            Column {
                LazyColumnWithItemTracking(items.value, { it }, { columnKeys += it }) { _, item -> Text(item) }
                LazyRowWithItemTracking(items.value, { it }, { rowKeys += it }) { _, item -> Text(item) }
            }
        }
        rule.waitForIdle()
        // Assigning a new list to the state, rather than changing the old one, triggers
        // recomposition. After it, the last report from each container must be "c", "d", "e" in
        // order.
        items.value = listOf("c", "d", "e")
        rule.waitForIdle()
        assertEquals(listOf("c", "d", "e"), columnKeys.last())
        assertEquals(listOf("c", "d", "e"), rowKeys.last())
    }
}
