package com.elvotec.base.foundation.viewmodel.interfaces

/**
 * Marks a view model whose screen shows lead buttons without being a lead flow itself (the saved
 * listings). No caller needs a member of it yet; the lead tracking lives in LeadsBaseViewModel.
 */
interface LeadsClickLoggingViewModel
