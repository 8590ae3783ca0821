/*
 * Renders a property's pet policy section in Compose: a title, then either a single status line
 * or, when pets are allowed, label and value rows built from the deduplicated policy list. Each
 * numeric or money field goes through one generic helper. That helper shows a single combined row
 * when several pet kinds share a value, and one row per kind otherwise. Free-text restrictions
 * become one paragraph, limited to two lines until expanded. The expanded and overflow flags live
 * in the content composable, while the caller's collapse and view-more callbacks are passed
 * straight through.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.PetPolicy
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.pdp.presentation.features.PetsAllowedStatus
import com.elvotec.pdp.presentation.features.PetsSectionData

@Composable
fun PetsSection(
    petsData: PetsSectionData,
    onCollapse: () -> Unit,
    onViewMore: () -> Unit,
) {
    // animateContentSize lets the column's height change smoothly when the restrictions text
    // switches between two lines and its full length.
    Column(
        modifier = Modifier.fillMaxWidth().animateContentSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.feature_pet_policy),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 26.sp,
            style = MaterialTheme.typography.rentH5,
        )
        PetsSectionContent(petsData, onCollapse, onViewMore)
    }
}

@Composable
fun PetsSectionContent(
    petsData: PetsSectionData,
    onCollapse: () -> Unit,
    onViewMore: () -> Unit,
) {
    // Both flags are owned here and passed down as value and callback pairs, and rememberSaveable
    // keeps them across recreation; the shown callbacks only ever set hasOverflow to true.
    var expanded by rememberSaveable { mutableStateOf(false) }
    var hasOverflow by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // distinct() drops policies that are equal by equals, so a repeated policy does not
        // produce repeated rows or repeated names.
        val pets = petsData.sortedPetPolicies.distinct()

        // NOT_ALLOWED and UNKNOWN each show one status line and skip every detail row, so the
        // restrictions state above is only used in the ALLOWED branch.
        when (petsData.getPetsAllowedStatus()) {
            PetsAllowedStatus.ALLOWED -> {
                PetsAllowedLine(pets)
                MaxPetsSection(pets)
                WeightRestrictionSection(pets)
                InitialFeeSection(pets)
                PetRentSection(pets)
                PetCareSection(pets)
                PetRestrictionsSection(
                    petPolicies = pets,
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                    hasOverflow = hasOverflow,
                    onHasOverflow = { hasOverflow = it },
                    onCollapse = onCollapse,
                    onViewMore = onViewMore,
                )
            }
            PetsAllowedStatus.NOT_ALLOWED -> StatusLine(R.string.no_pets)
            PetsAllowedStatus.UNKNOWN -> StatusLine(R.string.call_for_details)
        }
    }
}

@Composable
private fun StatusLine(textRes: Int) {
    // A status is kept to one line and ellipsized if the text is too long.
    Text(
        text = stringResource(textRes),
        color = MaterialTheme.colorScheme.onSurface,
        lineHeight = 24.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.rentBody2,
    )
}

@Composable
private fun PetsAllowedLine(petPolicies: List<PetPolicy>) {
    // Titles are joined in list order, and ids without a specific kind title, including null, map
    // to the call-for-details text, so that text can appear inside the list.
    val animalsList = petPolicies.map { getPetTypeTitle(it.id) }.joinToString(", ")
    BaseContentLine(stringResource(R.string.pets_allowed), animalsList)
}

/**
 * Shared by the numeric and fee rows; extractValue picks a nullable field and formatValue turns it
 * into display text, where a null or blank result suppresses the row.
 */
@Composable
private fun <T> PetPolicySection(
    petPolicies: List<PetPolicy>,
    extractValue: (PetPolicy) -> T?,
    combinedLabelRes: Int,
    perPetLabelRes: Int,
    formatValue: @Composable (T) -> String?,
) {
    // Policies with a null id or a null extracted value are dropped; despite the name this is a
    // list of pairs, so two policies for the same kind both stay.
    val valuesMap = petPolicies
        .mapNotNull { policy -> policy.id?.let { id -> extractValue(policy)?.let { id to it } } }
    if (valuesMap.isEmpty()) return

    // The first value is the reference; for example [2, 2] gives one combined row, [2, 3] gives
    // two per-kind rows, and a lone [2] gives one per-kind row because size must exceed 1.
    val uniqueValue = valuesMap.first().second

    // Several pet kinds sharing one value get a single combined line, otherwise one line per kind
    if (valuesMap.size > 1 && valuesMap.all { it.second == uniqueValue }) {
        val formatted = formatValue(uniqueValue)
        if (!formatted.isNullOrBlank()) BaseContentLine(stringResource(combinedLabelRes), formatted)
    } else {
        // The per-kind label resource takes the pet kind title as its format argument.
        valuesMap.forEach { (petId, value) ->
            val formatted = formatValue(value)
            if (!formatted.isNullOrBlank()) {
                BaseContentLine(stringResource(perPetLabelRes, getPetTypeTitle(petId)), formatted)
            }
        }
    }
}

@Composable
private fun MaxPetsSection(petPolicies: List<PetPolicy>) =
    PetPolicySection(petPolicies, { it.maximumPets }, R.string.max_pets, R.string.max_pets_by_kind) {
        // Maximum counts are shown as their plain toString form.
        it.toString()
    }

@Composable
private fun WeightRestrictionSection(petPolicies: List<PetPolicy>) =
    PetPolicySection(petPolicies, { it.weightRestriction }, R.string.max_pet_weight, R.string.max_pet_weight_by_kind) {
        // The weight is passed as the argument of the pounds format string.
        stringResource(R.string.feature_pet_lbs, it)
    }

@Composable
private fun InitialFeeSection(petPolicies: List<PetPolicy>) =
    PetPolicySection(petPolicies, { it.initialFee }, R.string.initial_fee, R.string.initial_pet_fee) {
        it.toCurrency()
    }

@Composable
private fun PetRentSection(petPolicies: List<PetPolicy>) =
    PetPolicySection(petPolicies, { it.additionalRent }, R.string.pet_rent, R.string.pet_rent_by_kind) {
        // If currency formatting yields null, the lambda returns null and the helper shows no rent
        // row; otherwise the amount is wrapped in the per-month string.
        it.toCurrency()?.let { curr -> stringResource(R.string.by_month, curr) }
    }

@Composable
private fun PetCareSection(petPolicies: List<PetPolicy>) {
    // Only policies whose hasPetCare is exactly true count, so null and false are skipped, and a
    // null id is dropped by mapNotNull.
    val availablePets = petPolicies.mapNotNull { it.id.takeIf { _ -> it.hasPetCare == true } }
    if (availablePets.isEmpty()) return

    // distinct() here removes repeated kind ids before the titles are joined.
    val petsList = availablePets.distinct().map { getPetTypeTitle(it) }.joinToString(", ")
    BaseContentLine(stringResource(R.string.feature_pet_care_available), petsList)
}

@Composable
private fun PetRestrictionsSection(
    petPolicies: List<PetPolicy>,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    hasOverflow: Boolean,
    onHasOverflow: (Boolean) -> Unit,
    onCollapse: () -> Unit,
    onViewMore: () -> Unit,
) {
    // A restriction needs both an id and a comment; any policy missing either is skipped.
    val restrictionsMap = petPolicies.mapNotNull { policy ->
        val petId = policy.id
        val comment = policy.comment
        if (petId != null && comment != null) petId to comment else null
    }
    if (restrictionsMap.isEmpty()) return

    val uniqueComment = restrictionsMap.first().second
    // This uses the same collapsing rule as PetPolicySection, but builds one string: either the
    // combined label, a space, and the shared comment, or per-kind entries separated by a blank
    // line.
    val textToDisplay = if (restrictionsMap.size > 1 && restrictionsMap.all { it.second == uniqueComment }) {
        stringResource(R.string.pet_restrictions) + " $uniqueComment"
    } else {
        restrictionsMap.map { (petId, comment) ->
            stringResource(
                R.string.pet_kind_restrictions,
                getPetTypeTitle(petId),
                comment,
            )
        }.joinToString("\n\n")
    }

    // When collapsed the text is capped at two lines; onTextLayout reports visual overflow upward
    // so the view-more control knows there is hidden text, and it never reports false.
    Text(
        text = textToDisplay,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurface,
        lineHeight = 24.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = if (expanded) Int.MAX_VALUE else 2,
        onTextLayout = { if (it.hasVisualOverflow) onHasOverflow(true) },
        style = MaterialTheme.typography.rentBody2,
    )

    // CombinePoliciesViewMore receives the expansion state, the overflow flag, and both caller
    // callbacks.
    CombinePoliciesViewMore(expanded, onExpandedChange, hasOverflow, onCollapse, onViewMore)
}

@Composable
private fun BaseContentLine(labelText: String, value: String? = null) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = labelText,
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.rentBody2,
        )

        // With a null value only the label is drawn; the value carries a test tag so tests can
        // find it.
        if (value != null) {
            Text(
                text = value,
                modifier = Modifier.semantics { testTag = "pdp_pets_section_value" },
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.rentSubheader2,
            )
        }
    }
}

/**
 * This is composable only because it calls stringResource; any id other than the five specific
 * kinds resolves to the call-for-details string.
 */
@Composable
private fun getPetTypeTitle(id: PetPolicyIds?): String = stringResource(
    when (id) {
        PetPolicyIds.DOGS_ALLOWED -> R.string.dogs
        PetPolicyIds.CATS_ALLOWED -> R.string.cats
        PetPolicyIds.BIRDS -> R.string.birds
        PetPolicyIds.FISH -> R.string.fish
        PetPolicyIds.REPTILES -> R.string.reptiles
        PetPolicyIds.PETS_ACCEPTED,
        PetPolicyIds.BREED_RESTRICTION,
        PetPolicyIds.WEIGHT_RESTRICTION,
        PetPolicyIds.NO_RESTRICTIONS,
        PetPolicyIds.NO_PETS,
        PetPolicyIds.CALL_FOR_POLICY,
        PetPolicyIds.OTHER,
        PetPolicyIds.UNKNOWN,
        null -> R.string.call_for_details
    }
)

@Preview
@Composable
private fun PetsSectionPreview() {
    // The preview wraps an empty block in the preview theme, so it renders no section content.
    PreviewAppTheme { }
}
