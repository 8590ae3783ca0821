/*
 * Builds three TotalCostRentDisclaimer values that differ in which sections are filled, null or
 * empty, and passes each to TCRDisclaimer with a no-op onLinkClick. The first fills pets and
 * parking, the second fills amenities, insurance and the disclaimer text, and the third fills the
 * utility lists. Each lambda builds its data inside its own body, so nothing is shared between
 * them. In Kotlin, a "$" followed by a digit is not a string template, so literals such as "$20",
 * "$100" and "$72" keep the dollar sign as written.
 */
package com.elvotec.pdp.ui.features.dialogs

import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.domain.model.IncludedUtilitiesInfo
import com.elvotec.domain.model.InsuranceFeeInfo
import com.elvotec.domain.model.Parking
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.TenantPaidUtilitiesInfo
import com.elvotec.pdp.presentation.features.TotalCostRentAmenitySection
import com.elvotec.pdp.presentation.features.TotalCostRentDisclaimer
import com.elvotec.pdp.presentation.features.TotalCostRentPetPolicySection

/**
 * Singleton composable lambdas for TCRDisclaimer.kt.
 */
internal object `ComposableSingletons$TCRDisclaimerKt` {

  /**
   * One dog policy section and one covered-lot parking entry are filled, while the disclaimer,
   * utilities, amenity info and insurance are all null. The amenities section is marked included
   * with no extra fee or info. oneTimePetFee gets the result of toCurrency on 50.0, while petFee
   * and petRent take raw doubles, and weightLimit spans 100.0 to 200.0.
   */
  internal val `lambda$-5686640`: @Composable () -> Unit = {
    val petPolicyData = listOf(
      TotalCostRentPetPolicySection(
        petTypeId = PetPolicyIds.DOGS_ALLOWED,
        oneTimePetFee = 50.0.toCurrency(),
        petFee = 50.0,
        maxPetCount = 2,
        petRent = 200.0,
        weightLimit = Range(100.0, 200.0),
        petDescription = "one time deposit of $100 and 2 pets maximum",
        petCount = 50,
      ),
    )
    val totalCostRentData = TotalCostRentDisclaimer(
      disclaimer = null,
      petPolicy = petPolicyData,
      amenities = TotalCostRentAmenitySection(
        extraFees = null,
        included = true,
        optional = false,
        info = null,
      ),
      tenantPaidUtilitiesInfo = null,
      amenityInfo = null,
      insuranceFeeInfo = null,
      parking = listOf(
        Parking(
          base = false,
          basedOn = "200",
          basis = "spots in our parking lot",
          fee = "$20",
          type_id = 2,
          type_name = "Covered Lot",
        ),
      ),
    )
    TCRDisclaimer(
      totalCostRentDisclaimer = totalCostRentData,
      onLinkClick = {},
    )
  }

  /**
   * Named arguments let the fields appear in any order. The pet list is empty, while parking and
   * tenant-paid utilities each hold one entry whose fields are all null or empty. TCRDisclaimer
   * therefore gets non-empty lists that carry no values. Insurance has only its included label
   * "Required" and information text, and the amenities carry a "$100" extra fee plus info text.
   */
  internal val `lambda$-1472429283`: @Composable () -> Unit = {
    val totalCostRentData = TotalCostRentDisclaimer(
      petPolicy = emptyList<TotalCostRentPetPolicySection>(),
      amenities = TotalCostRentAmenitySection(
        extraFees = "$100",
        included = true,
        optional = false,
        info = "Eget ipsum tempus tincidunt nisl. Commodo facilisis donec diam molestie ornare auctor at. Potenti nisi dui mattis gravida ipsum et sed cursus auctor.",
      ),
      parking = listOf(
        Parking(
          base = null,
          basedOn = null,
          basis = null,
          fee = null,
          type_id = null,
          type_name = null,
        ),
      ),
      amenityInfo = IncludedUtilitiesInfo(
        disclaimer = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
        utilities = listOf(
          "Electric",
          "Gas",
        ),
      ),
      insuranceFeeInfo = InsuranceFeeInfo(
        fee = null,
        included = "Required",
        criteria = null,
        requestTime = null,
        information = "Eget ipsum tempus tincidunt nisl. Commodo facilisis donec diam molestie ornare auctor at. Potenti nisi dui mattis gravida ipsum et sed cursus auctor. Nisl quis semper tristique diam cursus et rhoncus. Enim aliquet iaculis tortor turpis egestas iaculis etiam augue dignissim.",
      ),
      tenantPaidUtilitiesInfo = listOf(
        TenantPaidUtilitiesInfo(
          disclaimer = null,
          included = null,
          fee = null,
          criteria = null,
          utilities = emptyList(),
        ),
      ),
      disclaimer = "Price shown is Base Rent. Residents are required to pay: application fee ($50), administration fee ($200), holding deposit ($500 due at time of application - refundable at time of move out), and pest control ($1 per unit). Utilities included in rent: none. Utilities not included in rent: trash (varies based on usage), electric (varies based on usage), water (varies based on usage) ",
    )
    TCRDisclaimer(
      totalCostRentDisclaimer = totalCostRentData,
      onLinkClick = {},
    )
  }

  /**
   * Here the disclaimer, insurance, pet and parking sections are absent or empty. Two lists are
   * filled: the included utilities hold Electric and Gas, and one tenant-paid entry is marked
   * included with a "$72" fee, a criteria sentence and six utility names.
   */
  internal val `lambda$2023045661`: @Composable () -> Unit = {
    val totalCostRentData = TotalCostRentDisclaimer(
      disclaimer = null,
      petPolicy = emptyList<TotalCostRentPetPolicySection>(),
      amenities = TotalCostRentAmenitySection(
        extraFees = null,
        included = true,
        optional = false,
        info = null,
      ),
      parking = emptyList(),
      amenityInfo = IncludedUtilitiesInfo(
        disclaimer = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
        utilities = listOf(
          "Electric",
          "Gas",
        ),
      ),
      insuranceFeeInfo = null,
      tenantPaidUtilitiesInfo = listOf(
        TenantPaidUtilitiesInfo(
          disclaimer = null,
          included = true,
          fee = "$72",
          criteria = "All city supplied utilities must be paid by the tenant",
          utilities = listOf(
            "Extra storage",
            "Gas",
            "Heat",
            "Hot water",
            "Sewer",
            "Water",
          ),
        ),
      ),
    )
    TCRDisclaimer(
      totalCostRentDisclaimer = totalCostRentData,
      onLinkClick = {},
    )
  }
}
