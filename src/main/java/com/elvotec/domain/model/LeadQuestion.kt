package com.elvotec.domain.model

/**
 * One selectable answer to a lead question. [text] is the label shown on its button.
 */
interface LeadQuestion {
    val text: String
}
