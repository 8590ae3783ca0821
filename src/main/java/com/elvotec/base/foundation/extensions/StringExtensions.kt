package com.elvotec.base.foundation.extensions

import androidx.core.text.HtmlCompat

/**
 * At most maxLength characters, the ellipsis included, e.g. for the API's limit on lead messages.
 */
fun String.truncateTo(maxLength: Int, ellipsis: String = ""): String =
    if (length <= maxLength) this else take((maxLength - ellipsis.length).coerceAtLeast(0)) + ellipsis

/**
 * The text of an HTML snippet from the API (tags dropped, entities decoded), trimmed.
 */
fun clearHtmlTags(html: String): String =
    HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

/**
 * One line of text: line breaks (e.g. pasted into a search field) become spaces.
 */
fun removeBreaklines(text: String): String = text.replace(Regex("[\\r\\n]+"), " ")
