/*
 * Maps each property type to its localized label, read from string resources during composition.
 */
package com.elvotec.base.foundation.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.domain.model.PropertyType

/**
 * The property type's label, as search summaries list it.
 */
@Composable
fun PropertyType.getText(): String = stringResource(
    when (this) {
        // With no else branch, a new PropertyType value stops compilation until it gets a label
        // here.
        PropertyType.APARTMENTS -> R.string.apartments
        PropertyType.CONDOS -> R.string.condos
        PropertyType.HOUSES -> R.string.houses
        PropertyType.TOWNHOUSES -> R.string.townhouses
    },
)
