/*
 * Holds one fixed composable lambda that draws FairHousingSection with the word "something" for
 * both LegalUrls fields and the year set to 2026.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable

import com.elvotec.main.legal.LegalUrls

@Suppress("ktlint", "detekt:all")
object ComposableSingletonsFairHousingSectionKt {
    internal val `lambda$861420531`: @Composable () -> Unit = @Composable {
        FairHousingSection(
            legalUrls = LegalUrls(
                fairHousingPolicy = "something",
                nyHousingPolicy = "something"
            ),
            year = 2026
        )
    }
}
