package com.elvotec.pdp.ui.features.dialogs

/**
 * The views of a location sheet: the map or the street view.
 */
enum class RentTab {
    Map,
    Street,
}
