/*
 * Maps a list index to the key computed for the item there.
 */
package com.elvotec.pdp.ui

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items.get(index)
        return key.invoke(item)
    }
}
