package com.elvotec.domain.model

/**
 * Outcome of an operation: a [Success] holding the value, or a [Failure] holding the reason.
 * Both sides are covariant, so a Failure<E> fits any Result<E, T> and a Success<T> any Result<E, T>.
 */
sealed class Result<out E, out T>
