package com.elvotec.base.foundation.extensions

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

/**
 * joinToString for styled texts: the parts keep their styles, the separator has none.
 */
fun List<AnnotatedString>.joinToAnnotatedString(separator: String = ", "): AnnotatedString =
    buildAnnotatedString {
        this@joinToAnnotatedString.forEachIndexed { index, part ->
            if (index > 0) append(separator)
            append(part)
        }
    }
