/*
 * Declares the composable screen for a feature alert, which receives the alert and the bottom
 * navigation actions.
 */
package com.elvotec.main.featurealert.ui

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.FeatureAlert
import com.elvotec.main.ui.BottomNavigationActions

@Composable
fun FeatureAlertScreen(
    alert: FeatureAlert,
    bottomNavigationActions: BottomNavigationActions,
) {
}
