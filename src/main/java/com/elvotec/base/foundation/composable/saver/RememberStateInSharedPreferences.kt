package com.elvotec.base.foundation.composable.saver

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * A Boolean state kept in shared preferences, e.g. whether a page section was left expanded, so it
 * opens the same way next time. Each write is stored at once.
 */
@Composable
fun rememberStateInSharedPreferences(
    initialValue: Boolean,
    sharedPreferences: SharedPreferences,
    key: String,
): MutableState<Boolean> = remember(sharedPreferences, key) {
    SharedPreferencesBooleanState(sharedPreferences, key, sharedPreferences.getBoolean(key, initialValue))
}

/**
 * Snapshot state that also writes every new value to the preferences.
 */
private class SharedPreferencesBooleanState(
    private val sharedPreferences: SharedPreferences,
    private val key: String,
    initialValue: Boolean,
) : MutableState<Boolean> {
    private val state = mutableStateOf(initialValue)

    override var value: Boolean
        get() = state.value
        set(value) {
            state.value = value
            sharedPreferences.edit().putBoolean(key, value).apply()
        }

    override fun component1(): Boolean = value

    override fun component2(): (Boolean) -> Unit = { value = it }
}
