/*
 * Shows a bottom sheet where the user picks a light, dark or system-matching app theme and then
 * submits. EditAppThemeScreen reads the view model's stored theme as lifecycle-aware state and
 * hands it to ThemeSelectionContent, which keeps its own selected option seeded from that value.
 * Each tap on an option calls trackThemeChange and then storeAppTheme at once, then moves the
 * local selection. The Submit button runs the suspend editAppThemeOnClick with the same view model
 * and dismiss callback. A preview renders only the selection content, with the theme driven by
 * DarkModeProvider.
 */
package com.elvotec.main.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.widgets.ButtonPanel
import com.elvotec.base.foundation.composable.widgets.RentLeadAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.AppTheme
import com.elvotec.main.account.presentation.AppSettingsViewModel

import kotlinx.coroutines.flow.StateFlow

@Composable
fun EditAppThemeScreen(
    dismiss: () -> Unit,
    appSettingsViewModel: AppSettingsViewModel
) {
    // Remembered so the same host survives recomposition; its only use here is as the scaffold's
    // snackbar host.
    val snackbarHostState = remember { SnackbarHostState() }
    // Collection pauses while the lifecycle is below STARTED, and the by delegate makes each read
    // of currentAppTheme trigger recomposition when the flow emits.
    val currentAppTheme by appSettingsViewModel.storedAppTheme
        .collectAsStateWithLifecycle()

    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        bottomBar = {
            ButtonPanel {
                // Keyed on both inputs, so RentLeadAsyncButton gets a new onClick only when the
                // view model or dismiss changes, not on every recomposition.
                val submitChanges = remember(appSettingsViewModel, dismiss) {
                    suspend { editAppThemeOnClick(
                        appSettingsViewModel = appSettingsViewModel,
                        dismiss = dismiss
                    ) }
                }
                RentLeadAsyncButton(
                    onClick = submitChanges,
                    modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                ) {
                    Text(stringResource(R.string.submit))
                }
            }
        },
        snackbarHost = { RentSnackbar(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.onSurface
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(
                        top = paddingValues.calculateTopPadding(),
                        bottom = paddingValues.calculateBottomPadding()
                    )
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                BottomSheetTopBar(
                    title = stringResource(R.string.set_theme_mode)
                )

                // For every pick, the change is tracked before the theme is stored.
                val updateTheme = remember(appSettingsViewModel) {
                    { newAppTheme: AppTheme ->
                        appSettingsViewModel.trackThemeChange(newAppTheme)
                        appSettingsViewModel.storeAppTheme(newAppTheme)
                    }
                }

                ThemeSelectionContent(
                    updateTheme = updateTheme,
                    currentAppTheme = currentAppTheme
                )
            }
        }
    }
}

@Composable
private fun ThemeSelectionContent(
    updateTheme: (newAppTheme: AppTheme) -> Unit,
    currentAppTheme: AppTheme
) {
    // The order matters: the fallback below takes index 2, which is MATCH_SYSTEM. The list is
    // rebuilt on each recomposition, but Pair compares by value, so the remembered selection still
    // matches its entry.
    val options = listOf(
        AppTheme.LIGHT to stringResource(R.string.light_mode),
        AppTheme.DARK to stringResource(R.string.dark_mode),
        AppTheme.MATCH_SYSTEM to stringResource(R.string.match_system)
    )

    // Falls back to the "match system" option when the current theme has no entry
    val (selectedOption, setSelectedOption) = remember {
        // Because remember has no key, currentAppTheme is read only on first composition. For
        // example, if the screen opens with DARK, options[1] is selected, and a later change to
        // the stored theme does not move the selection until the user taps.
        mutableStateOf(
            options.firstOrNull { it.first == currentAppTheme } ?: options[2]
        )
    }

    // updateTheme runs before the local selection changes, so the view model hears of the choice
    // in the same click.
    val onOptionSelected = remember(updateTheme, setSelectedOption) {
        { option: Pair<AppTheme, String> ->
            updateTheme(option.first)
            setSelectedOption(option)
        }
    }


    Spacer(Modifier.height(40.dp))

    SectionParagraphText(
        text = stringResource(R.string.theme_setting_dialog_content),
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(bottom = 12.dp),
        textAlign = TextAlign.Start
    )

    Column(
        modifier = Modifier.padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Built once per composition of the column and shared by all three radio buttons.
        val radioButtonColors = RadioButtonDefaults.colors(
            selectedColor = componentColor.selectionControlSelected,
            unselectedColor = MaterialTheme.colorScheme.onSurfaceVariant
        )

        // Each option gets its own remembered click lambda, keyed on its pair, so rows keep stable
        // callbacks across recompositions.
        options.forEach { pair ->
            val onClick = remember(onOptionSelected, pair) { { onOptionSelected(pair) } }
            // The whole row is the click target, and its selected state compares only the AppTheme
            // part of the pair.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = pair.first == selectedOption.first,
                        onClick = onClick
                    )
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This comparison uses the full pair, theme and label, unlike the row above. Its
                // separately remembered click lambda does the same work as the row's.
                RadioButton(
                    selected = pair == selectedOption,
                    onClick = remember(onOptionSelected, pair) { { onOptionSelected(pair) } },
                    modifier = Modifier
                        .padding(0.dp)
                        .size(18.dp),
                    colors = radioButtonColors
                )
                SectionParagraphText(pair.second)
            }
        }

    }

}

@Composable
@Preview
private fun ThemeSelectionContentPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    // updateTheme is a no-op here, so taps in the preview only move the local selection.
    PreviewAppTheme(
        darkMode
    ) {
        ThemeSelectionContent(
            currentAppTheme = AppTheme.MATCH_SYSTEM,
            updateTheme = {}
        )
    }
}
