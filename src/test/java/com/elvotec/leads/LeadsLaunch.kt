package com.elvotec.leads

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.UserUseCase
import org.koin.core.context.GlobalContext

/** The listing as the app loads it from the stand-in server. */
fun loadListing(id: String): Listing = runIdlingMainLooper {
    (GlobalContext.get().get<ListingsUseCase>().getListingById(id) as Success).value
}

/** The contact card an earlier lead left behind, which the forms prefill from. */
fun storeUserCard(card: UserCard) = runIdlingMainLooper { GlobalContext.get().get<UserUseCase>().updateUserCard(card) }

/** The Intent a listing's button hands to startActivity, caught so the test can launch it. */
fun intentStartedBy(start: (Context) -> Unit): Intent {
    var started: Intent? = null
    start(object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
        override fun startActivity(intent: Intent) {
            started = intent
        }
    })
    return checkNotNull(started)
}
