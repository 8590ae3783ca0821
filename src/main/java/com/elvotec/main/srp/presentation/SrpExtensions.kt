/*
 * Maps an optional start feature to the first results screen, with Map only for SRP_MAP and List
 * for null or anything else.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.StartFeature

fun StartFeature?.getSRPScreen(): SRPScreenState = if (this == StartFeature.SRP_MAP) SRPScreenState.Map else SRPScreenState.List
