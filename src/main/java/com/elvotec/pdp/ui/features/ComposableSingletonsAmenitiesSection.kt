/*
 * Holds one fixed composable lambda that draws AmenitiesSection with ten amenities inside a light
 * gray box padded by 16 dp. The entries use three names: four under Community Features, three
 * under In Unit Features and three under Additional Features. Entries under the first two names
 * carry a subCategory, two per subcategory except Surfaces, which has one, while every Additional
 * Features entry has a null subCategory. The last two entries carry long text: one is a long
 * literal sentence, the other is generated lorem ipsum.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import androidx.compose.ui.unit.dp

import com.elvotec.domain.model.AmenityWithSubCategory
import com.elvotec.pdp.presentation.features.AmenitiesData

@Suppress("ktlint", "detekt:all")
object ComposableSingletonsAmenitiesSectionKt {
    /**
     * Entries are listed in order of name and then subCategory, so equal names and subcategories
     * sit next to each other, but AmenitiesData receives them as one flat list.
     */
    internal val `lambda$-1142810001`: @Composable () -> Unit = @Composable {
        // Background is applied before padding, so the gray also covers the 16 dp inset around the
        // section.
        val modifier = Modifier
            .background(Color.LightGray)
            .padding(16.dp)
        // The last amenity is the first value of LoremIpsum(9), a nine-word lorem ipsum string, so
        // its text comes from the Compose tooling library rather than from a literal here.
        AmenitiesSection(
            amenitiesData = AmenitiesData(
                amenities = listOf(
                    AmenityWithSubCategory(
                        amenity = "Air Conditioning",
                        name = "Community Features",
                        subCategory = "Climate Control"
                    ),
                    AmenityWithSubCategory(
                        amenity = "Heating",
                        name = "Community Features",
                        subCategory = "Climate Control"
                    ),
                    AmenityWithSubCategory(
                        amenity = "Hardwood Flooring",
                        name = "Community Features",
                        subCategory = "Flooring"
                    ),
                    AmenityWithSubCategory(
                        amenity = "Carpet",
                        name = "Community Features",
                        subCategory = "Flooring"
                    ),
                    AmenityWithSubCategory(
                        amenity = "Dishwasher",
                        name = "In Unit Features",
                        subCategory = "Appliances"
                    ),
                    AmenityWithSubCategory(
                        amenity = "Microwave",
                        name = "In Unit Features",
                        subCategory = "Appliances"
                    ),
                    AmenityWithSubCategory(
                        amenity = "Granite Countertops",
                        name = "In Unit Features",
                        subCategory = "Surfaces"
                    ),
                    AmenityWithSubCategory(
                        amenity = "Swimming Pool",
                        name = "Additional Features",
                        subCategory = null
                    ),
                    AmenityWithSubCategory(
                        amenity = "Fitness Center with a very long text to show word wrapping",
                        name = "Additional Features",
                        subCategory = null
                    ),
                    AmenityWithSubCategory(
                        amenity = LoremIpsum(9).values.first(),
                        name = "Additional Features",
                        subCategory = null
                    )
                )
            ),
            modifier = modifier
        )
    }
}
