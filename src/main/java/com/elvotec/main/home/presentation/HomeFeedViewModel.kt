package com.elvotec.main.home.presentation

private const val RESULTS_PER_SECTION = 5
