/*
 * Builds a lazy-list key for each index by passing the index and its item to key.
 */
package com.elvotec.main.saved.ui

internal class SavedSearchKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
