/*
 * Wraps app content in the app theme: a theme choice collected from a StateFlow becomes a
 * dark/light flag, which picks the palettes, brand tokens, layout config and a theme-aware context
 * provided as composition locals. Inside that provider it then sets the system bar colors and
 * applies MaterialTheme, so everything below reads the same flag. PreviewAppTheme wraps AppTheme
 * with an image handler that makes every async image a cyan placeholder.
 */
package com.elvotec.base.foundation.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.ColorImage
import coil3.compose.AsyncImagePainter
import coil3.compose.AsyncImagePreviewHandler
import coil3.compose.LocalAsyncImagePreviewHandler
import coil3.compose.asPainter
import coil3.request.SuccessResult
import com.elvotec.base.foundation.extensions.isAG
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun AppTheme(
    appThemeState: StateFlow<AppTheme> = MutableStateFlow(AppTheme.LIGHT),
    customStatusBarColor: @Composable () -> Color = { componentColor.navigationBarBackground },
    customNavBarColor: @Composable () -> Color = { componentColor.bottomBarBackground },
    forceAppearanceLightStatusBars: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Each emission from the flow recomposes this theme; the default is a fresh flow fixed at
    // LIGHT.
    val appTheme by appThemeState.collectAsStateWithLifecycle()
    val theme = when (appTheme) {
        AppTheme.LIGHT -> DarkTheme(false)

        AppTheme.DARK -> DarkTheme(true)

        // MATCH_SYSTEM re-reads the system setting on recomposition, so a system dark-mode change
        // flips the theme without a new emission.
        AppTheme.MATCH_SYSTEM -> DarkTheme(isSystemInDarkTheme())
    }

    // 设置 CompositionLocals
    CompositionLocalProvider(
        LocalContext provides rememberThemeAwareContext(theme.isDark),
        LocalColorsProvider provides getLocalColors(theme),
        LocalAppTheme provides theme,
        LocalBrandUiTokens provides getBrandUiTokens(),
        LocalUIConfigProvider provides LocalUIConfig(isWideLayout()),
    ) {
        // Called inside the provider, so the bar color lambdas resolve against the colors and
        // theme just provided rather than any outer ones.
        SetBarsColors(
            statusBarColor = customStatusBarColor(),
            navigationBarColor = customNavBarColor(),
            forceAppearanceLightStatusBars = forceAppearanceLightStatusBars,
            isDarkTheme = theme.isDark,
        )

        // 应用 Material3 主题
        MaterialTheme(
            colorScheme = colorScheme(),
            shapes = shapes,
            content = content,
        )
    }
}

@Composable
fun PreviewAppTheme(
    appThemeState: StateFlow<AppTheme> = MutableStateFlow(AppTheme.LIGHT),
    content: @Composable () -> Unit,
) {
    // Ignores the request's data: any image request resolves at once to a Success holding a solid
    // cyan ColorImage.
    val previewAsyncImagePreviewHandler = AsyncImagePreviewHandler { _, request ->
        val colorImage = ColorImage(Color.Cyan.toArgb())
        AsyncImagePainter.State.Success(
            painter = colorImage.asPainter(request.context),
            result = SuccessResult(
                image = colorImage,
                request = request,
            ),
        )
    }

    // Provided outside AppTheme so the handler stays visible to all preview content.
    CompositionLocalProvider(LocalAsyncImagePreviewHandler provides previewAsyncImagePreviewHandler) {
        AppTheme(appThemeState = appThemeState) {
            // Surface draws the content on a theme background, so previews are not rendered on a
            // bare canvas.
            Surface(content = content)
        }
    }
}

@Composable
private fun getLocalColors(theme: DarkTheme): LocalColors {
    // Both palettes hang on the same flag, so a system palette is never paired with the other
    // mode's component palette.
    val systemColor = if (theme.isDark) DarkSystemColor else LightSystemColor
    val componentColor = if (theme.isDark) DarkComponentColor else LightComponentColor
    return LocalColors(
        systemColor = systemColor,
        componentColor = componentColor,
    )
}

/**
 * Only the pill shape varies, on isAG(); the component shape is the same in both cases.
 */
@Composable
private fun getBrandUiTokens(): BrandUiTokens = BrandUiTokens(
    componentShape = roundedButtonShape,
    pillInteractionShape = if (isAG()) mediumPillButtonShape else pillButtonShape,
)

// Wide layout from a window width of 600dp upward
@Composable
private fun isWideLayout() = currentWindowAdaptiveInfo().windowSizeClass.isWidthAtLeastBreakpoint(600)

@Composable
private fun SetBarsColors(
    statusBarColor: Color,
    navigationBarColor: Color,
    forceAppearanceLightStatusBars: Boolean,
    isDarkTheme: Boolean,
) {
    val view = LocalView.current
    // In edit mode the window is not touched and the cast to Activity below is never reached.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bar settings are reapplied
        // whenever any argument changes.
        SideEffect {
            val window = (view.context as Activity).window
            val compat = WindowInsetsControllerCompat(window, window.decorView)
            // For example, a light theme with isAG() false and no force gives false; any dark
            // theme gives false.
            compat.isAppearanceLightStatusBars = isStatusBarLight(isDarkTheme, forceAppearanceLightStatusBars)
            // Navigation bar icons depend only on the theme, never on the force flag.
            compat.isAppearanceLightNavigationBars = !isDarkTheme
            window.statusBarColor = statusBarColor.toArgb()
            window.navigationBarColor = navigationBarColor.toArgb()
        }
    }
}

private fun isStatusBarLight(
    isDarkTheme: Boolean,
    forceAppearanceLightStatusBars: Boolean,
): Boolean = (isAG() || forceAppearanceLightStatusBars) && !isDarkTheme
