package com.elvotec.main.srp.ui

import com.elvotec.main.srp.presentation.SrpUIItem

internal class ItemsIndexedContentType(private val items: List<SrpUIItem>) : (Int) -> Any? {
    // Default content type: the item is looked up, but no type is assigned.
    override fun invoke(index: Int): Any? {
        // An index outside items still throws here, even though every call returns null.
        items[index]
        return null
    }

}
