/*
 * Which pets a listing accepts, as one choice rather than combinable flags.
 */
package com.elvotec.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class Pets {
    CATS_OK,
    DOGS_OK,
    CATS_AND_DOGS_OK,
    NO_PETS,
}
