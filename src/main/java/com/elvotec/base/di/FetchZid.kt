/*
 * Looks up the ZidProvider from the scope and returns whatever string, possibly null, its
 * invocation yields.
 */
package com.elvotec.base.di

import com.elvotec.networking.apollo.ZidProvider
import org.koin.core.scope.Scope

private suspend fun fetchZid(scope: Scope): String? {
    val provider: ZidProvider = scope.get()
    return provider()
}
