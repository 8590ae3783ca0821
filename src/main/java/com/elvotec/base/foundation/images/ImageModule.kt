package com.elvotec.base.foundation.images

import coil3.ImageLoader
import coil3.request.crossfade
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Base URL of the image service that serves listing photos by id.
 */
val imageUrlKey = ConfigurationKey("image.url")

/**
 * The app's one Coil image loader (RentApplication hands it to Coil as the singleton loader), so
 * every AsyncImage understands the listing image models.
 */
val imageModule = module {
    single<ImageLoader> {
        val imageUrl = get<Configuration>().string(imageUrlKey)
        ImageLoader.Builder(androidContext())
            .components {
                // Mappers run in order and each result is mapped again: a video thumbnail without
                // its own URL becomes a ListingPhoto, which the next mapper turns into a URL.
                add(ListingVideoThumbnailMapper())
                add(ListingPhotoMapper(imageUrl))
            }
            .crossfade(true)
            .build()
    }
}
