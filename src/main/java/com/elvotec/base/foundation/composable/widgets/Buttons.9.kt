package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.R

@Preview(showBackground = true)
@Composable
internal fun PrimaryButtonIconPreview() {
    // remember keeps the same no-op lambda across recompositions, so RentButton does not receive a
    // new onClick instance each time the preview recomposes.
    val onCLick = remember { { } }
    RentButton(onClick = onCLick, enabled = true) {
        Text(text = "With icon")
    }
    Spacer(modifier = Modifier.height(20.dp))
    val onCLickIcon = remember { { } }
    RentButton(
        onClick = onCLickIcon, enabled = true
    ) {
        Text(text = "With network icon")
    }
}

@Preview(showBackground = true)
@Composable
internal fun PrimaryButtonsOutlinePreview() {
    val onCLick = remember { { } }
    RentButton(onClick = onCLick, outline = false) {
        Text(text = "With icon")
    }
}

@Preview(showBackground = true, name = "Selectable RentButton")
@Composable
internal fun RentSelectableButtonPreview() {
    // spacedBy puts 16dp between each of the four variants.
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Not selected
        val onCLick1 = remember { { value: Boolean -> } }
        // The onClick lambdas here take a Boolean, unlike the RentButton ones, so each must
        // declare that parameter even though it is ignored.
        RentSelectableButton(
            isSelected = false,
            onClick = onCLick1,
            text = "No Selected"
        )

// Selected
        val onCLick = remember { { value: Boolean -> } }
        RentSelectableButton(
            isSelected = true,
            onClick = onCLick,
            text = "Selected",
        )

// With icon
        val onCLick2 = remember { { value: Boolean -> } }
        // Called with an icon and no text.
        RentSelectableButton(
            isSelected = false,
            icon = R.drawable.ic_att_fiber,
            onClick = onCLick2
        )

// Selectable icon only
      val  onCLick3 = remember { { value: Boolean -> } }
        // contentDescription is the only text this variant carries, since it shows just the icon.
        RentSelectableIconButton (
            contentDescription = "Selectable icon",
            icon = R.drawable.ic_att_fiber,
            isSelected = false,
            onClick = onCLick3
        )
    }
}
