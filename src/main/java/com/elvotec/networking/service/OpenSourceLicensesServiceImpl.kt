package com.elvotec.networking.service

import com.elvotec.domain.model.OpenSourceLicence
import com.elvotec.domain.service.OpenSourceLicensesService
import com.elvotec.local.OpenSourceLicensesRepository

/**
 * The licences ship with the app, so they are read from the local catalogue and never fetched.
 */
class OpenSourceLicensesServiceImpl(
    private val repository: OpenSourceLicensesRepository,
) : OpenSourceLicensesService {

    override fun getLicenses(): List<OpenSourceLicence> = repository.getLicenses()
}
