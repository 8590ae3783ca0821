package com.elvotec.domain.model

/**
 * How the user signed in. Email and Google are single values; Apple is a class, so callers match
 * it with `is`.
 */
sealed class UserAccountType {
    data object Email : UserAccountType()

    data object Google : UserAccountType()

    class Apple : UserAccountType()
}
