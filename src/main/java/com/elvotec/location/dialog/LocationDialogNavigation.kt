package com.elvotec.location.dialog

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.toRoute
import com.elvotec.base.foundation.CustomNavType
import com.elvotec.domain.model.Property
import com.elvotec.pdp.ui.features.dialogs.LocationDialog as LocationDialogScreen
import com.stefanoq21.material3.navigation.bottomSheet
import kotlin.reflect.typeOf
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The location sheet of a building: its place on the map and in street view, opened on the tab
 * the caller picked. A building has no lead buttons of its own, so the sheet has none.
 */
fun NavGraphBuilder.locationDialog(
    onBackClick: () -> Unit,
) = bottomSheet<LocationDialog>(
    typeMap = mapOf(typeOf<Property>() to CustomNavType(Property::class.java, Property.serializer())),
) { backStackEntry ->
    val route = backStackEntry.toRoute<LocationDialog>()
    val viewModel = koinViewModel<LocationDialogViewModel>(parameters = { parametersOf(route.property) })
    val isStreetViewEnabled by viewModel.isStreetViewEnabled.collectAsStateWithLifecycle()
    val latLng = viewModel.latLng
    if (latLng == null) {
        // Nothing to show without coordinates; the sheet closes again.
        LaunchedEffect(Unit) { onBackClick() }
    } else {
        LocationDialogScreen(
            latLng = latLng,
            ctas = emptyMap(),
            onCloseClick = onBackClick,
            isStreetViewEnabled = isStreetViewEnabled,
            selectedTab = route.state,
        )
    }
}
