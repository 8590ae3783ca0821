/*
 * Result side holding a value; Nothing as its error type lets it fit any Result.
 */
package com.elvotec.domain.model

data class Success<out T>(val value: T) : Result<Nothing, T>()
