package com.elvotec.base.foundation.extensions

/**
 * Whether the app runs as the Apartment Guide (AG) brand. This tree builds only the Rent brand,
 * so it is always false; brand-dependent UI (pill shapes, deal labels, status bar icons) asks here.
 */
fun isAG(): Boolean = false
