package com.elvotec.domain.model

/**
 * [value] is the text kept in preferences. It equals the constant name, so a stored value can also
 * be read back with valueOf.
 */
enum class AppTheme(val value: String) {
    LIGHT("LIGHT"),
    DARK("DARK"),
    MATCH_SYSTEM("MATCH_SYSTEM"),
}
