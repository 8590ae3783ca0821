/*
 * A single composable lambda builds three PetPolicy values and places them in a ListingDetail with
 * an empty description. It then reads petPolicies back out into PetsSectionData and renders
 * PetsSection with no-op learn-more and logging callbacks.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable

import com.elvotec.domain.model.ListingDetail
import com.elvotec.domain.model.PetPolicy
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.pdp.presentation.features.PetsSectionData

internal object ComposableSingletonsPetsSectionKt {

    /**
     * The first two entries share the DOGS_ALLOWED id and have identical fields, so the section
     * receives a repeated id. The third uses CATS_ALLOWED but still fills the dog length, weight
     * and height fields. In each description and rent string the $ is followed by a digit rather
     * than an identifier, so Kotlin keeps it as literal text instead of treating it as a template.
     */
    internal val `lambda-1`: @Composable () -> Unit = { ->

        val petPolicies = listOf(
            PetPolicy(
                id = PetPolicyIds.DOGS_ALLOWED,
                description = "$300 non refundable pet fee- $20 monthly pet rent. Breed and other restrictions apply.",
                tagText = null,
                rentFormatted = "$455",
                title = "Dogs Allowed",
                dogLengthFt = 3,
                dogWeightLb = 35.0,
                dogHeightLb = 75,
                neutered = true,
            ),PetPolicy(
                id = PetPolicyIds.DOGS_ALLOWED,
                description = "$300 non refundable pet fee- $20 monthly pet rent. Breed and other restrictions apply.",
                tagText = null,
                rentFormatted = "$455",
                title = "Dogs Allowed",
                dogLengthFt = 3,
                dogWeightLb = 35.0,
                dogHeightLb = 75,
                neutered = true,
            ),PetPolicy(
                id = PetPolicyIds.CATS_ALLOWED,
                description = "$300 non refundable pet fee- $20 monthly pet rent. Breed and other restrictions apply.",
                tagText = null,
                rentFormatted = "$455",
                title = "Cats Allowed",
                dogLengthFt = 3,
                dogWeightLb = 35.0,
                dogHeightLb = 30,
                neutered = true,
            )
        )
        val details = ListingDetail(description = "", petPolicies = petPolicies)
        val data = PetsSectionData(details.petPolicies)
        PetsSection(data = data, onLearnMoreClick = {}, onLogEvent = {},)
    }
}
