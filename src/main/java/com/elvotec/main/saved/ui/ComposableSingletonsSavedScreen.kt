/*
 * Keeps the saved screen's top-bar title lambda and an empty composable lambda, each built once at
 * top level and shared by callers.
 */
package com.elvotec.main.saved.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.main.ui.MainTopBarTitle

@Stable
internal val savedTopBarTitle: @Composable () -> Unit = { MainTopBarTitle(stringResource(R.string.saved)) }

@Stable
internal val emptyContent: @Composable () -> Unit = {  }
