package com.elvotec.pdp.presentation.features

import android.os.Parcelable
import com.elvotec.domain.model.IncludedUtilitiesInfo
import com.elvotec.domain.model.InsuranceFeeInfo
import com.elvotec.domain.model.Parking
import com.elvotec.domain.model.TenantPaidUtilitiesInfo
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Everything the cost disclaimer sheet explains: the property's own disclaimer, the required fees
 * (amenity fee, renter's insurance), utilities and the add-ons (pet rent, parking). Parcelable as
 * the sheet receives it through its state.
 */
@Parcelize
data class TotalCostRentDisclaimer(
    val propertyDisclaimer: String? = null,
    val amenityFee: TotalCostRentAmenitySection = TotalCostRentAmenitySection(),
    val tenantPaid: List<TenantPaidUtilitiesInfo>? = null,
    val petPolicies: List<TotalCostRentPetPolicySection> = emptyList(),
    val included: IncludedUtilitiesInfo? = null,
    val insurance: InsuranceFeeInfo? = null,
    val parking: List<Parking> = emptyList(),
) : Parcelable {

    @IgnoredOnParcel
    val haveAmenityFees: Boolean = amenityFee.value != null || amenityFee.notes != null

    @IgnoredOnParcel
    val haveInsurance: Boolean = insurance != null

    @IgnoredOnParcel
    val haveRequiredFees: Boolean = haveAmenityFees || haveInsurance

    @IgnoredOnParcel
    val haveTenantPaidFees: Boolean = !tenantPaid.isNullOrEmpty()

    @IgnoredOnParcel
    val haveIncludedFees: Boolean = !included?.utilities.isNullOrEmpty() || !included?.notes.isNullOrBlank()

    @IgnoredOnParcel
    val haveUtilitiesFees: Boolean = haveTenantPaidFees || haveIncludedFees

    @IgnoredOnParcel
    val havePetRent: Boolean = petPolicies.isNotEmpty()

    @IgnoredOnParcel
    val haveAddOns: Boolean = havePetRent || parking.isNotEmpty()

    /**
     * Whether the sheet has anything to show, which decides if the information icon is offered.
     */
    fun isNotEmpty(): Boolean = !propertyDisclaimer.isNullOrBlank() || haveRequiredFees || haveUtilitiesFees || haveAddOns
}
