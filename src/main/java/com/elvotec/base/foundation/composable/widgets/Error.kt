/*
 * Builds a centered error screen in Jetpack Compose from an optional title, a fixed error
 * illustration, an optional subtitle and message, and an optional action button, stacked top to
 * bottom. ErrorView is the only public entry point. It decides which parts appear and hands each
 * one to a private composable that sets its own spacing, colour and typography. No state is held,
 * so every part is derived again from the parameters on each recomposition.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH6
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AppTheme

import kotlinx.coroutines.flow.StateFlow

/**
 * Every parameter is optional, so a bare ErrorView() still shows the illustration 56 dp from the
 * top and nothing else.
 */
@Composable
fun ErrorView(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    message: String? = null,
    buttonText: String? = null,
    buttonClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 56.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only null skips the title; an empty string still emits an empty Text that keeps its 32
        // dp bottom padding.
        title?.let { ErrorTitle(title) }
        // Padding comes after the size, so it takes space inside the 142 dp box: the image draws
        // in 122 by 110 dp, and the last 32 dp form the gap below it.
        Image(
            painter = painterResource(id = R.drawable.error_image),
            contentDescription = stringResource(id = R.string.error_image),
            modifier = Modifier
                .width(122.dp)
                .height(142.dp)
                .padding(bottom = 32.dp)
        )
        subtitle?.let { ErrorSubtitle(subtitle) }
        // Unlike the title and subtitle, the null check for the message is inside ErrorMessage,
        // which emits nothing when given null.
        ErrorMessage(message)
        // The button is only shown when it has both a label and an action
        if (buttonText.isNullOrBlank().not() && buttonClick != null) {
            // The blank check above already excludes null, so the assertion cannot throw here.
            ErrorButton(buttonText!!, buttonClick)
        }
    }
}

@Composable
private fun ErrorTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(bottom = 32.dp),
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.rentH6
    )
}

@Composable
private fun ErrorSubtitle(subtitle: String) {
    Text(
        text = subtitle,
        modifier = Modifier.padding(bottom = 12.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.rentSubheader2
    )
}

@Composable
private fun ErrorMessage(message: String?) {
    if (message != null) {
        Text(
            text = message,
            modifier = Modifier.padding(start = 56.dp, end = 56.dp, bottom = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentBody2
        )
    }
}

@Composable
private fun ErrorButton(buttonText: String, buttonClick: () -> Unit) {
    // The button is always primary and always 200 dp wide, whatever the length of its label.
    RentButton(isPrimary = true, onClick = buttonClick, modifier = Modifier.width(200.dp)) {
        RentPrimaryButtonText(buttonText)
    }
}

@Preview
@Composable
private fun ErrorViewPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    // The preview tooling renders this once for each value that DarkModeProvider yields, and
    // passes that value to PreviewAppTheme.
    PreviewAppTheme(darkMode) {
        ErrorView(
            title = "Sample title",
            subtitle = "Everything good?",
            message = "Yeah, yeah, yeah, yeah, yeah",
            buttonText = "Hyvin menee!",
            buttonClick = {}
        )
    }
}
