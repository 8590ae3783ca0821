/*
 * Defines the content for a row-scoped primary button. It places a localized "start searching"
 * label first and a right-arrow icon after it, so the arrow trails the text.
 */
package com.elvotec.main.home.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonIcon
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText

internal val lambda_2006716366: @Composable RowScope.() -> Unit = {
    RentPrimaryButtonText(
        text = stringResource(R.string.start_searching),
        modifier = Modifier.semantics {
            // A fixed test tag is exposed through semantics, so UI tests can find the label node
            // by this exact string.
            testTag = "home_feed_start_searching"
        }
    )
    RentPrimaryButtonIcon(drawableResource = R.drawable.ic_arrow_right)
}
