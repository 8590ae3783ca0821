package com.elvotec.leads.requesttourV2.presentation

import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm

/**
 * The contact part of the one-screen tour request: the same fields and validation messages as the
 * contact step of the first tour request.
 */
typealias RequestTourV2ContactInfoForm = RequestTourContactInfoForm
