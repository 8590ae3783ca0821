package com.elvotec.leads.requesttourV2.ui

// Default content type for lazy list items: none
object NullContentType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item gets the same null content type.
     */
    override fun invoke(p1: Any?) = null
}
