package com.elvotec.main.account.ui

import kotlinx.serialization.Serializable

/**
 * Navigation route of the account tab.
 */
@Serializable
data object Account
