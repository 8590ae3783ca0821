package com.elvotec.main.srp.presentation

/**
 * Which way the search results are shown. Both share one Srp destination, so the mode lives in
 * the view model rather than in the route.
 */
enum class SRPScreenState {
    List,
    Map,
}
