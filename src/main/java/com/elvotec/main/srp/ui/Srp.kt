/*
 * Serializable singleton with no properties, so it holds no per-instance data.
 */
package com.elvotec.main.srp.ui

import kotlinx.serialization.Serializable

@Serializable
data object Srp
