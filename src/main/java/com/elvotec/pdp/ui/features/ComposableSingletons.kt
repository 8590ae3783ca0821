/*
 * Holds ready-made composable lambdas that render the total-cost-rent header and cards with fixed
 * sample values instead of live data. Each lambda is a field of one object, so it is created once
 * and the same instance is reused by every caller. The header lambda takes its expanded flag from
 * the caller. The two card lambdas read the Android context and keep their own remembered flag,
 * then hand both to the card composables along with hard-coded data.
 */
package com.elvotec.pdp.ui.features

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.expandablesection.HeaderWithDetail
import com.elvotec.domain.model.IncludedUtilitiesInfo
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.domain.model.Range
import com.elvotec.pdp.presentation.features.TotalCostRentAmenitySection
import com.elvotec.pdp.presentation.features.TotalCostRentDisclaimer
import com.elvotec.pdp.presentation.features.TotalCostRentMonthlyCard
import com.elvotec.pdp.presentation.features.TotalCostRentOneTimeCard
import com.elvotec.pdp.presentation.features.TotalCostRentPetPolicySection

internal object ComposableSingletons {
  /**
   * Resolves both string resources during composition, so the text follows the current locale and
   * configuration, and passes the caller's expandedState through unchanged as the third argument.
   */
  val lambda89675954: @Composable (Boolean) -> Unit = { expandedState: Boolean ->
    HeaderWithDetail(
      stringResource(R.string.feature_total_cost_rent_title),
      stringResource(R.string.feature_total_cost_rent_description),
      expandedState,
    )
  }
  /**
   * Reads the context from LocalContext at composition time and passes it on. The Column adds 24dp
   * of padding on every side and 12dp of space between children.
   */
  val lambda1887521686: @Composable () -> Unit = {
    val context: Context = LocalContext.current
    Column(modifier = Modifier.padding(all = 24.dp), verticalArrangement = Arrangement.spacedBy(space = 12.dp), horizontalAlignment = Alignment.Start)
    {
      // Without remember, every recomposition would reset the flag to true and undo any change the
      // card made to it; this keeps one MutableState alive for as long as this Column stays in
      // composition.
      val state: MutableState<Boolean> = remember { mutableStateOf(true) }
      // The card receives the same MutableState instance, so a write from inside the card triggers
      // recomposition of everything that reads it.
      TCRMonthlyCard(
        context,
        state,
        TotalCostRentMonthlyCard(
          baseRentRange = Range(
            min = 1433.0,
            max = 3479.0,
          ),
          minimumRentRange = Range(
            min = 1033.0,
            max = 3079.0,
          ),
          amenityFees = TotalCostRentAmenitySection(
            "$100",
            expandSection = true,
            false,
            null,
          ),
          "No Info about insurance at this time",
          mapOf(Pair("Extra storage, Gate, Security, gas, Water, Sewer", "$5000000000")),
          listOf(TotalCostRentPetPolicySection(PetPolicyIds.CATS_ALLOWED, "Contact for Details", frequency = 1,
          ), TotalCostRentPetPolicySection(id = PetPolicyIds.BREED_RESTRICTION,
          )),
          mapOf(Pair("Surface Lot", "Please call for information about costs and other options"), Pair("Covered", "$20")),
        ),
      )
    }
  }
  val lambda1020663778: @Composable () -> Unit = {
    val context: Context = LocalContext.current
    Column(
      modifier = Modifier.padding(all = 24.dp),
      verticalArrangement = Arrangement.spacedBy(space = 12.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      // This flag is separate from the monthly card's flag, so each lambda starts expanded and
      // keeps its own value.
      val state: MutableState<Boolean> = remember { mutableStateOf(true) }
      TCROneTimeCostsCard(
        context,
        state,
        TotalCostRentOneTimeCard(
          Range(
            min = 2000.0,
            max = 0.0,
          ),
          Range(
            min = 100.0,
            max = 200.0,
          ),
          Range(
            min = 500.0,
            max = 0.0,
          ),
          Range(
            min = 500.0,
            max = 0.0,
          ),
          listOf(TotalCostRentPetPolicySection(
            PetPolicyIds.DOGS_ALLOWED,
            rentAdjustment = 200.0,
            petRentRange = Range(
              min = 100.0,
              max = 0.0,
            ),
          ), TotalCostRentPetPolicySection(
            PetPolicyIds.CATS_ALLOWED,
            rentAdjustment = 200.0,
            petRentRange = Range(
              min = 100.0,
              max = 0.0,
            ),
          ), TotalCostRentPetPolicySection(
            PetPolicyIds.BREED_RESTRICTION,
            rentAdjustment = 100.0,
            petRentRange = Range(
              min = 200.0,
              max = 0.0,
            ),
          )),
          250,
        ),
      )
      // Every field of the disclaimer is null or empty except the utilities entry, whose id is
      // "Insurance" with an empty valueIds list.
      val disclaimer: TotalCostRentDisclaimer = TotalCostRentDisclaimer(
        null,
        TotalCostRentAmenitySection(
          null,
          false,
          false,
          null,
        ),
        emptyList(),
        emptyList(),
        IncludedUtilitiesInfo(
          id = "Insurance",
          valueIds = emptyList(),
        ),
        null,
        emptyList(),
      )
      // Remembering the empty lambda gives Disclaimer the same callback instance on every
      // recomposition rather than a new one each time.
      val rememberedValue: Function0<Unit> = remember { {} }
      Disclaimer(disclaimer, rememberedValue)
    }
  }
}
