/*
 * Shows EfficientFilters inside a modal bottom sheet that opens fully expanded, does nothing when
 * dismissed and uses the theme's surface color. The sheet lambda hands the lambda below to
 * ModalBottomSheet as its ColumnScope content, and that lambda passes EfficientFilters no-op
 * actions, a snackbar host and a default filters state.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.elvotec.domain.model.Budget
import com.elvotec.main.srp.presentation.FiltersUiState

// Bottom sheet that hosts the filters with no-op actions and a default state.
internal val lambda_1208719889: @Composable () -> Unit = {
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    ModalBottomSheet(
        onDismissRequest = {},
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
        content = lambda_1798229683
    )
}

/**
 * Builds its arguments inline, so each run passes a new SnackbarHostState and a budget from
 * getBudget(0, 8_000).
 */
internal val lambda_1798229683: @Composable ColumnScope.() -> Unit = {
    EfficientFilters(
        emptyFilterActions,
        SnackbarHostState(),
        FiltersUiState(
            budget = Budget.default.getBudget(0, 8_000),
        )
    )
}
