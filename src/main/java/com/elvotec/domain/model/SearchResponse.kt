package com.elvotec.domain.model

import org.json.JSONObject

/**
 * One page of search results with what the server resolved about the searched place. [shapeFile]
 * is the place's GeoJSON outline.
 */
data class SearchResponse<T : Property>(
    val total: Int,
    val properties: List<T>,
    val lat: Double? = null,
    val lng: Double? = null,
    val name: String? = null,
    val locationSlug: String? = null,
    val seoPath: String? = null,
    val shapeFile: JSONObject? = null,
    val type: String? = null,
)
