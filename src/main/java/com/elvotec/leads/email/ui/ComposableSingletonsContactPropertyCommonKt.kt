/*
 * Holds a single shared composable lambda that shows the localized send label as large primary
 * button text, tagged so UI tests can find it.
 */
package com.elvotec.leads.email.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig

internal object `ComposableSingletons$ContactPropertyCommonKt` {

  /**
   * The RowScope receiver means this content runs inside a row-scoped slot; the test tag
   * email_submit_button is the handle UI tests use to locate and click the submit control.
   */
  internal val `lambda$385737414`: @Composable (RowScope.() -> Unit) = {
      RentPrimaryButtonTextBig(
          stringResource(R.string.send),
          Modifier.semantics { testTag = "email_submit_button" }
      )
  }
}
