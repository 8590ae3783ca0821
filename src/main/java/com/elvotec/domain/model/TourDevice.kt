package com.elvotec.domain.model

/**
 * The kind of device a lead is sent from.
 */
enum class TourDevice {
    PHONE,
}
