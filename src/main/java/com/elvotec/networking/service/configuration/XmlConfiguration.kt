package com.elvotec.networking.service.configuration

import android.content.Context
import android.content.res.XmlResourceParser
import androidx.annotation.XmlRes
import com.elvotec.domain.service.ConfigurationKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.xmlpull.v1.XmlPullParser

/**
 * Values from a compiled XML resource of the form
 * `<configuration><entry key="graphql.url">http://…</entry></configuration>`.
 *
 * The file is read once, on construction, so the source is ready at once and never changes. An
 * entry with no text holds the empty string, which still counts as defined; leave an entry out to
 * let another source supply the key.
 */
class XmlConfiguration(context: Context, @XmlRes resourceId: Int) : MapConfiguration() {

    private val values: Map<String, String> = context.resources.getXml(resourceId).use(::readEntries)

    override val ready: StateFlow<Boolean> = MutableStateFlow(true)

    override fun rawValue(key: ConfigurationKey): String? = values[key.key]

    private fun readEntries(parser: XmlResourceParser): Map<String, String> = buildMap {
        var key: String? = null
        val text = StringBuilder()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> if (parser.name == ENTRY) {
                    key = parser.getAttributeValue(null, KEY)
                    text.setLength(0)
                }
                XmlPullParser.TEXT -> if (key != null) text.append(parser.text)
                XmlPullParser.END_TAG -> if (parser.name == ENTRY) {
                    // Entries without a key attribute are skipped rather than failing the file.
                    key?.let { put(it, text.toString().trim()) }
                    key = null
                }
            }
        }
    }

    private companion object {
        const val ENTRY = "entry"
        const val KEY = "key"
    }
}
