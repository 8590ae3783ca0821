/*
 * Keeps fixed composable lambdas as object fields so each block is built once and reused: a tinted
 * back icon, and calls to the app bar composables with sample text. Several fields are handed to
 * others as slot content: an empty trailing slot, a back icon inside a button, and a cancel button
 * feed the larger app bar blocks.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.TrailingCancelButton
import com.elvotec.base.foundation.theme.componentColor

internal object ComposableSingletonsAppBarsKt {
  internal val `lambda$-279412937`: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_back),
        contentDescription = stringResource(R.string.back),
        tint = componentColor.navigationBarButton
    )
  }

  internal val `lambda$-758463346`: @Composable () -> Unit = {
    AppBarWithBackButton(title = "Title") {}
  }

  internal val `lambda$1450959791`: @Composable () -> Unit = {
  }

  /**
   * Passes the empty lambda above as trailing content, so this bar shows nothing in its trailing
   * slot.
   */
  internal val `lambda$-1420702295`: @Composable () -> Unit = {
    RentAppBarWithTitle(
        title = "Title",
        trailing = `lambda$1450959791`
    )
  }

  internal val `lambda$-969349135`: @Composable () -> Unit = {
    RentAppBarWithTwoLevelTitle(
        null,
        "Title",
        "SubTitle",
        "",
        ""
    )
  }

  internal val `lambda$1949267605`: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_back),
        contentDescription = stringResource(R.string.back),
        tint = componentColor.navigationBarButton
    )
  }

  /**
   * Wraps the back icon field above in a button whose click does nothing.
   */
  internal val `lambda$-1604737929`: @Composable () -> Unit = {
    IconButton(
        onClick = {
        },
        content = `lambda$1949267605`
    )
  }

  internal val `lambda$1252709564`: @Composable () -> Unit = {
    TrailingCancelButton { }
  }

  /**
   * Combines that back button and the cancel button with a long subtitle, so the bar must handle
   * text that may not fit.
   */
  internal val `lambda$-1009872197`: @Composable () -> Unit = {
    RentAppBarWithTwoLevelTitle(
        `lambda$-1604737929`,
        "Title",
        "This is a very long subtitle for testing overflow",
        "",
        "",
        `lambda$1252709564`
    )
  }
}
