package com.elvotec.main.srp.ui.location

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.componentColor

/**
 * Each lambda is built once and shared by every caller. The composable calls inside still run
 * where the lambda is invoked, so the icon painters and the back and clear descriptions resolve
 * from resources during that caller's composition.
 */
@Suppress("ktlint")
internal object ComposableSingletonsSrpLocationSearchBar {
  // Back arrow shown as the leading icon of the search field.
  @JvmField
  val backIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_back),
      contentDescription = stringResource(R.string.back),
      modifier = Modifier.size(20.dp),
      tint = componentColor.navigationBarAlternateButton,
    )
  }

  // Clear mark shown as the trailing icon of the search field.
  @JvmField
  val clearIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_x_mark),
      contentDescription = stringResource(R.string.clear),
      tint = componentColor.navigationBarAlternateButton,
    )
  }

  // Search bar with no-op callbacks and the default for the remaining parameter.
  @JvmField
  val searchBarPreview: @Composable () -> Unit = {
    SrpLocationSearchBar(
      onBack = {},
      onSearch = {},
    )
  }
}
