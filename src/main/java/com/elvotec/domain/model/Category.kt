package com.elvotec.domain.model

/**
 * Walkability scores per kind of nearby place.
 */
data class Category(
    val parks: BaseScore?,
    val schools: BaseScore?,
    val grocery: BaseScore?,
    val errands: BaseScore?,
    val dineDrink: BaseScore?,
    val culture: BaseScore?,
    val shopping: BaseScore?,
)
