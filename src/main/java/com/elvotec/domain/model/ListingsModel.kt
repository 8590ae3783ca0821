/*
 * Defines a formatter rendering dates as weekday, month day, year.
 */
package com.elvotec.domain.model

import java.time.format.DateTimeFormatter

private val formatter = DateTimeFormatter.ofPattern("EEEE, MMMM d, u")
