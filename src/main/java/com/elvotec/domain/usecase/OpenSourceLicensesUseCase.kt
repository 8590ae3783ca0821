/*
 * Hands the licence list from OpenSourceLicensesService to callers unchanged, with no caching or
 * filtering.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.model.OpenSourceLicence
import com.elvotec.domain.service.OpenSourceLicensesService

class OpenSourceLicensesUseCase(
    private val openSourceLicensesService: OpenSourceLicensesService,
) {
    fun getLicenses(): List<OpenSourceLicence> = openSourceLicensesService.getLicenses()
}
