package com.elvotec.base.foundation.composable.widgets

/**
 * Which side of a button's label an icon sits on; the gap to the label goes on the other side.
 */
enum class RentPrimaryButtonPosition {
    LEFT,
    RIGHT,
}
