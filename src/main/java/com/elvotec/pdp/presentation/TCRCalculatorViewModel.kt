package com.elvotec.pdp.presentation

import android.app.Application
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.R
import com.elvotec.domain.model.Cost
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.FeeAmount
import com.elvotec.domain.model.FeeCounter
import com.elvotec.domain.model.ListingCostsAndFees
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Success
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.base.foundation.extensions.currencyToDoubleOrNull
import com.elvotec.pdp.presentation.features.TCRCalculator
import com.elvotec.pdp.presentation.features.TCRCalculatorCard
import com.elvotec.pdp.presentation.features.TCRCalculatorFee
import com.elvotec.pdp.presentation.features.TCRCalculatorState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The cost calculator of a listing: loads the partner-provided costs and fees and keeps the
 * estimated totals in step with the optional fees (parking spaces and the like) the user picks.
 */
class TCRCalculatorViewModel(
    private val listingId: String?,
    private val listingsUseCase: ListingsUseCase,
    private val application: Application,
) : ViewModel() {

    private val _state = MutableStateFlow<TCRCalculatorState>(TCRCalculatorState.Loading)
    val state: StateFlow<TCRCalculatorState> = _state.asStateFlow()

    /**
     * Calculator per unit choice; the costs are not given per unit, so there is one for all units.
     */
    val calculator: SnapshotStateMap<String, TCRCalculator> = mutableStateMapOf()

    val units: List<String> = listOf(ALL_UNITS)

    /**
     * The totals as the listing gives them, before any optional fee is added.
     */
    private val baseCosts = mutableMapOf<String, Cost>()

    init {
        load()
    }

    private fun load() {
        val id = listingId
        if (id.isNullOrBlank()) {
            _state.value = TCRCalculatorState.Error(RentException.emptyResponseException)
            return
        }
        viewModelScope.launch {
            _state.value = TCRCalculatorState.Loading
            when (val result = listingsUseCase.getListingsFees(id)) {
                is Success -> {
                    calculator[ALL_UNITS] = result.value.toCalculator()
                    _state.value = TCRCalculatorState.Loaded
                }
                is Failure -> _state.value = TCRCalculatorState.Error(result.reason)
            }
        }
    }

    /**
     * Takes the user's choice for one fee (selected or not, how many) and recomputes the total of
     * the card it belongs to: the listing's total plus every selected optional fee times its count.
     */
    fun updateTotals(fee: TCRCalculatorFee, selected: Boolean, count: Int) {
        val current = calculator[ALL_UNITS] ?: return
        val updatedFee = fee.copy(selected = selected, count = if (selected) count.coerceAtLeast(1) else 0)
        calculator[ALL_UNITS] = current.copy(
            monthly = current.monthly.withFee(updatedFee),
            moveIn = current.moveIn.withFee(updatedFee),
            whenUsed = current.whenUsed.withFee(updatedFee),
        )
    }

    private fun TCRCalculatorCard.withFee(fee: TCRCalculatorFee): TCRCalculatorCard {
        if (optionalFees.none { it.id == fee.id }) return this
        val fees = optionalFees.map { if (it.id == fee.id) fee else it }
        return copy(optionalFees = fees, cost = baseCosts[name]?.plus(fees))
    }

    private fun Cost.plus(fees: List<TCRCalculatorFee>): Cost {
        val added = fees.filter { it.selected }
        val addedMin = added.sumOf { (it.amount.min ?: it.amount.max ?: 0.0) * it.count }
        val addedMax = added.sumOf { (it.amount.max ?: it.amount.min ?: 0.0) * it.count }
        if (addedMin == 0.0 && addedMax == 0.0) return this
        return copy(
            amount = FeeAmount(
                text = amount.text,
                min = (amount.min ?: amount.max ?: 0.0) + addedMin,
                max = (amount.max ?: amount.min ?: 0.0) + addedMax,
            ),
        )
    }

    /**
     * Monthly card: the monthly total, renter's insurance and the utilities the tenant pays as
     * required fees and the parking options as optional ones. One-time card: the one-time total.
     */
    private fun ListingCostsAndFees.toCalculator(): TCRCalculator {
        val monthlyName = application.getString(R.string.monthly_rent_and_fees)
        val moveInName = application.getString(R.string.one_time_fees)
        val whenUsedName = application.getString(R.string.additional_fees)
        monthlyCost?.let { baseCosts[monthlyName] = it }
        oneTimeCost?.let { baseCosts[moveInName] = it }

        val required = buildList {
            insurance?.takeIf { !it.requirementInfo.isNullOrBlank() }?.let {
                add(
                    TCRCalculatorFee(
                        id = "insurance",
                        name = application.getString(R.string.feature_total_cost_rent_renter_insurance),
                        amount = it.requirementInfo.toFeeAmount(),
                        terms = it.disclosure.orEmpty(),
                        disclaimer = listOfNotNull(it.notes),
                        isMonthly = true,
                    ),
                )
            }
            tenantPaidUtilities.forEachIndexed { index, utilities ->
                add(
                    TCRCalculatorFee(
                        id = "utilities_$index",
                        name = utilities.utilities?.joinToString(separator = ", ")
                            ?: application.getString(R.string.feature_total_cost_rent_utilities),
                        amount = utilities.monthlyTotal.toFeeAmount(),
                        disclaimer = listOfNotNull(utilities.notes),
                        isMonthly = true,
                    ),
                )
            }
        }
        val optional = parking.filter { !it.type.isNullOrBlank() }.mapIndexed { index, parking ->
            TCRCalculatorFee(
                id = "parking_$index",
                name = parking.type.orEmpty(),
                amount = parking.perSpaceFee.toFeeAmount(),
                disclaimer = listOfNotNull(parking.comments),
                counter = FeeCounter(min = 0, max = parking.totalSpaces),
                isMonthly = true,
            )
        }
        return TCRCalculator(
            monthly = TCRCalculatorCard(
                name = monthlyName,
                requiredFees = required,
                optionalFees = optional,
                cost = monthlyCost,
            ),
            moveIn = TCRCalculatorCard(name = moveInName, cost = oneTimeCost),
            whenUsed = TCRCalculatorCard(name = whenUsedName),
            disclaimer = disclaimer?.takeIf { it.isNotBlank() },
        )
    }

    /**
     * A fee the API wrote as text: its number when it has one, else the text itself ("Varies").
     */
    private fun String?.toFeeAmount(): FeeAmount {
        val value = this?.currencyToDoubleOrNull()
        return FeeAmount(text = this, min = value, max = value)
    }

    private companion object {
        /**
         * Key of the calculator for all units; the unit picker shows it as "All units".
         */
        private const val ALL_UNITS = "all_units"
    }
}
