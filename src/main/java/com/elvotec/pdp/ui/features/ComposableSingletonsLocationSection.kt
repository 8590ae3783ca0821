/*
 * Holds two composable lambdas as fields of one object, so each is built once and reused. One
 * draws a subheader from the get_directions string in the theme's tertiary color. The other builds
 * a fixed LocationData and passes it to LocationSection on a light gray, 16 dp padded background.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.domain.model.DetailLocation
import com.elvotec.pdp.presentation.features.LocationData

internal object ComposableSingletonsLocationSectionKt {

    /**
     * The RowScope receiver means this can only be invoked as the content of a row-based
     * container.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = { ->
        val tertiaryColor = MaterialTheme.colorScheme.tertiary
        SectionSubheaderText(stringResource(R.string.get_directions), color = tertiaryColor)
    }

    internal val `lambda-2`: @Composable () -> Unit = { ->
        val modifier = Modifier.background(Color.LightGray).padding(16.dp)

        val data = LocationData(
            latLng = DetailLocation(latitude = 33.9852, longitude = -84.3429, formattedCity = "Sandy Springs", zipCode = "30350", state = "Georgia"),
            shortAddress = "100 Sample Ln",
            formattedAddress = "200 Example Rd, Anytown, ST 00000"
        )
        LocationSection(data = data, {}, {}, {}, previewMode = false, modifier)
    }
}
