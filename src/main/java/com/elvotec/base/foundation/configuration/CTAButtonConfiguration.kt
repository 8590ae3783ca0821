package com.elvotec.base.foundation.configuration

/**
 * One lead button of CTAConfiguration. image is a drawable name, resolved on the device, so the
 * remote config can only pick icons the app ships. Every field has a default so the JSON parser
 * can build it from a partial object.
 */
data class CTAButtonConfiguration(
    val title: String? = null,
    val longTitle: String? = null,
    val image: String? = null,
    val visible: Boolean? = null,
) {
    /**
     * A button is shown unless the configuration hides it explicitly.
     */
    fun isVisible(): Boolean = visible != false

    /**
     * The long title for places with room for it (e.g. the form's submit button); blank counts as
     * missing so the caller's own text is used.
     */
    val safeLongTitle: String?
        get() = longTitle?.takeIf { it.isNotBlank() }
}
