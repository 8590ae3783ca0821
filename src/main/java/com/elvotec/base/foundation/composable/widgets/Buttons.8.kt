package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.StateFlow

@Composable
fun ListingInteractionButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(8.dp),
    buttonColors: RentButtonColors,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered so the same source survives recomposition and is shared with clickable, which
    // feeds it the press events read below.
    val interactionSource = remember { MutableInteractionSource() }
    // Pressed feedback is only this colour swap, because clickable gets a null indication and
    // draws no ripple.
    val containerColor = if (interactionSource.collectIsPressedAsState().value) {
        buttonColors.pressedBackgroundColor
    } else {
        buttonColors.enableBackgroundColor
    }
    val disabledContentColor = buttonColors.enableContentColor

    // propagateMinConstraints passes any minimum size set through the modifier on to the inner
    // Row.
    Box(
        modifier = modifier
            .semantics { role = Role.Button }
            .background(color = containerColor, shape = shape)
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled, onClick = onClick
            ),
        propagateMinConstraints = true
    ) {
        // Text and icons in content pick up this colour unless they set their own.
        CompositionLocalProvider(LocalContentColor provides disabledContentColor) {
            // The minimum size is applied before the padding, so it covers the padded box: with
            // the default 6dp vertical padding, the content area is at least 20dp tall (32 − 2 ×
            // 6).
            Row(
                modifier = Modifier
                    .defaultMinSize(minWidth = 8.dp, minHeight = 32.dp)
                    .padding(contentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                content()
            }
        }
    }
}

@Composable
private fun ButtonsPreview(
    @PreviewParameter(DarkModeProvider::class)
    flow: StateFlow<AppTheme>,
) {
    // Renders once per theme that DarkModeProvider supplies.
    PreviewAppTheme(flow) {
        PrimaryButtonPreview()
    }
}

@Composable
private fun PrimaryButtonPreview() {
    RentButton(
        onClick = {},
        modifier = Modifier.fillMaxWidth(),
        enabled = true
    ) { modifier ->
        Text(
            modifier = modifier
                .padding(all = 10.dp),
            text = "Primary",
        )
    }

    Spacer(modifier = Modifier.height(20.dp))

    // Shows the disabled state next to the enabled one.
    RentButton(onClick = {}, enabled = false) {
        Text(
            modifier = it
                .padding(all = 10.dp),
            text = "Primary",
        )
    }
}
