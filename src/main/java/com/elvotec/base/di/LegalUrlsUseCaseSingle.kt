/*
 * Builds a LegalUrlsUseCase from the Configuration resolved in the Koin scope, as a function of
 * scope and parameters.
 */
package com.elvotec.base.di

import com.elvotec.domain.service.Configuration
import com.elvotec.main.legal.LegalUrlsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class LegalUrlsUseCaseSingle : Function2<Scope, ParametersHolder, LegalUrlsUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): LegalUrlsUseCase {
        // Throws if Configuration cannot be resolved.
        val configuration = scope.get<Configuration>()
        return LegalUrlsUseCase(configuration)
    }
}
