package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.datetime.LocalDate
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import kotlinx.serialization.Serializable

/**
 * A lead as submitted for a listing. It travels both in navigation arguments (serializable) and in
 * bottom-sheet state (parcelable). The question answers stay null when the listing did not ask the
 * question or the user skipped it.
 */
@Parcelize
@Serializable
@TypeParceler<LocalDate?, NullableLocalDateParceler>()
data class LeadForm(
    val listingId: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val message: String,
    val leadType: LeadType,
    val tourSource: TourSource,
    val tourDevice: TourDevice,
    val phone: String? = null,
    val moveInDate: LocalDate? = null,
    val tourDate: String? = null,
    val applicationOptIn: Boolean? = null,
    val tourRequest: Boolean? = null,
    val leadQuestions: List<LeadQuestions> = emptyList(),
    val questionBeds: List<Beds>? = null,
    val questionOccupants: LeadOccupants? = null,
    val questionPets: LeadPets? = null,
    val questionTerms: LeadLeaseTerms? = null,
) : Parcelable

/**
 * kotlinx LocalDate is neither Parcelable nor java.io.Serializable, so it is parcelled as its ISO
 * text.
 */
private object NullableLocalDateParceler : Parceler<LocalDate?> {
    override fun create(parcel: Parcel): LocalDate? = parcel.readString()?.let { LocalDate.parse(it) }

    override fun LocalDate?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }
}
