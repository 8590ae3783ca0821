/*
 * Top bar of the saved tab: the shared main title with the saved string.
 */
package com.elvotec.main.saved.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.main.ui.MainTopBarTitle

@Composable
fun SavedTopBar() {
    MainTopBarTitle(stringResource(R.string.saved))
}
