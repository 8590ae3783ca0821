/*
 * Keeps composable lambdas in one object, so each is built once and shared instead of being
 * recreated at every call site.
 */
package com.elvotec.leads.base.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText

internal object ComposableSingletonsLeadsCommonsKt {
  /**
   * Needs a RowScope receiver, so it fits as a button's row content.
   */
  val rentLeadButtonText: @Composable RowScope.() -> Unit = {
      RentPrimaryButtonText(stringResource(R.string.yes_qualify))
  } 

  val disclaimerLambda: @Composable () -> Unit = {
      Disclaimer("something", "something", { })
  } 
}
