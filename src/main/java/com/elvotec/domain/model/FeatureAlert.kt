package com.elvotec.domain.model

/**
 * An announcement of a new feature, shown over the main screens when one is available.
 */
interface FeatureAlert
