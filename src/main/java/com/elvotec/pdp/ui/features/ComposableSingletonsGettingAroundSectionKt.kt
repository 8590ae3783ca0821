/*
 * Holds two composable lambdas as values that are created once and reused. One shows the walk
 * description string as body text. The other builds a fixed GettingAroundData and renders it with
 * GettingAroundSection inside a 16 dp padded light gray box. That data holds three scores with
 * descriptions and a Category of seven plain scores.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.domain.model.BaseScore
import com.elvotec.domain.model.BaseScoreWithDescription
import com.elvotec.domain.model.Category
import com.elvotec.domain.model.WalkScore
import com.elvotec.pdp.presentation.features.GettingAroundData

/**
 * Each val is set once when the object is first used, so every read returns the same lambda
 * instance.
 */
public object ComposableSingletonsGettingAroundSectionKt {
  /**
   * An explicit lineHeight takes precedence over the one in rentBody4, so the line height stays at
   * 18 sp whatever the style sets.
   */
  internal val `lambda$151178802`: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.feature_getting_around_walk_description),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      lineHeight = 18.sp,
      style = MaterialTheme.typography.rentBody4,
    )
  }

  // Sample walk, bike and transit scores shown in the section.
  internal val `lambda$1389338787`: @Composable () -> Unit = {
    val modifier = Modifier.background(Color.LightGray).padding(16.dp)
    val data = GettingAroundData(
      "Maple Court Residences",
      WalkScore(
        BaseScoreWithDescription(27, "Car-Dependent"),
        BaseScoreWithDescription(23, "Somewhat Bikeable"),
        BaseScoreWithDescription(62, "Good Transit"),
        Category(
          BaseScore(95),
          BaseScore(57),
          BaseScore(100),
          BaseScore(74),
          BaseScore(54),
          BaseScore(93),
          BaseScore(51),
        ),
      ),
    )
    GettingAroundSection(data, true, { _: Boolean -> }, modifier)
  }
}
