package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A total of fees, such as the estimated monthly cost. A null [name] gets a default label.
 */
@Parcelize
data class Cost(
    val name: String?,
    val amount: FeeAmount,
) : Parcelable
