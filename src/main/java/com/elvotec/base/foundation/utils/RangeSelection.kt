package com.elvotec.base.foundation.utils

/**
 * Keeps a multi-selection (e.g. bedroom counts) a contiguous run of values: tapping outside the
 * run extends it to the tapped value, tapping one of its ends drops that end, and tapping inside
 * it starts over from the tapped value. onSelectValue toggles one value, so it is called for every
 * value whose selection changes.
 */
fun <T> updateRangeSelection(
    selected: List<T>,
    value: T,
    values: List<T>,
    onSelectValue: (T) -> Unit,
) {
    val selectedIndexes = selected.map { values.indexOf(it) }.filter { it >= 0 }
    val index = values.indexOf(value)
    val newSelection: Set<T> = when {
        index < 0 -> selected.toSet()
        selectedIndexes.isEmpty() -> setOf(value)
        index == selectedIndexes.min() || index == selectedIndexes.max() -> selected.toSet() - value
        index in selectedIndexes.min()..selectedIndexes.max() -> setOf(value)
        else -> values.subList(minOf(index, selectedIndexes.min()), maxOf(index, selectedIndexes.max()) + 1).toSet()
    }
    values.filter { (it in selected) != (it in newSelection) }.forEach(onSelectValue)
}
