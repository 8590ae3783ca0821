/*
 * Renders an expandable section whose header is a fees title and whose body lists the admin and
 * application fees from a Fees value. The expanded flag and callback pass straight through to
 * ExpandableSection, so the caller holds that state. The body leaves out each fee that is null or
 * empty.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ExpandableSection
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.domain.model.Fees

/**
 * isExpanded is not stored here, so the section changes only when the caller passes a new value
 * after onExpand.
 */
@Composable
fun FeesSection(
    fees: Fees,
    isExpanded: Boolean,
    onExpand: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    ExpandableSection(
        isExpanded = isExpanded,
        onExpand = onExpand,
        header = { Text(text = stringResource(R.string.feature_fees_title)) },
        content = {
            FeesContent(fees)
        },
        modifier = modifier
    )
}

@Composable
private fun FeesContent(fees: Fees) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Null and empty strings both skip this line, and the fee text goes unchanged into the
        // formatted string resource.
        fees.adminFee?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = stringResource(R.string.feature_fees_admin, it),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody3,
            )
        }

        // The 8dp top padding applies even when the admin fee is missing, leaving a gap above this
        // line.
        fees.applicationFee?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = stringResource(R.string.feature_fees_application, it),
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody3,
            )
        }
    }
}

@Preview
@Composable
private fun FeesSectionPreview() {
    val fees = Fees(adminFee = "$75", applicationFee = "$150")
    PreviewAppTheme {
        FeesSection(
            fees = fees,
            isExpanded = true,
            onExpand = { isExpanded -> isExpanded },
        )
    }
}
