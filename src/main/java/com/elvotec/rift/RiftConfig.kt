package com.elvotec.rift

/**
 * environment is the value every Rift event carries as its "ev" field.
 */
data class RiftConfig(
    val environment: String,
)
