/*
 * Holds a composable lambda that calls FloorPlansFooter with no arguments.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.runtime.Composable

private val floorPlansFooterLambda: @Composable () -> Unit = {
    FloorPlansFooter()
}
