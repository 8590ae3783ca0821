/*
 * The failed Result: it holds the reason and has Nothing as its success type.
 */
package com.elvotec.domain.model

data class Failure<out E>(val reason: E) : Result<E, Nothing>()
