package com.elvotec.domain.service

/**
 * Names one configuration value. key is the string every Configuration source looks up, so two
 * instances with the same key read the same value.
 */
data class ConfigurationKey(val key: String) {

    companion object {
        // Filled at build or start time by the static configuration, never fetched remotely.
        val APP_NAME = ConfigurationKey("app.name")
        val APP_VERSION_CODE = ConfigurationKey("app.versionCode")
        val APP_VERSION_NAME = ConfigurationKey("app.versionName")
        val DEVICE_NAME = ConfigurationKey("device.name")
        val OS_VERSION = ConfigurationKey("os.version")
    }
}
