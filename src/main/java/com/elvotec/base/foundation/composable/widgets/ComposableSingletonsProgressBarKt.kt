/*
 * Holds three composable lambdas as single shared instances: two row-scoped title texts and a
 * column that makes two ProgressBar calls. Each call gets one of those title lambdas as its third
 * argument. The column lambda reads the title lambdas through this object, and all three are built
 * once, when the object is first used, then reused on every call.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Each block is wrapped in a restartable composable lambda with a fixed key.
@Suppress("ktlint", "UNCHECKED_CAST")
@OptIn(ComposeCompilerApi::class)
internal object ComposableSingletonsProgressBarKt {
    /**
     * Weight 1f lets the title take the row width left over by its siblings in the RowScope it
     * runs in.
     */
    internal val `lambda$-760708625`: @Composable() (RowScope.() -> Unit) = run {
        val block: @Composable() (RowScope.() -> Unit) = {
            Text(text = "Title", modifier = Modifier.weight(1f))
        }
        // composableLambdaInstance wraps block under this fixed key, and the cast turns the
        // returned wrapper back into the RowScope function type the field declares.
        composableLambdaInstance(-760708625, false, block) as @Composable() (RowScope.() -> Unit)
    }

    internal val `lambda$2046989286`: @Composable() (RowScope.() -> Unit) = run {
        val block: @Composable() (RowScope.() -> Unit) = {
            Text(text = "Longer Title", modifier = Modifier.weight(1f))
        }
        // This lambda is wrapped the same way under its own key, so it stays apart from the
        // shorter title.
        composableLambdaInstance(2046989286, false, block) as @Composable() (RowScope.() -> Unit)
    }

    internal val `lambda$469642280`: @Composable() (() -> Unit) = run {
        val block: @Composable() (() -> Unit) = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The first bar gets value 100, label "100" and the short title.
                ProgressBar(
                    100,
                    "100",
                    ComposableSingletonsProgressBarKt.`lambda$-760708625`,
                )
                // The second bar gets value 37 with the longer title, so the two calls differ in
                // both value and title length.
                ProgressBar(
                    37,
                    "37",
                    ComposableSingletonsProgressBarKt.`lambda$2046989286`,
                )
            }
        }
        composableLambdaInstance(469642280, false, block) as @Composable() (() -> Unit)
    }
}
