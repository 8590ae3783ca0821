/*
 * Holds fixed composable lambdas that show MoveInDateFilter in three states, each built as an
 * inner lambda plus an outer one passing it to Surface as content. Every callback is an empty
 * lambda, so a shown state never changes.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elvotec.base.foundation.theme.Spacing

import kotlinx.datetime.LocalDate

/**
 * Each val is set once, in declaration order, when the object is first used.
 */
internal object ComposableSingletonsMoveInDateFilterKt {
    /**
     * "No date selected" — idle state.
     *
     * Represents the filter before any move date has been chosen.
     */
    val lambda617247133: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(Spacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null date with availableNow false is the idle state.
            MoveInDateFilter(
                moveInDate = null,
                availableNow = false,
                onMoveInDateChanged = {},
                onAvailableNowChanged = {},
            )
        }
    }

    /**
     * lambda617247133 is declared above this val, so it is already set when this lambda reads it.
     */
    val lambda28836136: @Composable () -> Unit = {
        Surface(content = lambda617247133)
    }

    /**
     * "Date selected" — a specific move date is active.
     */
    val lambda1085705401: @Composable ColumnScope.() -> Unit = {
        MoveInDateFilter(
            moveInDate = LocalDate(2026, 6, 15),
            availableNow = false,
            onMoveInDateChanged = {},
            onAvailableNowChanged = {},
        )
    }

    /**
     * The selected-date state wrapped in a [FilterSection].
     */
    val lambda1980112023: @Composable () -> Unit = {
        FilterSection(content = lambda1085705401)
    }

    /**
     * Only this state goes through FilterSection, whose ColumnScope receiver replaces the padded
     * Column.
     */
    val lambda1935672740: @Composable () -> Unit = {
        Surface(content = lambda1980112023)
    }

    /**
     * No date selected, with showOnlyEfficientApartments enabled.
     */
    val lambda127948464: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(Spacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Differs from lambda617247133 only by availableNow being true; the date stays null.
            MoveInDateFilter(
                moveInDate = null,
                availableNow = true,
                onMoveInDateChanged = {},
                onAvailableNowChanged = {},
            )
        }
    }

    /**
     * Uses the same Surface wrapping as lambda28836136.
     */
    val lambda1591462389: @Composable () -> Unit = {
        Surface(content = lambda127948464)
    }
}
