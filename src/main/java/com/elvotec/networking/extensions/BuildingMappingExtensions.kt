package com.elvotec.networking.extensions

import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Photo
import com.elvotec.networking.generated.GetBuildingQuery
import com.elvotec.networking.generated.fragment.BuildingFragment
import com.elvotec.networking.generated.fragment.ListingSearchFragment

/**
 * As for listings (asListing), the values of a filter match win over the building's own, so a
 * search result shows the price, texts and bedroom data of the units that match the filters. The
 * building fragment carries no name, so it comes from the match; getBuilding adds it.
 */
fun BuildingFragment.asBuilding(filterMatchResult: ListingSearchFragment.FilterMatchResult? = null): Building =
    Building(
        id = propertyFragment.id,
        address = propertyFragment.address,
        addressFull = propertyFragment.addressFull,
        availabilityStatus = propertyFragment.availabilityStatus.asPropertyAvailabilityStatus(),
        bathText = filterMatchResult?.bathText ?: propertyFragment.bathText,
        bedText = filterMatchResult?.bedText ?: propertyFragment.bedText,
        location = propertyFragment.location?.locationFragment?.asLocation(),
        name = filterMatchResult?.name,
        photos = photosWithAttribution.asBuildingPhotos(),
        price = filterMatchResult?.prices?.low ?: propertyFragment.price,
        priceText = filterMatchResult?.priceText ?: propertyFragment.priceText,
        squareFeetText = propertyFragment.squareFeetText,
        squareFeetRange = filterMatchResult.extractSquareFeetRange()
            ?: propertyFragment.squareFeetRange?.rangeFragment?.asRange(),
        bedCountData = filterMatchResult.extractBedCountData(),
        bedRange = propertyFragment.bedRange?.rangeFragment?.asRange(),
        bathRange = propertyFragment.bathRange?.rangeFragment?.asRange(),
        hasTotalCostWithFeesMessaging = propertyFragment.hasTotalCostWithFeesMessaging,
    )

/**
 * The building page: its own name, and the app-sized photos when they were asked for (they carry
 * no attribution, which only third-party photos need).
 */
fun GetBuildingQuery.Building.asBuilding(): Building = buildingFragment.asBuilding().let { building ->
    building.copy(
        name = name,
        photos = optimizedPhotos
            ?.distinctBy { it.id }
            ?.map { Photo(photoId = it.id, caption = it.caption, category = it.category) }
            ?: building.photos,
    )
}

/**
 * Each photo keeps the attribution of its group, so third-party photos can credit their source.
 * A photo listed in two groups is kept once, with the first group's attribution.
 */
private fun List<BuildingFragment.PhotosWithAttribution>.asBuildingPhotos(): List<Photo> =
    flatMap { group ->
        group.photos.map {
            Photo(
                photoId = it.id,
                attributionId = group.attributionId,
                caption = it.caption,
                category = it.category,
                displayName = group.displayName,
            )
        }
    }.distinctBy { it.photoId }
