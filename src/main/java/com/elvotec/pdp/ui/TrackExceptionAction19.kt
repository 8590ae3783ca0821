/*
 * Hands each Throwable to PDPViewModel.trackException; its body matches TrackExceptionAction5, 16
 * and 21.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel

private class TrackExceptionAction19(private val viewModel: PDPViewModel) : Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    viewModel.trackException(error)
  }
}
