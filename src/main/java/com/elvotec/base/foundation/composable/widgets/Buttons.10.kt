package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun RentRoundButtonsPreview() {
    Row(
        modifier = Modifier.padding(start = 24.dp, end = 24.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Empty trailing lambdas make every preview button a no-op on click.
        RentRoundButton(
            image = R.drawable.ic_chevron_left,
            contentDescription = R.string.photo_no_caption,
        ) {}
        // The weighted inner Row takes all width the first button leaves, so Arrangement.End
        // pushes its two buttons to the right edge; with no other weighted sibling, the 2f value
        // has no effect on sizing.
        Row(
            modifier = Modifier.weight(2f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End,
        ) {
            RentRoundButton(
                image = R.drawable.ic_chevron_left,
                contentDescription = R.string.photo_no_caption,
            ) {}
            // Keeps a fixed 12dp gap between the two right-hand buttons.
            Spacer(Modifier.width(12.dp))
            RentRoundButton(
                image = R.drawable.ic_chevron_left,
                contentDescription = R.string.photo_no_caption,
            ) {}
        }
    }
}

@Composable
fun RentPrimaryAsyncButtonPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme?>,
) {
    // DarkModeProvider supplies each theme value, so every value gets its own preview render.
    PreviewAppTheme(darkMode) {
        // The long label shows how the button handles text that overflows its width.
        RentPrimaryAsyncButton(
            text = "A very long button text to see how it will handle it",
            elevation = null,
            buttonType = CallToAction,
            icon = Icons.Default.AccountBox,
            isAsyncExecutionAllowed = false,
        ) {
        }
    }
}

@Composable
fun RentPrimaryAsyncButtonDisabledPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme?>,
) {
    PreviewAppTheme(darkMode) {
        // Leaves isAsyncExecutionAllowed at its default, unlike the sibling previews that set it.
        RentPrimaryAsyncButton(
            text = "A very long button text to see how it will handle it",
            elevation = null,
            buttonType = CallToAction,
            icon = Icons.Default.AccountBox,
        ) {
        }
    }
}

@Composable
fun RentPrimaryAsyncButtonExecutingPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme?>,
) {
    PreviewAppTheme(darkMode) {
        RentPrimaryAsyncButton(
            text = "A very long button text to see how it will handle it",
            elevation = null,
            buttonType = CallToAction,
            icon = Icons.Default.AccountBox,
            asyncState = AsyncState.Executing,
            isAsyncExecutionAllowed = true,
        ) {
        }
    }
}

@Composable
fun RentOutlinedPrimaryAsyncButtonEnabledPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme?>,
) {
    PreviewAppTheme(darkMode) {
        RentOutlinedPrimaryAsyncButton(
            text = "A very long button text to see how it will handle it",
            elevation = null,
            isAsyncExecutionAllowed = true,
            buttonType = CallToAction,
            icon = Icons.Default.AccountBox,
        ) {
        }
    }
}

@Composable
fun RentOutlinedPrimaryAsyncButtonDisabledPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme?>,
) {
    PreviewAppTheme(darkMode) {
        RentOutlinedPrimaryAsyncButton(
            text = "A very long button text to see how it will handle it",
            elevation = null,
            isAsyncExecutionAllowed = false,
            buttonType = CallToAction,
            icon = Icons.Default.AccountBox,
        ) {
        }
    }
}

@Composable
fun RentOutlinedPrimaryAsyncButtonExecutingPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme?>,
) {
    PreviewAppTheme(darkMode) {
        // Sets executing while isAsyncExecutionAllowed is false, so this preview shows both flags
        // at once.
        RentOutlinedPrimaryAsyncButton(
            text = "A very long button text to see how it will handle it",
            elevation = null,
            isAsyncExecutionAllowed = false,
            buttonType = CallToAction,
            icon = Icons.Default.AccountBox,
            executing = true,
        ) {
        }
    }
}

// Reads the boolean state observed by RentBaseButton.
private fun rentBaseButtonIsChecked(rawValue: State<Boolean>): Boolean =
    rawValue.value

// Stores the current text size used by RentAutoShrinkText.
private fun rentAutoShrinkTextSetSize(
    rawValue: MutableIntState,
    size: Int,
) {
    // Writing intValue makes composables that read this state recompose with the new size.
    rawValue.intValue = size
}

// Stores the current text style used by RentAutoShrinkText.
private fun rentAutoShrinkTextSetStyle(
    rawValue: MutableState<TextStyle>,
    style: TextStyle,
) {
    // Any composable that read the previous style recomposes after this assignment.
    rawValue.value = style
}
