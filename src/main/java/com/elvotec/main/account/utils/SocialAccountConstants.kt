package com.elvotec.main.account.utils

import com.elvotec.domain.service.ConfigurationKey

/**
 * The OAuth client of the backend that Google ID tokens are issued for; it depends on the brand
 * and the environment.
 */
internal val GOOGLE_AUTH_CLIENT_ID = ConfigurationKey("google.serverClientId")
