/*
 * Holds composable content lambdas as values of one object. They include row-scoped bodies for
 * button labels, icons and loading indicators, and parameterless blocks that render
 * RentAsyncButton variants and a gallery column of button previews. Callers pass these values as
 * content or slot arguments instead of writing lambdas inline. Several RentAsyncButton blocks use
 * the row lambda declared just above them as their content, so those pairs must stay together. The
 * lambdas hold no mutable state; colours, strings and drawables are resolved each time a lambda
 * composes.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentSubheader2

// Shared composable lambdas used by the button widgets and their previews.
internal object ComposableSingletonsButtons {
    /**
     * Passes the ambient LocalContentColor, so the loading indicator takes whatever content colour
     * the enclosing button provides; lambda2 does the same.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        RentAsyncButtonLoading(
            LocalContentColor.current,
        )
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        RentAsyncButtonLoading(
            LocalContentColor.current,
        )
    }

    val lambda3: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cancel),
            modifier = Modifier.semantics {
                // UI tests can find the cancel label by the tag "cancel_dialog_btn", so renaming
                // it breaks any lookup that uses that string.
                testTag = "cancel_dialog_btn"
            },
            color = componentColor.navigationBarAlternateButton,
            style = MaterialTheme.typography.rentSubheader2,
        )
    }

    /**
     * Parameterless, so it fits an icon slot rather than a row body. Its tint uses the same
     * navigation bar alternate colour as the cancel label above.
     */
    val lambda4: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = stringResource(R.string.back),
            tint = componentColor.navigationBarAlternateButton,
        )
    }

    /**
     * Stacks the previews vertically with 20 dp padding and 20 dp gaps, centred horizontally.
     * Every click handler is a no-op.
     */
    val lambda5: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            PrimaryButtonPreview()

            PrimaryButtonIconPreview()

            PrimaryButtonsOutlinePreview()

            RentLinkButton(text = "Link Button", onClick = {})

            RentSelectableButtonPreview()

            RentRoundButtonsPreview()

            // The close and trailing cancel buttons sit side by side, top-aligned and packed to
            // the start, instead of being stacked like the items above.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                CloseButtonWithX(onClose = {})

                TrailingCancelButton(onClick = {})
            }
        }
    }

    val lambda6: @Composable RowScope.() -> Unit = {
        RentPrimaryButtonText(text = "Preview Primary Enable")
    }

    val lambda7: @Composable RowScope.() -> Unit = {
        RentPrimaryButtonText(text = "Preview Primary Disable")
    }

    /**
     * The text is emitted before the icon, so the arrow appears on the right. This relies on the
     * default position of RentPrimaryButtonIcon.
     */
    val lambda8: @Composable RowScope.() -> Unit = {
        RentPrimaryButtonText(text = "Preview Primary Right Icon")
        RentPrimaryButtonIcon(drawableResource = R.drawable.ic_arrow_right)
    }

    /**
     * The icon comes first and also passes LEFT explicitly, mirroring lambda8.
     */
    val lambda9: @Composable RowScope.() -> Unit = {
        RentPrimaryButtonIcon(
            drawableResource = R.drawable.ic_chevron_left,
            position = RentPrimaryButtonPosition.LEFT
        )
        RentPrimaryButtonText(text = "Preview Primary Left Icon")
    }

    val lambda10: @Composable RowScope.() -> Unit = {
        RentPrimaryButtonText(text = "Preview Outline Primary Button")
    }

    val lambda11: @Composable RowScope.() -> Unit = {
        Text(text = "Preview")
    }

    /**
     * Lambdas 12, 14 and 16 show the default async button as enabled, as disabled and with
     * opaqueBackground false. Lambdas 18, 20 and 22 repeat those three cases with isPrimary false.
     */
    val lambda12: @Composable () -> Unit = {
        RentAsyncButton(
            onClick = {},
            content = lambda11
        )
    }

    val lambda13: @Composable RowScope.() -> Unit = {
        Text(text = "Preview")
    }

    val lambda14: @Composable () -> Unit = {
        RentAsyncButton(
            onClick = {},
            enabled = false,
            content = lambda13
        )
    }

    val lambda15: @Composable RowScope.() -> Unit = {
        Text(text = "Preview")
    }

    val lambda16: @Composable () -> Unit = {
        RentAsyncButton(
            onClick = {},
            opaqueBackground = false,
            content = lambda15
        )
    }

    val lambda17: @Composable RowScope.() -> Unit = {
        Text(text = "Preview")
    }

    val lambda18: @Composable () -> Unit = {
        RentAsyncButton(
            isPrimary = false,
            onClick = {},
            content = lambda17
        )
    }

    val lambda19: @Composable RowScope.() -> Unit = {
        Text(text = "Preview")
    }

    /**
     * Combines two flags: isPrimary false and enabled false together show the disabled secondary
     * style.
     */
    val lambda20: @Composable () -> Unit = {
        RentAsyncButton(
            isPrimary = false,
            onClick = {},
            enabled = false,
            content = lambda19
        )
    }

    val lambda21: @Composable RowScope.() -> Unit = {
        Text(text = "Preview")
    }

    /**
     * isPrimary false with opaqueBackground false shows the secondary button without a filled
     * background.
     */
    val lambda22: @Composable () -> Unit = {
        RentAsyncButton(
            isPrimary = false,
            onClick = {},
            opaqueBackground = false,
            content = lambda21
        )
    }
}
