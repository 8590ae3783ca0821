/*
 * Holds three fixed composable lambdas, each drawing AboutSection for one listing inside a light
 * gray box padded by 16 dp. All three pass the same ListingDetail values and a no-op trackEvent.
 * They differ only in tagLine, which is a long two-sentence text, a short text cut off
 * mid-sentence, or null. Together they show AboutSection with a tag line of each length and with
 * none.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elvotec.domain.model.ListingDetail
import com.elvotec.domain.model.ListingPropertyType
import com.elvotec.domain.model.PropertyManagementCompany

@Suppress("ktlint", "detekt:all")
object `ComposableSingletons$AboutSectionKt` {
    /**
     * Longest case: six string literals joined with + form a tag line of two full sentences, a few
     * hundred characters long, so it has to wrap over several lines.
     */
    internal val `lambda$693353736`: @Composable () -> Unit = @Composable {
        // background comes before padding, so the gray fills the whole box including the 16 dp
        // inset, and AboutSection is drawn inside that inset. Swapping the two calls would leave
        // the inset uncolored.
        val modifier = Modifier
            .background(Color.LightGray)
            .padding(16.dp)
        // propertyId is an empty string and companyUrl is null while companyWebsiteUrl is set, so
        // the company has only a website URL. trackEvent ignores every event it is given.
        AboutSection(
            listingDetail = ListingDetail(
                propertyId = "", listingId = "Maple Court Residences",
                flags = 253,
                propertyManagementCompany = PropertyManagementCompany(
                    name = "Brightline Realty Group",
                    description = "PropertyManagementCompany description", companyUrl = null,
                    companyWebsiteUrl = "http://www.maplecourt.example"
                ),
                propertyType = ListingPropertyType.APARTMENTS,
                tagLine = "Tucked away in the heart of Inman Park and just steps from the Atlanta " +
                        "Beltline, Cedar Point Lofts effortlessly sets the trend as a social community " +
                        "that provides all the comforts of high-end living. Through a wide variety " +
                        "of desired amenities for families and professionals alike, this property " +
                        "embodies the ideal balance for those who value in-town living and southern " +
                        "hospitality."
            ),
            trackEvent = {},
            modifier = modifier
        )
    }

    /**
     * Middle case: two literals give a tag line much shorter than the first lambda's, ending
     * mid-sentence with no period.
     */
    internal val `lambda$1590663003`: @Composable () -> Unit = @Composable {
        val modifier = Modifier
            .background(Color.LightGray)
            .padding(16.dp)
        AboutSection(
            listingDetail = ListingDetail(
                propertyId = "", listingId = "Maple Court Residences",
                flags = 253,
                propertyManagementCompany = PropertyManagementCompany(
                    name = "Brightline Realty Group",
                    description = "PropertyManagementCompany description", companyUrl = null,
                    companyWebsiteUrl = "http://www.maplecourt.example"
                ),
                propertyType = ListingPropertyType.APARTMENTS,
                tagLine = "Tucked away in the heart of Inman Park and just steps from the Atlanta " +
                        "Beltline, Cedar Point Lofts effortlessly sets the trend as a social community"
            ),
            trackEvent = {},
            modifier = modifier
        )
    }

    /**
     * Empty case: tagLine is null and every other argument is unchanged, so any difference from
     * the other two comes from the missing tag line alone.
     */
    internal val `lambda$1806650980`: @Composable () -> Unit = @Composable {
        val modifier = Modifier
            .background(Color.LightGray)
            .padding(16.dp)
        AboutSection(
            listingDetail = ListingDetail(
                propertyId = "", listingId = "Maple Court Residences",
                flags = 253,
                propertyManagementCompany = PropertyManagementCompany(
                    name = "Brightline Realty Group",
                    description = "PropertyManagementCompany description", companyUrl = null,
                    companyWebsiteUrl = "http://www.maplecourt.example"
                ),
                propertyType = ListingPropertyType.APARTMENTS,
                tagLine = null
            ),
            trackEvent = {},
            modifier = modifier
        )
    }
}
