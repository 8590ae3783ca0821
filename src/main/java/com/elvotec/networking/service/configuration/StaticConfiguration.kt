package com.elvotec.networking.service.configuration

import com.elvotec.domain.service.ConfigurationKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Values handed over in code, such as the build constants and the device fields. The values keep
 * their own types (5361 stays a number) and are read through the shared conversions. Nothing is
 * loaded, so the source is ready from construction. A later pair with the same key replaces an
 * earlier one.
 */
class StaticConfiguration(vararg values: Pair<ConfigurationKey, Any?>) : MapConfiguration() {

    private val values: Map<ConfigurationKey, Any?> = values.toMap()

    override val ready: StateFlow<Boolean> = MutableStateFlow(true)

    override fun rawValue(key: ConfigurationKey): Any? = values[key]
}
