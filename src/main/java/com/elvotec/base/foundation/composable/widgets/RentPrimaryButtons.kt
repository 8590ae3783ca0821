package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Filled primary button, e.g. the main action of a footer.
 */
@Composable
fun RentPrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) = RentButton(isPrimary = true, onClick = onClick, modifier = modifier, enabled = enabled, content = content)

/**
 * Outlined button in the primary's colours, for the second action next to a primary one.
 */
@Composable
fun RentOutlinedPrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) = RentButton(isPrimary = false, onClick = onClick, modifier = modifier, enabled = enabled, content = content)

/**
 * Primary button for a suspending action (e.g. a call that first fetches the number): a spinner
 * replaces the label and further taps are ignored until the action returns.
 */
@Composable
fun RentPrimaryAsyncButton(
    onClick: suspend () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    initialExecuting: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) = RentAsyncButton(
    isPrimary = true,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    initialExecuting = initialExecuting,
    processingContent = { RentAsyncButtonLoading(LocalContentColor.current) },
    content = content,
)

/**
 * Outlined counterpart of RentPrimaryAsyncButton.
 */
@Composable
fun RentOutlinedPrimaryAsyncButton(
    onClick: suspend () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    initialExecuting: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) = RentAsyncButton(
    isPrimary = false,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    initialExecuting = initialExecuting,
    processingContent = { RentAsyncButtonLoading(LocalContentColor.current) },
    content = content,
)

/**
 * Outlined lead (CTA) button: lead shape and height, secondary colours.
 */
@Composable
fun RentCTAOutlinedSecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) = RentLeadButton(isPrimary = false, onClick = onClick, modifier = modifier, enabled = enabled, content = content)
