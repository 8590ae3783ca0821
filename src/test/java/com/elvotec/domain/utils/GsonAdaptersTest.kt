/*
 * Round-trips Filters and enums through a Gson that carries both adapter factories. It checks that
 * saved filters read back equal, that the older nested date shape still reads, and how each enum
 * handles a name it does not know.
 */
package com.elvotec.domain.utils

import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.DealTypeKind
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.Range
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The app stores filters and enums through one Gson built like AppModule's. */
class GsonAdaptersTest {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(EnumWithFallbackValueTypeAdapterFactory)
        .registerTypeAdapterFactory(FiltersTypeAdapterFactory)
        .create()

    @Test
    fun storedFiltersReadBackTheSame() {
        val filters = Filters(
            price = Range(1000.0, 2500.0),
            bedrooms = listOf(Beds.STUDIO, Beds.TWO_BEDROOM),
            pets = Pets.values().first(),
            moveInDate = LocalDate(2027, 3, 1),
            withDeals = true,
        )
        assertEquals(filters, gson.fromJson(gson.toJson(filters), Filters::class.java))
    }

    @Test
    fun filtersSavedWithTheOldDateFormStillRead() {
        // Here moveInDate is nested in a value object with separate year, month and day fields,
        // and it must still read as 1 May 2024.
        val old = """{"withDeals":false,"moveInDate":{"value":{"year":2024,"month":5,"day":1}}}"""
        assertEquals(LocalDate(2024, 5, 1), gson.fromJson(old, Filters::class.java).moveInDate)
    }

    @Test
    fun unknownEnumValuesFallBack() {
        // An unknown name gives UNKNOWN for DealTypeKind but null for Beds, so the result depends
        // on the enum.
        assertEquals(DealTypeKind.UNKNOWN, gson.fromJson("\"PENTHOUSE\"", DealTypeKind::class.java))
        assertNull(gson.fromJson("\"PENTHOUSE\"", Beds::class.java))
        assertEquals(Beds.STUDIO, gson.fromJson(gson.toJson(Beds.STUDIO), Beds::class.java))
    }
}
