/*
 * Builds the policies card from up to three policy blocks: pets, parking and leasing terms. Each
 * block that has content is first collected as a composable lambda, so the card knows how many
 * there are before it draws anything. The card then draws its header and each block in order. The
 * pets and parking blocks pass the collapse callback through and tag expansion with their own
 * click type; the leasing terms block takes no callbacks.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.pdp.presentation.features.LeasingTermsData
import com.elvotec.pdp.presentation.features.ParkingData
import com.elvotec.pdp.presentation.features.PetsSectionData
import com.elvotec.pdp.ui.features.common.PdpCard

/**
 * The policies card: pets, parking and leasing terms one below the other, each only when it has
 * content. onViewMoreClick is told which policy was expanded; onCollapseSubSection that one was
 * collapsed again.
 */
@Composable
fun CombinedPolicies(
    petsData: PetsSectionData,
    parkingData: ParkingData,
    leasingTermsData: LeasingTermsData,
    onViewMoreClick: (TrackingClickType) -> Unit,
    onCollapseSubSection: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The list is rebuilt from the show flags on each recomposition, so a block that loses its
    // content drops out and its divider goes with it. When all three flags are false, the card
    // still shows the policies header with nothing under it.
    val policies = buildList<@Composable () -> Unit> {
        if (petsData.showPetsSection) {
            add {
                PolicyTitle(stringResource(R.string.feature_pet_policy))
                PetsSectionContent(
                    petsData = petsData,
                    onCollapse = onCollapseSubSection,
                    onViewMore = { onViewMoreClick(TrackingClickType.PDP_SECTION_PET_POLICY) },
                )
            }
        }
        if (parkingData.showParkingSection) {
            add {
                PolicyTitle(stringResource(R.string.feature_parking))
                CombinedParkingContent(
                    parkingList = parkingData.validParking,
                    onViewMore = { onViewMoreClick(TrackingClickType.PDP_SECTION_PARKING) },
                    onCollapse = onCollapseSubSection,
                )
            }
        }
        if (leasingTermsData.showLeasingTerms) {
            add {
                PolicyTitle(stringResource(R.string.leasing_terms))
                CombinedLeasingTermsContent(leasingTermsData = leasingTermsData)
            }
        }
    }
    PdpCard(modifier = modifier) {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.large)) {
            SectionHeaderText(text = stringResource(R.string.policies))
            policies.forEachIndexed { index, policy ->
                // Dividers go between policies only.
                if (index > 0) RentDivider()
                // Each block gets its own column, so a title and its content sit Spacing.medium
                // apart, while separate blocks stay Spacing.large apart.
                Column(verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
                    policy()
                }
            }
        }
    }
}

@Composable
private fun PolicyTitle(text: String) {
    SectionSubheaderText(text = text)
}
