package com.elvotec.pdp.presentation.features

import android.content.Context
import com.elvotec.R
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.domain.model.FeeAmount
import com.elvotec.domain.model.FeeCounter

/**
 * One fee row of the cost calculator. An optional fee with a counter can be switched on and, when
 * more than one can be taken (parking spaces, pets), counted; selected and count are what the user
 * chose.
 */
data class TCRCalculatorFee(
    val id: String,
    val name: String,
    val amount: FeeAmount,
    val terms: String = "",
    val disclaimer: List<String>? = null,
    val counter: FeeCounter? = null,
    val isMonthly: Boolean = false,
    val selected: Boolean = false,
    val count: Int = 0,
) {
    /**
     * The counter is offered once the fee is taken and more than one of it can be.
     */
    val showCounter: Boolean
        get() = selected && counter != null && (counter.max == null || counter.max > 1)

    /**
     * The amount, per month for monthly fees, or "Contact" when it has none.
     */
    fun getPrice(context: Context): String {
        val price = amount.toCurrency(context.getString(R.string.contact))
        return if (isMonthly && price.contains("$")) context.getString(R.string.by_month, price) else price
    }
}
