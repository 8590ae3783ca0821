package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.School

/**
 * The schools near a listing grouped by district, districts in the order the API lists them.
 * Schools without a district are grouped under null.
 */
class SchoolsData(schools: List<School>) {
    val schoolsMap: Map<String?, List<School>> = schools
        .filter { !it.name.isNullOrBlank() }
        .groupBy { it.district?.takeIf { district -> district.isNotBlank() } }

    val showSchools: Boolean
        get() = schoolsMap.isNotEmpty()
}
