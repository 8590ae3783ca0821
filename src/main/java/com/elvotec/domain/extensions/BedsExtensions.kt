package com.elvotec.domain.extensions

import com.elvotec.domain.model.Beds

/**
 * Index of the page showing this bed count among pages for [pageBeds] bedroom counts. Four or more
 * bedrooms goes to the first page with at least four. When no page matches, the index is one past
 * the last page.
 */
fun Beds.toPage(pageBeds: List<Int>): Int {
    val index = when (this) {
        Beds.STUDIO -> pageBeds.indexOf(0)
        Beds.ONE_BEDROOM -> pageBeds.indexOf(1)
        Beds.TWO_BEDROOM -> pageBeds.indexOf(2)
        Beds.THREE_BEDROOM -> pageBeds.indexOf(3)
        Beds.FOUR_OR_MORE_BEDROOMS -> pageBeds.indexOfFirst { it >= 4 }
    }
    return if (index < 0) pageBeds.size else index
}
