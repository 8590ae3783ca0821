/*
 * Holds fixed composable lambdas that render three sample ExpandableSection states: collapsed,
 * expanded, and expanded with an icon in the header. Each section lambda passes a hard-coded
 * expanded flag, an empty toggle callback, a header lambda, a light-gray modifier padded by 16 dp,
 * and a Text body. The header lambda gets the expanded flag as its parameter and forwards it to
 * HeaderWithDetail alongside the same title and detail strings. Since the toggle callback does
 * nothing, each sample stays in the state it was given.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.expandablesection.HeaderWithDetail

// Shared composable lambdas used by the ExpandableSection previews.
object ComposableSingletonsExpandableSectionKt {
    // Header without icon for the collapsed preview.
    internal val `lambda$-554769734`: @Composable (Boolean) -> Unit = { expanded ->
        HeaderWithDetail("Pet Policy", "The ins and outs of having pets", expanded)
    }

    /**
     * Body for the collapsed sample, passed as content together with false as the expanded flag.
     */
    internal val `lambda$1309646245`: @Composable () -> Unit = {
        Text("Sample")
    }

    // Collapsed section.
    internal val `lambda$911777124`: @Composable () -> Unit = {
        ExpandableSection(
            false,
            {},
            `lambda$-554769734`,
            Modifier.background(Color.LightGray).padding(16.dp),
            content = `lambda$1309646245`
        )
    }

    // Header without icon for the expanded preview.
    internal val `lambda$398403585`: @Composable (Boolean) -> Unit = { expanded ->
        HeaderWithDetail("Pet Policy", "The ins and outs of having pets", expanded)
    }

    /**
     * Body for the expanded sample; it is the same text as the collapsed body but goes to a
     * section given true as the expanded flag.
     */
    internal val `lambda$978831340`: @Composable () -> Unit = {
        Text("Sample")
    }

    // Expanded section.
    internal val `lambda$608213163`: @Composable () -> Unit = {
        ExpandableSection(
            true,
            {},
            `lambda$398403585`,
            Modifier.background(Color.LightGray).padding(16.dp),
            content = `lambda$978831340`
        )
    }

    // Icon shown in the header of the icon preview.
    internal val `lambda$201336233`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_att_fiber), null, Modifier.height(10.dp))
    }

    // Header with icon.
    internal val `lambda$-793501539`: @Composable (Boolean) -> Unit = { expanded ->
        HeaderWithDetail("Pet Policy", "The ins and outs of having pets", expanded, `lambda$201336233`)
    }

    /**
     * Body for the icon sample; its header passes the 10 dp icon lambda to HeaderWithDetail as a
     * fourth argument.
     */
    internal val `lambda$1236193874`: @Composable () -> Unit = {
        Text("Sample")
    }

    // Expanded section with an icon in the header.
    internal val `lambda$1614576819`: @Composable () -> Unit = {
        ExpandableSection(
            true,
            {},
            `lambda$-793501539`,
            Modifier.background(Color.LightGray).padding(16.dp),
            content = `lambda$1236193874`
        )
    }
}
