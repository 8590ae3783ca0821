package com.elvotec.gallery.presentation

/**
 * The rooms photos are grouped by in the gallery. ALL is the group of every photo; OTHER takes
 * photos whose category the app doesn't know or that have none.
 */
enum class PhotoCategory {
    ALL,
    BEDS,
    BATHS,
    LIVING,
    KITCHEN,
    EXTERIOR,
    AMENITIES,
    OTHER,
    ;

    companion object {
        /**
         * Maps a photo's category as the API sends it (lower case, e.g. "kitchen" or "bedroom").
         */
        fun fromPhotoCategory(category: String?): PhotoCategory =
            when (category?.trim()?.lowercase()) {
                "bed", "beds", "bedroom", "bedrooms" -> BEDS
                "bath", "baths", "bathroom", "bathrooms" -> BATHS
                "living", "living room", "living_room", "livingroom" -> LIVING
                "kitchen" -> KITCHEN
                "exterior" -> EXTERIOR
                "amenity", "amenities" -> AMENITIES
                else -> OTHER
            }
    }
}
