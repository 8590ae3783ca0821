/*
 * Holds composable lambdas that show the map's marker shapes and its searching status pill with
 * sample labels. mapShapesLambda stacks one pin per marker variant in a Column, so the price pins,
 * selected pins and dots can be compared one above another.
 */
@file:Suppress("TestFunctionName")

package com.elvotec.main.srp.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val `searchingPillLambda` = @Composable { MapStatusPill(label = "Searching...") }

internal val mapShapesLambda = @Composable {
    Column {
        // The pins run from a placeholder price, through new and soon-available prices and
        // selected pins with and without loading, to plain and soon-available dots, each 8 dp
        // apart.
        MapMarkerPin(MapMarkerMode.Price(label = "--"))
        Spacer(modifier = Modifier.height(8.dp))
        MapMarkerPin(MapMarkerMode.Price(label = "$1.6k", isNew = true))
        Spacer(modifier = Modifier.height(8.dp))
        MapMarkerPin(MapMarkerMode.Price(label = "$1.8k", isAvailableSoon = true))
        Spacer(modifier = Modifier.height(8.dp))
        MapMarkerPin(MapMarkerMode.Selected(label = "$1.5k", isLoading = true))
        Spacer(modifier = Modifier.height(8.dp))
        MapMarkerPin(MapMarkerMode.Selected(label = "$2.0k"))
        Spacer(modifier = Modifier.height(8.dp))
        MapMarkerPin(MapMarkerMode.Dot())
        Spacer(modifier = Modifier.height(8.dp))
        MapMarkerPin(MapMarkerMode.Dot(isAvailableSoon = true))
    }
}
