/*
 * Answers to the pets lead question, each labelled by its button text.
 */
package com.elvotec.domain.model

enum class LeadPets(override val text: String) : LeadQuestion {
    NO_PETS("None"),
    ONE_CAT("1 cat"),
    ONE_DOG("1 dog"),
    MULTIPLE_PETS("2+"),
}
