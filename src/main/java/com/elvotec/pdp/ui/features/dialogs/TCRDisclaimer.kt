/*
 * Renders the total-cost-of-renting disclaimer as a full-screen sheet: a top bar wired to a cancel
 * callback sits above a scrolling column of up to four sections, all built from one
 * TotalCostRentDisclaimer. The property disclaimer, required fees, required utilities and add-on
 * sections are drawn in that fixed order. Each section helper returns 1 when it drew something,
 * and the caller keeps a running count of these results to decide whether a divider goes before
 * the next section. Private mappers turn domain models into DisclaimerItem and
 * DisclaimerSubSection lists, which DisclaimerSection and DisclaimerInnerSection lay out as title,
 * value and note rows. Pet and parking notes are joined from optional fields with the platform
 * line separator.
 */
package com.elvotec.pdp.ui.features.dialogs

import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.IncludedUtilitiesInfo
import com.elvotec.domain.model.InsuranceFeeInfo
import com.elvotec.domain.model.Parking
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.domain.model.TenantPaidUtilitiesInfo
import com.elvotec.pdp.presentation.features.DisclaimerItem
import com.elvotec.pdp.presentation.features.DisclaimerSubSection
import com.elvotec.pdp.presentation.features.TotalCostRentAmenitySection
import com.elvotec.pdp.presentation.features.TotalCostRentDisclaimer
import com.elvotec.pdp.presentation.features.TotalCostRentPetPolicySection
import com.elvotec.pdp.presentation.features.toAmenityFee
import com.elvotec.pdp.presentation.features.toSectionTitle
import com.elvotec.pdp.ui.features.TCRValueText

/**
 * Entry point of the sheet. A null disclaimerData leaves only the top bar and the trailing spacer,
 * and onCancel is passed to the top bar unchanged.
 */
@Composable
fun TCRDisclaimer(
    disclaimerData: TotalCostRentDisclaimer?,
    onCancel: () -> Unit
) {
    // Only the top two corners are rounded, at 14dp each.
    Surface(
        Modifier.fillMaxSize(),
        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
    ) {
        // Read once here because the non-composable mappers below, such as getDisclaimer, build
        // their strings through Context and cannot read LocalContext themselves.
        val context = LocalContext.current

        // The test tag identifies this view to UI tests, so changing the string breaks any test
        // that looks it up.
        Column(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .semantics { testTag = "pdp_total_cost_renting_disclaimer_view" },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomSheetTopBar(
                "",
                onCancel
            )

            // The 32dp spacedBy also applies to the RentDivider calls, because they are emitted as
            // siblings of the sections in this column.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Nothing is drawn when there is no data, but the Spacer after this block still
                // runs.
                disclaimerData?.let { dmd ->
                    // Counts the sections drawn so far, so a divider only goes between sections
                    var sectionCount = 0

                    dmd.propertyDisclaimer?.let { pd ->
                        DisclaimerSection(
                            sectionTitle = stringResource(R.string.feature_total_cost_rent_property_disclaimer),
                            disclaimer = pd,
                            sectionItems = emptyList()
                        )
                        // Incremented by hand here because this branch calls DisclaimerSection
                        // directly, not through a helper that returns 1.
                        sectionCount++
                    }
                    // Each helper must receive the count from before its own addition. Example:
                    // with no property disclaimer and with required fees present, the count is 0,
                    // so no divider is drawn, and the count becomes 1. If utilities are present,
                    // that helper then sees 1 and draws a divider first.
                    sectionCount += requiredFees(context, sectionCount, dmd)
                    sectionCount += utilitiesFees(context, sectionCount, dmd)
                    // This is the last section, so its return value is dropped. A section added
                    // after it would need this result added to sectionCount.
                    addOns(context, sectionCount, dmd)
                }
                // Adds room below the last section. Because of spacedBy(32.dp), the gap before
                // this spacer is also 32dp.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}

/**
 * Draws one titled section in this order: the heading, the optional free-text disclaimer, every
 * item as a title/value row with an optional indented note, and then every sub-section. Items
 * always come before sub-sections whatever the argument order, and the layout accepts both
 * together even though the callers in this file pass only one kind.
 */
@Composable
private fun DisclaimerSection(
    sectionTitle: String,
    sectionItems: List<DisclaimerItem>,
    subSections: List<DisclaimerSubSection> = emptyList(),
    disclaimer: String? = null
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = sectionTitle,
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.rentH5
        )
        // Only the property-disclaimer section passes text here. The fee sections leave it null.
        disclaimer?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentBody2
            )
        }
        sectionItems.forEach {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The value is unweighted, so it is measured first at its own width. The title and
                // spacer then split the remaining width 1 : 0.2, which bounds the title so long
                // titles wrap instead of pushing the value off screen.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = it.title,
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurface,
                        lineHeight = 24.sp,
                        style = MaterialTheme.typography.rentSubheader2
                    )
                    Spacer(modifier = Modifier.weight(0.2f))
                    // Items without a value, such as included utilities, show only the title. The
                    // weighted title then spans the whole width except the spacer.
                    it.value?.let { value ->
                        TCRValueText(
                            value = value,
                            modifier = Modifier,
                            isMonthly = it.isMonthly,
                            isEstMonthly = it.isEstMonthly,
                            isEst = it.isEst,
                            isYearly = it.isYearly
                        )
                    }
                }

                // A non-null note is indented 24dp under its row. An empty string still produces
                // an empty Text.
                it.note?.let { note ->
                    Text(
                        text = note,
                        Modifier.padding(start = 24.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        lineHeight = 24.sp,
                        style = MaterialTheme.typography.rentBody2
                    )
                }
            }
        }

        subSections.forEach {
            DisclaimerInnerSection(
                subSectionTitle = it.title,
                subSectionItems = it.items
            )
        }
    }
}

/**
 * Uses the same item layout one level down: a smaller heading, 12dp spacing, items indented 12dp,
 * and notes indented another 12dp. The title-to-spacer weight is 2 : 0.1, which leaves a narrower
 * gap before the value than the top level's 1 : 0.2.
 */
@Composable
private fun DisclaimerInnerSection(
    subSectionTitle: String,
    subSectionItems: List<DisclaimerItem>
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = subSectionTitle,
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 28.sp,
            style = MaterialTheme.typography.rentH7
        )
        subSectionItems.forEach {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = it.title,
                        modifier = Modifier.weight(2f),
                        color = MaterialTheme.colorScheme.onSurface,
                        lineHeight = 24.sp,
                        style = MaterialTheme.typography.rentSubheader2
                    )
                    Spacer(modifier = Modifier.weight(0.1f))
                    it.value?.let { value ->
                        TCRValueText(
                            value = value,
                            modifier = Modifier,
                            isMonthly = it.isMonthly,
                            isEstMonthly = it.isEstMonthly,
                            isEst = it.isEst,
                            isYearly = it.isYearly
                        )
                    }
                }
                it.note?.let { note ->
                    Text(
                        text = note,
                        Modifier.padding(start = 12.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        lineHeight = 24.sp,
                        style = MaterialTheme.typography.rentBody2
                    )
                }
            }
        }
    }
}

@Composable
private fun requiredFees(context: Context, sectionsCount: Int, disclaimer: TotalCostRentDisclaimer): Int {
    if (disclaimer.haveRequiredFees) {
        // The divider goes before the section and only when an earlier section was drawn, so no
        // line appears above the first section.
        if (sectionsCount > 0) {
            RentDivider()
        }

        // The list is rebuilt on each composition. Amenity is added before insurance, and that is
        // the display order.
        val disclaimers = mutableListOf<DisclaimerItem>()

        if (disclaimer.haveAmenityFees) {
            disclaimers.add(getDisclaimer(disclaimer.amenityFee, context))
        }

        if (disclaimer.haveInsurance) {
            disclaimers.add(getDisclaimer(disclaimer.insurance, context))
        }

        DisclaimerSection(
            sectionTitle = stringResource(R.string.feature_total_cost_rent_required_fees),
            sectionItems = disclaimers
        )

        return 1
    }
    return 0
}

/**
 * Builds the required-utilities section from sub-sections only: tenant-paid rows first, then the
 * included-in-base-rent row, each gated by its own flag. Returns 1 when the section is drawn so
 * the caller can place the next divider.
 */
@Composable
private fun utilitiesFees(context: Context, sectionsCount: Int, disclaimer: TotalCostRentDisclaimer): Int {
    if (disclaimer.haveUtilitiesFees) {
        if (sectionsCount > 0) {
            RentDivider()
        }

        val disclaimers = mutableListOf<DisclaimerSubSection>()

        if (disclaimer.haveTenantPaidFees) {
            disclaimers.add(
                DisclaimerSubSection(
                    title = stringResource(R.string.feature_total_cost_rent_paid_by_tenants),
                    items = getDisclaimer(disclaimer.tenantPaid, context)
                )
            )
        }

        if (disclaimer.haveIncludedFees) {
            disclaimers.add(
                DisclaimerSubSection(
                    title = stringResource(R.string.feature_total_cost_rent_included_in_base_rent),
                    items = getDisclaimer(disclaimer.included)
                )
            )
        }

        DisclaimerSection(
            sectionTitle = stringResource(R.string.feature_total_cost_rent_required_utilities),
            subSections = disclaimers,
            sectionItems = emptyList()
        )

        return 1
    }
    return 0
}

/**
 * Builds the add-on fees section from pet-rent and parking sub-sections, each added only when its
 * list is non-empty. The section as a whole is gated by haveAddOns, so if that flag is set while
 * both lists are empty, a heading is drawn with nothing under it.
 */
@Composable
private fun addOns(context: Context, sectionsCount: Int, disclaimer: TotalCostRentDisclaimer): Int {
    if (disclaimer.haveAddOns) {
        if (sectionsCount > 0) {
            RentDivider()
        }

        val disclaimers = mutableListOf<DisclaimerSubSection>()

        if (disclaimer.petPolicies.isNotEmpty()) {
            disclaimers.add(
                DisclaimerSubSection(
                    title = stringResource(R.string.feature_total_cost_rent_pet_rent),
                    items = getPetPolicyDisclaimer(disclaimer.petPolicies, context)
                )
            )
        }

        if (disclaimer.parking.isNotEmpty()) {
            disclaimers.add(
                DisclaimerSubSection(
                    title = stringResource(R.string.feature_total_cost_rent_car_details),
                    items = getParkingDisclaimer(disclaimer.parking, context)
                )
            )
        }

        DisclaimerSection(
            sectionTitle = stringResource(R.string.feature_total_cost_rent_add_on_fees),
            sectionItems = emptyList(),
            subSections = disclaimers
        )

        return 1
    }
    return 0
}

/**
 * The getDisclaimer overloads are chosen by argument type. This one maps the amenity section to a
 * single item whose value comes from toAmenityFee and whose note is the amenity notes.
 */
private fun getDisclaimer(amenity: TotalCostRentAmenitySection, context: Context): DisclaimerItem {
    return DisclaimerItem(
        title = context.getString(R.string.feature_total_cost_rent_amenity_fee),
        value = amenity.toAmenityFee(context),
        note = amenity.notes
    )
}

/**
 * insurance may be null. The item is still built with its fixed title, with a null value and note,
 * so DisclaimerSection shows the title alone.
 */
private fun getDisclaimer(insurance: InsuranceFeeInfo?, context: Context): DisclaimerItem {
    return DisclaimerItem(
        title = context.getString(R.string.feature_total_cost_rent_renter_insurance),
        value = insurance?.requirementInfo,
        note = insurance?.notes
    )
}

/**
 * Produces one row per tenant-paid entry, in list order. A null list gives an empty result and so
 * an empty sub-section under its heading.
 */
private fun getDisclaimer(tenantPaid: List<TenantPaidUtilitiesInfo>?, context: Context): List<DisclaimerItem> {
    val disclaimers = mutableListOf<DisclaimerItem>()
    tenantPaid?.forEach {
        val unitCount = it.bedCount
        // A null utilities list shows as "--". Otherwise the names are comma-joined, so [Water,
        // Electricity] becomes "Water, Electricity".
        val utilities = it.utilities?.joinToString(separator = ", ") ?: "--"
        // Null, zero and negative bed counts all fall back to the all-units text. For a count of
        // 2, the value is passed twice: once to pick the plural form and once as the format
        // argument.
        val units = if (unitCount != null && unitCount > 0) {
            context.resources.getQuantityString(R.plurals.bedrooms, unitCount, unitCount)
        } else {
            context.getString(R.string.feature_total_cost_rent_all_units)
        }
        // The row title formats the joined utilities and the units label into one string. A null
        // isEstimate counts as not estimated.
        disclaimers.add(
            DisclaimerItem(
                title = context.getString(R.string.feature_total_cost_rent_utilities_name, utilities, units),
                value = it.monthlyTotal,
                note = it.notes,
                isEst = it.isEstimate ?: false
            )
        )
    }
    return disclaimers
}

/**
 * Always returns exactly one item, even for null input. Its title is the comma-joined included
 * utilities, or "--" when there are none. It has no value, so only the title and note are drawn;
 * the preview data gives "Trash, Pet waste removal, Pest control".
 */
private fun getDisclaimer(included: IncludedUtilitiesInfo?): List<DisclaimerItem> {
    val utilities = included?.utilities?.joinToString(separator = ", ") ?: "--"
    return listOf(
        DisclaimerItem(
            title = utilities,
            note = included?.notes
        )
    )
}

/**
 * Produces one monthly item per pet-policy section. Each is titled from its id through
 * toSectionTitle, or "--" when the id is missing, and takes additionalRentText as its value. The
 * note joins the deposit, initial fee, weight limit and comment in that fixed order.
 */
private fun getPetPolicyDisclaimer(sections: List<TotalCostRentPetPolicySection>, context: Context): List<DisclaimerItem> {
    val disclaimers = mutableListOf<DisclaimerItem>()

    sections.forEach { section ->
        val noteBuilder = StringBuilder()
        // Counts the lines already appended, so a separator is written only between lines and
        // never first. The comment does not increment it because nothing follows the comment.
        var note = 0
        section.deposit?.let { deposit ->
            noteBuilder.append(
                context.getString(
                    R.string.feature_total_cost_rent_pet_deposit_value,
                    deposit.toCurrency()
                )
            )
            note++
        }
        // Unlike the deposit, the initial fee is formatted with toCurrency given the
        // contact-for-details text and false.
        section.initialFee?.let { fee ->
            if (note > 0) {
                noteBuilder.append(System.getProperty("line.separator"))
            }
            noteBuilder.append(
                context.getString(
                    R.string.feature_total_cost_rent_pet_fee_value,
                    fee.toCurrency(context.getString(R.string.feature_total_cost_rent_contact_for_details), false)
                )
            )
            note++
        }
        section.weightRestriction?.let { weight ->
            if (note > 0) {
                noteBuilder.append(System.getProperty("line.separator"))
            }
            noteBuilder.append(context.getString(R.string.feature_total_cost_rent_maximum_weight, weight))
            note++
        }
        section.comment?.let { comment ->
            if (note > 0) {
                noteBuilder.append(System.getProperty("line.separator"))
            }
            noteBuilder.append(comment)
        }
        // The note is always a non-null string, empty when every optional field is null. Preview
        // example: a deposit of 100.59, no initial fee, a weight of 30 and a comment give three
        // lines: deposit, maximum weight, then comment.
        disclaimers.add(
            DisclaimerItem(
                title = section.id?.toSectionTitle(context, section.max) ?: "--",
                value = section.additionalRentText,
                note = noteBuilder.toString(),
                isMonthly = true
            )
        )
    }

    return disclaimers
}

/**
 * Produces one monthly item per kept parking entry, titled by type (or "--" when type is null),
 * with perSpaceFee as the value.
 */
private fun getParkingDisclaimer(parkingList: List<Parking>, context: Context): List<DisclaimerItem> {
    val disclaimers = mutableListOf<DisclaimerItem>()

    parkingList.forEach { parking ->
        if (parking.assigned != null || parking.assignedFee != null || parking.comments != null || parking.perSpaceFee != null || parking.totalSpaces != null) {
            // Uses the same separator counting as the pet notes. The lines come in this order:
            // assigned spot, total spaces, assigned-spot fee, then comments last without
            // incrementing. The Garage entry in the preview yields four lines.
            var note = 0
            val noteBuilder = StringBuilder()
            parking.assigned?.let { assigned ->
                val availability = if (assigned) {
                    context.getString(R.string.yes)
                } else {
                    context.getString(R.string.no)
                }
                noteBuilder.append(context.getString(R.string.feature_total_cost_rent_assigned_parking_spot, availability))
                note++
            }

            parking.totalSpaces?.let { total ->
                if (note > 0) {
                    noteBuilder.append(System.getProperty("line.separator"))
                }
                noteBuilder.append(context.getString(R.string.max, total))
                note++
            }

            parking.assignedFee?.let { fee ->
                if (note > 0) {
                    noteBuilder.append(System.getProperty("line.separator"))
                }
                // The fee first passes through assignedParkingFee. The preview's "$210" already
                // contains a dollar sign, so it is returned unchanged.
                noteBuilder.append(
                    context.getString(
                        R.string.feature_total_cost_rent_assigned_parking_spot_fee,
                        assignedParkingFee(fee)
                    )
                )
                note++
            }

            parking.comments?.let { comment ->
                if (note > 0) {
                    noteBuilder.append(System.getProperty("line.separator"))
                }
                noteBuilder.append(comment)
            }

            disclaimers.add(
                DisclaimerItem(
                    title = parking.type ?: "--",
                    value = parking.perSpaceFee,
                    note = noteBuilder.toString(),
                    isMonthly = true
                )
            )
        }
    }

    return disclaimers
}

/**
 * Prefixes "$" only to a string made entirely of digits: "210" becomes "$210", while "$210" and
 * "21.50" are returned as given, since a dot is not a digit. In "$$assignedParkingFee", the first
 * $ is a literal and the second starts the template.
 */
private fun assignedParkingFee(assignedParkingFee: String): String {
    return if (!assignedParkingFee.contains("$") && TextUtils.isDigitsOnly(assignedParkingFee)) {
        "$$assignedParkingFee"
    } else {
        assignedParkingFee
    }
}

/**
 * This preview supplies only property disclaimer, amenity and insurance data. Which fee sections
 * appear depends on the have-flags of TotalCostRentDisclaimer for that data.
 */
@Preview
@Composable
private fun DisclaimerPreview() = PreviewAppTheme {
    TCRDisclaimer(
        disclaimerData = TotalCostRentDisclaimer(
            propertyDisclaimer = "Property disclaimer goes here\n for multi-line",
            amenityFee = TotalCostRentAmenitySection(
                value = "$19.00",
                notes = "Some note"
            ),
            insurance = InsuranceFeeInfo(
                disclosure = "Disclosure",
                notes ="Notes",
                requirementInfo = "$319.00"
            )
        ),
        onCancel = {
            // No op
        }
    )
}

/**
 * Covers both tenant-paid label branches: bedCount 2 and 3 use the bedrooms plural, while null
 * falls back to the all-units text.
 */
@Preview
@Composable
private fun DisclaimerUtilitiesPreview() = PreviewAppTheme {
    TCRDisclaimer(
        disclaimerData = TotalCostRentDisclaimer(
            tenantPaid = listOf(
                TenantPaidUtilitiesInfo(
                    bedCount = 2,
                    notes = "Some note",
                    utilities = listOf("Water", "Electricity"),
                    monthlyTotal = "$139.10",
                    isEstimate = true
                ),
                TenantPaidUtilitiesInfo(
                    bedCount = 3,
                    notes = "Some note",
                    utilities = listOf("Water"),
                    monthlyTotal = "$39.19",
                    isEstimate = true
                ),
                TenantPaidUtilitiesInfo(
                    bedCount = null,
                    notes = "Some note",
                    utilities = listOf("Electricity"),
                    monthlyTotal = "$719.10",
                    isEstimate = true
                )
            ),
            included = IncludedUtilitiesInfo(
                notes = "Included note",
                utilities = listOf("Trash", "Pet waste removal", "Pest control")
            )
        ),
        onCancel = {
            // No op
        }
    )
}

/**
 * initialFee is null here, so the pet note goes straight from the deposit line to the weight line.
 * Both parking entries set every note field, which gives each one a four-line note.
 */
@Preview
@Composable
private fun DisclaimerAddOnsPreview() = PreviewAppTheme {
    TCRDisclaimer(
        disclaimerData = TotalCostRentDisclaimer(
            petPolicies = listOf(
                TotalCostRentPetPolicySection(
                    id = PetPolicyIds.CATS_ALLOWED,
                    comment = "Comment",
                    initialFee = null,
                    max = null,
                    additionalRentText = "$400",
                    weightRestriction = 30,
                    deposit = 100.59
                )
            ),
            parking = listOf(
                Parking(
                    type = "Garage",
                    perSpaceFee = "$100",
                    assigned = true,
                    assignedFee = "$210",
                    comments = "All smaller car allowed",
                    totalSpaces = 10
                ),
                Parking(
                    type = "Assigned Street",
                    perSpaceFee = "$100",
                    assigned = true,
                    assignedFee = "$210",
                    comments = "All SUV allowed",
                    totalSpaces = 100
                )
            )
        ),
        onCancel = {
            // No op
        }
    )
}
