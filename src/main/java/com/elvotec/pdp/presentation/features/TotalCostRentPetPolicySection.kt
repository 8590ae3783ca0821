package com.elvotec.pdp.presentation.features

import android.os.Parcelable
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.domain.model.Range
import kotlinx.parcelize.Parcelize

/**
 * The costs of one pet policy: monthly pet rent (as amount and as text), the maximum number of
 * pets, deposit, one-time fee, weight limit in pounds and the property's comment.
 */
@Parcelize
data class TotalCostRentPetPolicySection(
    val id: PetPolicyIds?,
    val additionalRentText: String? = null,
    val additionalRent: Double? = null,
    val max: Int? = null,
    val deposit: Double? = null,
    val initialFee: Range? = null,
    val comment: String? = null,
    val weightRestriction: Int? = null,
) : Parcelable
