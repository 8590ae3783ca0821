/*
 * Gives Compose previews that take a Boolean parameter the values true, then false.
 */
package com.elvotec.main.account.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class UsageDataParameters : PreviewParameterProvider<Boolean> {
    override val values = sequenceOf(true, false)
}
