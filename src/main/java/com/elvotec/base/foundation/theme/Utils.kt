/*
 * Lets Compose code resolve Android resources as if the device's night mode matched the app's
 * chosen theme. It works by wrapping the current `Context` so that its `Resources` carry a copied
 * `Configuration` with `uiMode` night bits forced. Config updates pushed later are patched the
 * same way. Edit-mode previews get the unwrapped context.
 */
package com.elvotec.base.foundation.theme

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

@Composable
fun rememberThemeAwareContext(isDarkTheme: Boolean): Context {
    val context = LocalContext.current
    // Previews keep the plain context
    if (LocalView.current.isInEditMode) return context
    // Keying on both values creates a new wrapper whenever the theme flag or the base context
    // changes.
    return remember(context, isDarkTheme) { ThemeAwareContext(context, isDarkTheme) }
}

private class ThemeAwareContext(base: Context, val isDarkTheme: Boolean) : ContextWrapper(base) {
    /**
     * A new `ThemeAwareResources` is built on every call, copying the base configuration each
     * time.
     */
    override fun getResources(): Resources = ThemeAwareResources(baseContext.resources) {
        setNightMode(isDarkTheme)
    }

    override fun getApplicationContext(): Context =
        super.getApplicationContext()
}

/**
 * The base configuration is copied before the lambda runs, so the wrapped `Resources` keep their
 * own `uiMode` unchanged.
 */
private class ThemeAwareResources(resources: Resources, val applyConfiguration: Configuration.() -> Unit) :
    Resources(
        resources.assets,
        resources.displayMetrics,
        Configuration(resources.configuration).apply(applyConfiguration)
    ) {

    override fun updateConfiguration(
        config: Configuration,
        dm: DisplayMetrics?
    ) {
        // Reapplying the lambda stops an incoming update from resetting the forced night mode;
        // note that it mutates the caller's `config` object.
        config.applyConfiguration()
        super.updateConfiguration(config, dm)
    }
}

private fun Configuration.setNightMode(isNight: Boolean) {
    // The mask clears only the night bits and keeps the rest. For example, `uiMode` 0x11 (type
    // normal plus night no) with `isNight` true becomes 0x20 or 0x01, which is 0x21.
    uiMode = (if (isNight) UI_MODE_NIGHT_YES else UI_MODE_NIGHT_NO) or (uiMode and UI_MODE_NIGHT_MASK.inv())
}
