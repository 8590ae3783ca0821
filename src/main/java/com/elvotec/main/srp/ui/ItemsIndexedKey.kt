/*
 * Turns a key function of index and item into a key lookup that takes only the index.
 */
package com.elvotec.main.srp.ui

import com.elvotec.main.srp.presentation.SrpUIItem

internal class ItemsIndexedKey(
    private val key: (Int, SrpUIItem) -> Any,
    private val items: List<SrpUIItem>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])

}
