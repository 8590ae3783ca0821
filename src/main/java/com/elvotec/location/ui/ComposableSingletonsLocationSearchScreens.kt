/*
 * Holds fixed composable lambdas for the location search screens: three lazy-list section headers
 * and three complete views, an onboarding search screen with a sample loaded state and two error
 * views. Each val is built once when the object initializes, so every caller shares the same
 * lambda instance. The headers read a localized string resource and attach an English test tag.
 */
package com.elvotec.location.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.elvotec.R
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.LocationSearch
import com.elvotec.domain.model.SearchResult
import com.elvotec.location.presentation.LocationSearchState

internal object ComposableSingletonsLocationSearchScreens {
  /**
   * The test tag stays fixed while the visible text follows the locale, so UI tests can find the
   * Places header in any language.
   */
  internal val `lambda$964024594`: @Composable LazyItemScope.() -> Unit = {
      val text= stringResource(R.string.places)
      LocationSearchSectionTitleItem(
          text = text,
          modifier = Modifier.semantics { testTag = "Places" },
      )
    }

  internal val `lambda$-2248892`: @Composable LazyItemScope.() -> Unit = {
      val text= stringResource(R.string.saved_searches)
      LocationSearchSectionTitleItem(
          text = text,
          modifier = Modifier.semantics { testTag = "Saved Searches" },
      )
    }

  internal val `lambda$999699309`: @Composable LazyItemScope.() -> Unit = {
      val text= stringResource(R.string.properties)
      LocationSearchSectionTitleItem(
          text = text,
          modifier = Modifier.semantics { testTag = "Properties" },
      )
    }

  /**
   * Renders with a sample loaded result: query "Mia", one recent location "Miami, FL" and no saved
   * searches. The callbacks are empty, so clicks do nothing.
   */
  internal val `lambda$-1663430370`: @Composable () -> Unit = {
      OnboardingLocationSearchScreen(
          onBackClick = {},
          onLocationSelected = {},
          onSkipClick = {},
          state = LocationSearchState.Loaded(
              result = SearchResult(
                  recentLocations = LocationSearch(
                      recentRequests = listOf(
                          Location(brief = "Miami, FL")
                      ),
                      null
                  ),
                  savedSearches = emptyList(),
                  query = "Mia"
              ),
              false
          ),
      )
    }

  /**
   * SnackbarHostState is built directly in the body rather than remembered, so each recomposition
   * passes a new instance.
   */
  internal val `lambda$782789469`: @Composable () -> Unit = {
      LocationSearchException(
          modifier = Modifier,
          mainText =
          stringResource(R.string.something_went_wrong),
          subText = stringResource(R.string.no_location_found_title),
          snackbarHostState = SnackbarHostState(),
          onRetry = {})
    }

  /**
   * Omits subText, so the view falls back to that parameter's default.
   */
  internal val `lambda$-891778408`: @Composable () -> Unit = {
      LocationSearchException(
          modifier = Modifier,
          mainText =
          stringResource(R.string.something_went_wrong),
          snackbarHostState = SnackbarHostState(),
          onRetry = {})
    }
}
