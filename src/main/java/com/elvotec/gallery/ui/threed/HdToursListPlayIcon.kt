/*
 * Draws the play drawable as a 20 dp icon tinted with the theme's primary color and labelled with
 * the play_button string for accessibility. As a RowScope extension, it can only be called inside
 * a Row's content.
 */
package com.elvotec.gallery.ui.threed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R

@Composable
fun RowScope.HdToursListPlayIcon() {
  Icon(
    painter = painterResource(R.drawable.ic_play_icon),
    contentDescription = stringResource(R.string.play_button),
    modifier = Modifier.size(20.dp),
    tint = MaterialTheme.colors.primary
  )
}
