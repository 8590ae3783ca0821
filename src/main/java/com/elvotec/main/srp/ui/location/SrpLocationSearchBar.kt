/*
 * Builds a location search top bar: a back button followed by a single-line text field that
 * reports its text to onSearch on every edit, on the keyboard's search action and when cleared.
 * SrpLocationSearchBar owns a FocusRequester and hands it to SearchTextField through the modifier
 * chain, then requests focus once after the bar first composes. SearchTextField keeps the text
 * state itself and strips line breaks before storing or reporting it. A preview renders the bar
 * once for each theme value from DarkModeProvider.
 */
package com.elvotec.main.srp.ui.location

import com.elvotec.R
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.extensions.removeBreaklines
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.domain.model.AppTheme
import com.elvotec.main.ui.MainScreenTopBar
import kotlinx.coroutines.flow.StateFlow

/**
 * onSearch receives the full current text, not a delta, and may receive the same string more than
 * once, for example once while typing and again on the keyboard search action.
 */
@Composable
fun SrpLocationSearchBar(
    onBack: () -> Unit,
    onSearch: (String) -> Unit,
    appBarColor: Color = componentColor.navigationBarBackground,
) {
    // Remembered so that the same requester stays attached across recompositions; a new instance
    // would lose the link to the field before requestFocus runs.
    val focusRequester = remember { FocusRequester() }

    MainScreenTopBar(appBarColor) {
        IconButton(onClick = onBack) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_backward),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.size(24.dp),
            )
        }
        // weight(1f) makes the field take whatever width the back button leaves, so
        // MainScreenTopBar's content must run in a row or column scope.
        SearchTextField(
            modifier = Modifier
                .padding(end = 16.dp)
                .weight(1f)
                .focusRequester(focusRequester),
            onSearch = onSearch,
        )

        // Focus the search field when the bar first appears
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs when the bar enters composition, not on recomposition, so
            // focus is taken once per appearance and is not stolen back after the user moves it.
            focusRequester.requestFocus()
        }
    }
}

/**
 * Holds its own text state, so callers cannot set or reset the text; they only observe it through
 * onSearch.
 */
@Composable
private fun SearchTextField(
    modifier: Modifier,
    onSearch: (String) -> Unit,
) {
    // TextFieldValue.Saver keeps both text and cursor selection across configuration changes; the
    // field starts empty.
    var text by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    // Shared by the text field, the decoration box and the container so that all of them see the
    // same focus state.
    val interactionSource = remember { MutableInteractionSource() }
    val textColor = MaterialTheme.colorScheme.onSurfaceVariant
    val containerColorInTextField = MaterialTheme.colorScheme.surface
    val borderColor = componentColor.locationSearchBarOutline
    val shape = RoundedCornerShape(4.dp)
    // Every state uses the same text and container colour and both border states use one colour,
    // so focus does not change the field's look apart from the cursor.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = textColor,
        unfocusedTextColor = textColor,
        disabledTextColor = textColor,
        errorTextColor = textColor,
        focusedContainerColor = containerColorInTextField,
        unfocusedContainerColor = containerColorInTextField,
        disabledContainerColor = containerColorInTextField,
        focusedBorderColor = borderColor,
        unfocusedBorderColor = borderColor,
    )

    // onValueChange stores the line-break-free copy first, so reading text.text afterwards already
    // gives the cleaned value that onSearch receives. The trailing button clears the state and
    // then reports the new empty text. While the text is empty, the button is transparent and
    // disabled, so it still takes up space but cannot be seen or tapped.
    BasicTextField(
        value = text,
        onValueChange = {
            text = it.copy(text = removeBreaklines(it.text))
            onSearch(text.text)
        },
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(containerColorInTextField, shape)
            .semantics(mergeDescendants = true) { testTag = "srp_search_bar" },
        enabled = true,
        readOnly = false,
        textStyle = MaterialTheme.typography.rentBody3.copy(color = textColor),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(text.text) }),
        singleLine = true,
        maxLines = 1,
        minLines = 1,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = text.text,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                contentPadding = OutlinedTextFieldDefaults.contentPadding(
                    top = 12.dp,
                    bottom = 12.dp,
                ),
                trailingIcon = {
                    IconButton(
                        onClick = { text = TextFieldValue(""); onSearch(text.text) },
                        modifier = Modifier.alpha(if (text.text.isEmpty()) 0f else 1f),
                        enabled = text.text.isNotEmpty(),
                    ) { }
                },
                container = {
                    OutlinedTextFieldDefaults.Container(
                        enabled = true,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = shape,
                        focusedBorderThickness = 1.dp,
                        unfocusedBorderThickness = 1.dp,
                    )
                },
                colors = colors,
            )
        },
    )
}

/**
 * The preview's callbacks do nothing; it only shows the layout under each theme from the provider.
 */
@Preview
@Composable
private fun SrpLocationSearchBarPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        SrpLocationSearchBar(
            onBack = {},
            onSearch = {},
        )
    }
}
