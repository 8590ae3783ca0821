package com.elvotec.domain.service

import com.elvotec.domain.model.OpenSourceLicence

interface OpenSourceLicensesService {
    /**
     * The licences bundled with the app; nothing is fetched.
     */
    fun getLicenses(): List<OpenSourceLicence>
}
