/*
 * Holds composable content as top-level lambda values: a small icon slot, a full-width text slot,
 * and five calls to LargePricePropertyDetails, each with a hard-coded Listing. The five listings
 * share the same base data and change only one or two fields each, so each call shows the layout
 * with one difference. None of them keep state, and every callback passed in does nothing.
 */
package com.elvotec.pdp.ui.header

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng
import com.elvotec.R
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.PropertyManagementCompany
import com.elvotec.domain.model.Range

/**
 * Puts the 14dp icon in a 20dp-tall box aligned CenterStart, so the icon sits vertically centered
 * at the start of a taller slot; its tint comes from the theme's navigationBarForeground color.
 */
internal val lambda_334108615: @Composable (() -> Unit) = {
    Box(modifier = Modifier.height(20.dp), contentAlignment = Alignment.CenterStart) {
        // The description comes from a string resource, so screen readers announce the icon
        // instead of skipping it.
        Icon(
            painter = painterResource(id = R.drawable.ic_verified),
            contentDescription = stringResource(R.string.verified),
            modifier = Modifier.size(14.dp),
            tint = componentColor.navigationBarForeground,
        )
    }
}

/**
 * Fills the full width so the declaration text wraps within its parent's bounds instead of sizing
 * to its own length.
 */
internal val lambda_918192201: @Composable (() -> Unit) = {
    Text(
        text = stringResource(R.string.listing_verified_declaration),
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Base case: rent is null, and hasOpenHouse and isNewDevelopment are left at Listing's defaults;
 * isGuideListing is true here and in every variant below. Each callback is wrapped in remember so
 * the same no-op instance is kept across recompositions, and onFavoriteClick must accept a LatLng,
 * which it ignores.
 */
internal val lambda_1940079866: @Composable (() -> Unit) = {
    LargePricePropertyDetails(
        property = Listing("61089789", location = Location(latitude = 0.0, longitude = 0.0), propertyManagementCompany = PropertyManagementCompany(name = "Acme Property Managers", welcomeCopy = "A property management co"), listingType = "1–2 Baths", propertyName = "The Sample Residences", price = "$2,255+", distance = null, rawPhone = "5550100100", phone = "(555) 010-0100", propertySize = "500 - 1000 Sqft", address = "100 Sample St, Springfield, FL 00000", managementCompany = "ZILLOW", isNew = "9 Units Available", availableUnits = 9, bedrooms = "1–3 Beds", rent = null),
        isGuideListing = true,
        onFavoriteClick = remember { { _: LatLng -> } },
        onAskForReviewClick = remember { {} },
    )
}

/**
 * Differs from the base only in a longer propertyName, whose own text says it should wrap to a
 * second line, and a non-null rent Range that sets just an upperLimit of 2000.0.
 */
internal val lambda_118153055: @Composable (() -> Unit) = {
    LargePricePropertyDetails(
        property = Listing("61089789", location = Location(latitude = 0.0, longitude = 0.0), propertyManagementCompany = PropertyManagementCompany(name = "Acme Property Managers", welcomeCopy = "A property management co"), listingType = "1–2 Baths", propertyName = "The Sample Residences, adding longer name forcing 2nd line", price = "$2,255+", distance = null, rawPhone = "5550100100", phone = "(555) 010-0100", propertySize = "500 - 1000 Sqft", address = "100 Sample St, Springfield, FL 00000", managementCompany = "ZILLOW", isNew = "9 Units Available", availableUnits = 9, bedrooms = "1–3 Beds", rent = Range(upperLimit = 2000.0)),
        isGuideListing = true,
        onFavoriteClick = remember { { _: LatLng -> } },
        onAskForReviewClick = remember { {} },
    )
}

/**
 * Sets both hasOpenHouse and isNewDevelopment to true and otherwise matches the base listing.
 */
internal val lambda_974865953: @Composable (() -> Unit) = {
    LargePricePropertyDetails(
        property = Listing("61089789", location = Location(latitude = 0.0, longitude = 0.0), propertyManagementCompany = PropertyManagementCompany(name = "Acme Property Managers", welcomeCopy = "A property management co"), listingType = "1–2 Baths", propertyName = "The Sample Residences", price = "$2,255+", distance = null, rawPhone = "5550100100", phone = "(555) 010-0100", propertySize = "500 - 1000 Sqft", address = "100 Sample St, Springfield, FL 00000", managementCompany = "ZILLOW", isNew = "9 Units Available", availableUnits = 9, bedrooms = "1–3 Beds", rent = null, hasOpenHouse = true, isNewDevelopment = true),
        isGuideListing = true,
        onFavoriteClick = remember { { _: LatLng -> } },
        onAskForReviewClick = remember { {} },
    )
}

/**
 * Same as the previous variant except hasOpenHouse is false, so isNewDevelopment is the only one
 * of the two flags set.
 */
internal val lambda_403474422: @Composable (() -> Unit) = {
    LargePricePropertyDetails(
        property = Listing("61089789", location = Location(latitude = 0.0, longitude = 0.0), propertyManagementCompany = PropertyManagementCompany(name = "Acme Property Managers", welcomeCopy = "A property management co"), listingType = "1–2 Baths", propertyName = "The Sample Residences", price = "$2,255+", distance = null, rawPhone = "5550100100", phone = "(555) 010-0100", propertySize = "500 - 1000 Sqft", address = "100 Sample St, Springfield, FL 00000", managementCompany = "ZILLOW", isNew = "9 Units Available", availableUnits = 9, bedrooms = "1–3 Beds", rent = null, hasOpenHouse = false, isNewDevelopment = true),
        isGuideListing = true,
        onFavoriteClick = remember { { _: LatLng -> } },
        onAskForReviewClick = remember { {} },
    )
}

/**
 * Leaves price out, so Listing's default for it applies, and changes managementCompany to "PAID";
 * the two flags match the previous variant.
 */
internal val lambda_2134913957: @Composable (() -> Unit) = {
    LargePricePropertyDetails(
        property = Listing("61089789", location = Location(latitude = 0.0, longitude = 0.0), propertyManagementCompany = PropertyManagementCompany(name = "Acme Property Managers", welcomeCopy = "A property management co"), listingType = "1–2 Baths", propertyName = "The Sample Residences", distance = null, rawPhone = "5550100100", phone = "(555) 010-0100", propertySize = "500 - 1000 Sqft", address = "100 Sample St, Springfield, FL 00000", managementCompany = "PAID", isNew = "9 Units Available", availableUnits = 9, bedrooms = "1–3 Beds", rent = null, hasOpenHouse = false, isNewDevelopment = true),
        isGuideListing = true,
        onFavoriteClick = remember { { _: LatLng -> } },
        onAskForReviewClick = remember { {} },
    )
}
