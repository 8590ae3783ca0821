/*
 * Lists user activity kinds, each paired with a lowercase, hyphenated raw string value.
 */
package com.elvotec.domain.model

enum class UserActivityType(val rawValue: String) {
    FAVORITED("favorited"),
    SRP_INTERACTION("srp-interaction"),
    VIEW("view")
}
