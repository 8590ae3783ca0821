package com.elvotec.domain.model

/**
 * Kinds of pet policy a listing can state.
 */
enum class PetPolicyIds {
    DOGS_ALLOWED,
    CATS_ALLOWED,
    BIRDS,
    FISH,
    REPTILES,
    PETS_ACCEPTED,
    BREED_RESTRICTION,
    WEIGHT_RESTRICTION,
    NO_RESTRICTIONS,
    NO_PETS,
    CALL_FOR_POLICY,
    OTHER,
    UNKNOWN,
}
