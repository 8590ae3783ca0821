/*
 * Content-type lookup by index that yields null for every item, null or not.
 */
package com.elvotec.main.saved.ui

internal class SavedSearchContentTypeFunction(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
