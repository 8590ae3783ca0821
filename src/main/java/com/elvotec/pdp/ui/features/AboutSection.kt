/*
 * Renders a card that describes a listing: a title built from its name or address, a description
 * clamped to five lines with a more/less toggle, and property details below. AboutSection lays out
 * the card and hands the listing to AboutContent. AboutContent keeps saved expand and overflow
 * flags and uses them to decide when PropertyInfo appears and when the toggle shows. PropertyInfo
 * asks mlsInfo whether the listing is MLS and picks one of two management blocks. Small helpers
 * build the titled sub-sections, a Coil-loaded logo and a website link that opens through an
 * ACTION_VIEW intent.
 */
package com.elvotec.pdp.ui.features

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.saveable.rememberSaveable
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentExpandText
import com.elvotec.base.foundation.composable.widgets.RentTextLink
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.images.ListingPhotoSize
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentLink
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.ListingDetail
import com.elvotec.domain.model.ListingPropertyType
import com.elvotec.domain.model.MLSInfo
import com.elvotec.domain.model.PropertyManagementCompany
import com.elvotec.pdp.ui.features.common.PdpCard
import java.util.Locale

/***
 * Section with information about the listing unit.
 *
 * The description shows at most 5 lines of text until it is expanded.
 * For Zillow listings a "provided by" note is shown below the content.
 *
 * There are two text styles used for the sub-sections:
 * 1. Bold title for sub-section headers (such as "Managed by")
 * 2. Normal text for the value below each title / or the description text.
 */
@Composable
fun AboutSection(
    listingDetail: ListingDetail,
    onCollapse: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PdpCard(modifier) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.medium),
            horizontalAlignment = Alignment.Start
        ) {
            // isNullOrBlank sends a whitespace-only name to the generic title; the ?: "" only
            // satisfies the nullable type, because the check above already rules out null.
            val title = if (!listingDetail.nameOrAddress.isNullOrBlank()) {
                stringResource(R.string.about_property, listingDetail.nameOrAddress ?: "")
            } else {
                stringResource(id = R.string.about_this_listing)
            }
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 26.sp,
                style = MaterialTheme.typography.rentH5
            )
            // onCollapse is not called here; it is forwarded to the expand toggle's click lambda.
            AboutContent(listingDetail = listingDetail, collapseClicked = onCollapse)
            // The attribution line is kept to one line, with an ellipsis when it is too long.
            if (listingDetail.isZillow()) {
                Text(
                    stringResource(R.string.provided_by_zillow),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 24.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.rentBody2

                )
            }
        }
    }
}

@Composable
private fun AboutContent(
    listingDetail: ListingDetail,
    collapseClicked: () -> Unit
) {
    // isExpanded is held as the MutableState object rather than through a delegate, because the
    // same state object is passed to RentExpandText. rememberSaveable keeps both flags across
    // configuration changes.
    val isExpanded = rememberSaveable {
        mutableStateOf(false)
    }
    // The layout callback only ever sets this flag to true. Once set, it stays true even after
    // expanded text stops overflowing, so the toggle remains available to collapse the text.
    var hasOverflow by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        listingDetail.description?.let {
            Text(
                text = it,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (isExpanded.value) Int.MAX_VALUE else 5,
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.hasVisualOverflow) {
                        // A description that needs 7 lines, laid out at maxLines 5, reports visual
                        // overflow. Setting the flag triggers a recomposition that hides
                        // PropertyInfo and shows the toggle.
                        hasOverflow = true
                    }
                },
                style = MaterialTheme.typography.rentBody2
            )
            // When the description is long and collapsed, the property details are hidden until
            // the user expands it; a short description shows them right away. On the first
            // composition hasOverflow is still false, so PropertyInfo can appear for one frame
            // before the layout callback sets the flag.
            if (isExpanded.value || !hasOverflow) PropertyInfo(listingDetail)
        } ?: run { PropertyInfo(listingDetail) }
        // The toggle shows when the text overflows or is already expanded, so there is always a
        // way to reverse the current state.
        val showExpandButton = hasOverflow || isExpanded.value
        if (showExpandButton) {
            RentExpandText(
                R.string.more,
                R.string.less,
                isExpanded,
                MaterialTheme.colorScheme.tertiary,
                MaterialTheme.typography.rentSubheader2,
                true,
                Modifier
            ) {
                // This runs from the toggle's click lambda; how isExpanded is flipped around this
                // call is up to RentExpandText.
                collapseClicked()
            }
        }
    }
}

@Composable
private fun PropertyInfo(listingDetail: ListingDetail) {
    // takeIf drops zero or negative counts, so no "0 units" line is shown.
    listingDetail.totalUnits?.takeIf { it > 0 }?.let { units ->
        PropertyUnits(units = units)
    }
    listingDetail.propertyType?.let { type -> PropertyType(propertyType = type) }
    // The == true comparison treats a null mlsInfo as non-MLS, so such listings fall through to
    // the company block.
    if (listingDetail.mlsInfo?.isMls() == true) {
        MLSManagement(
            listingDetail.mlsInfo,
            listingDetail.phoneDesktopText
        )
    } else {
        NonMLSManagement(listingDetail.propertyManagementCompany)
    }
}

@Composable
private fun NonMLSManagement(propertyManagementCompany: PropertyManagementCompany?) {
    // Each company field is shown on its own when present; a null company renders nothing, and a
    // company with only a website shows just the link.
    propertyManagementCompany?.name?.let { name ->
        AboutSubSection(title = stringResource(R.string.managed_by), content = name)
    }
    propertyManagementCompany?.logo?.let { logo ->
        PropertyManagementLogo(photo = ListingPhoto(photo = logo, size = ListingPhotoSize.Width))
    }
    propertyManagementCompany?.description?.let { description ->
        SectionParagraphText(description)
    }
    propertyManagementCompany?.website?.let { websiteUrl ->
        PropertyManagementWebsite(websiteUrl = websiteUrl)
    }
}

@Composable
private fun MLSManagement(mlsInfo: MLSInfo?, desktopPhoneText: String?) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // After this == true check the compiler smart-casts mlsInfo to non-null, which allows the
        // plain property reads below.
        if (mlsInfo?.isNotEmpty() == true) {
            AboutTextTitle(title = stringResource(R.string.managed_by))

            mlsInfo.brokerName?.let { brokerName ->
                SectionParagraphText(text = brokerName)
            }
            // Missing parts become empty strings, but the separating spaces remain. With only
            // agentLastName set, the line has a leading space and a trailing space.
            SectionParagraphText(
                text = "${mlsInfo.agentFirstName.orEmpty()} ${mlsInfo.agentLastName.orEmpty()} ${desktopPhoneText.orEmpty()}"
            )
            // Feed and id are joined with " #": feed "ABC" and id "123" give "ABC #123".
            SectionParagraphText(text = "${mlsInfo.feed.orEmpty()} #${mlsInfo.id.orEmpty()}")
        }
    }
}

@Composable
private fun AboutSubSection(
    title: String,
    content: String
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AboutTextTitle(title = title)
        SectionParagraphText(text = content)
    }
}

@Composable
private fun AboutTextTitle(title: String) {
    SectionSubheaderText(text = title)
}

@Composable
private fun PropertyManagementLogo(
    photo: ListingPhoto
) {
    // The width is fixed at 160dp, and ContentScale.Fit scales the logo inside that box without
    // cropping. The caption, when present, serves as the accessibility description.
    AsyncImage(
        model = ImageRequest.Builder(context = LocalContext.current)
            .data(photo)
            .crossfade(true)
            .build(),
        contentDescription = photo.photo?.caption,
        contentScale = ContentScale.Fit,
        modifier = Modifier.width(160.dp)
    )
}

@Composable
private fun PropertyManagementWebsite(
    websiteUrl: String
) {
    val context = LocalContext.current
    RentWebLink(text = stringResource(R.string.visit_property_website)) {
        // Uri.parse does not validate the string, so a malformed website value still builds an
        // intent and only fails at startActivity.
        Intent(Intent.ACTION_VIEW)
            .apply { data = Uri.parse(websiteUrl) }
            .also { intent ->
                try {
                    // startActivity runs on the Context from LocalContext.
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app can open this URL, so the tap does nothing.
                }
            }
    }
}

@Composable
private fun PropertyUnits(
    units: Int
) {
    // units is passed twice: once to pick the plural form and once as the format argument, so 1
    // and 12 can read differently.
    AboutSubSection(
        title = stringResource(R.string.community_information),
        content = pluralStringResource(
            R.plurals.units,
            units,
            units
        )
    )
}

@Composable
private fun PropertyType(
    propertyType: ListingPropertyType
) {
    AboutSubSection(
        title = stringResource(R.string.building_type),
        content = propertyType.name.lowercase().replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ROOT)
            else it.toString()
        }
    )
}

@Composable
private fun RentWebLink(
    text: String,
    onClick: () -> Unit
) {
    // The row keeps the link text and the external-link icon on one line, centred vertically.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RentTextLink(
            text = text,
            modifier = Modifier.padding(end = 8.dp),
            onClick = onClick,
            style = MaterialTheme.typography.rentLink
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_external_link),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = MaterialTheme.colorScheme.tertiary
        )
    }
}

@Preview(name = "Collapsed")
@Composable
private fun AboutSectionCollapsedPreview() {
    PreviewAppTheme {
    }
}

@Preview(name = "Short description")
@Composable
private fun AboutSectionShortDescriptionPreview() {
    PreviewAppTheme {
    }
}

@Preview(name = "No description")
@Composable
private fun AboutSectionNoDescriptionPreview() {
    PreviewAppTheme {
    }
}
